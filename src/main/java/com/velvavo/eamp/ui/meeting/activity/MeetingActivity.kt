/*
 * Shows a screen with two swipeable tabs of meetings, each backed by its own MeetingFragment, and
 * a button that opens MeetingApplyActivity. onCreate first takes back any fragments the fragment
 * manager restored, then initViews builds the pager, tabs and listeners around those instances.
 * When a page is selected, the matching fragment gets its position through setFgType. A scan
 * result that comes back with the scan request code is sent to the meeting sign-in call, and on
 * success the first tab's list is reloaded.
 */
package com.velvavo.eamp.ui.meeting.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.cc.mobile.teach.R
import com.velvavo.eamp.ui.meeting.MeetingApiService
import com.velvavo.eamp.ui.meeting.adapter.FgPagerAdapter
import com.velvavo.eamp.ui.meeting.adapter.MeetingListAdapter
import com.velvavo.eamp.ui.meeting.fg.MeetingFragment
import com.google.android.material.tabs.TabLayout
import core.eamp.cc.base.ui.basic.BaseActivity
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.InternetUtil

class MeetingActivity : BaseActivity() {

    /**
     * Tab index 0 pairs with joinFragment and index 1 with applyFragment. The same array becomes
     * the pager adapter's titles, so its order must match the order of fragments.
     */
    private val tabTitles = arrayOf<String>("我参与的","我发起的")
    var  fragments: ArrayList<Fragment> = ArrayList<Fragment>()

    /**
     * This may be swapped for the instance the fragment manager restored, so that later calls
     * reach the fragment that is actually on screen.
     */
    var  joinFragment:MeetingFragment = MeetingFragment()
    var  applyFragment:MeetingFragment = MeetingFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting)
        // This must run before initViews, which creates a fresh fragment for any instance that is
        // not added. A restored fragment is already added after super.onCreate, so it is kept.
        savedInstanceState?.let {
            (supportFragmentManager.getFragment(it, "joinFragment") as? MeetingFragment)?.let { f -> joinFragment = f }
            (supportFragmentManager.getFragment(it, "applyFragment") as? MeetingFragment)?.let { f -> applyFragment = f }
        }
        initViews()
    }


    private fun initViews(){
        findViewById<ImageView>(R.id.ivBack).setOnClickListener{finish()}
        findViewById<TextView>(R.id.tvTitle).text = "会议"

        findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText(tabTitles[0]))
        findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText(tabTitles[1]))

        if (!joinFragment.isAdded) joinFragment = MeetingFragment()
        if (!applyFragment.isAdded) applyFragment = MeetingFragment()

        // The order of adding fixes the page positions: 0 is joinFragment and 1 is applyFragment.
        fragments.add(joinFragment)
        fragments.add(applyFragment)


        val fragmentAdapter =
            FgPagerAdapter(supportFragmentManager)
        fragmentAdapter.setData(fragments, tabTitles.toList())
        findViewById<ViewPager>(R.id.viewPager).adapter = fragmentAdapter
        // The tabs then follow the adapter's page titles and stay in sync with swipes in both
        // directions.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))


        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Selecting page 1 calls applyFragment.setFgType(1), and page 0 calls
            // joinFragment.setFgType(0). This fires only on a change of page, not for the page
            // shown first.
            override fun onPageSelected(position: Int) {
                if(position==0){
                    joinFragment.setFgType(position)
                }else{
                    applyFragment.setFgType(position)
                }
            }

        })


        findViewById<ImageView>(R.id.iv_add).setOnClickListener{
            val intent = Intent(this@MeetingActivity, MeetingApplyActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * Only attached fragments are stored, because FragmentManager.putFragment throws
     * IllegalStateException for a fragment that is not in the manager.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (joinFragment.isAdded) supportFragmentManager.putFragment(outState, "joinFragment", joinFragment)
        if (applyFragment.isAdded) supportFragmentManager.putFragment(outState, "applyFragment", applyFragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns early when the launched screen sent back no Intent or no extras.
        val bundle = data?.extras ?: return
        // Acts only for requests started with MeetingListAdapter.SCAN_REQUEST_CODE whose
        // result_type extra equals 1. The scanned text in result_string is what meetingSign
        // receives.
        if (requestCode == MeetingListAdapter.SCAN_REQUEST_CODE && bundle.getInt("result_type") == 1) {
            InternetUtil.subject(MeetingApiService.meetingSign(bundle.getString("result_string")), object : DataStringObserver() {
                // After sign-in succeeds, only the join tab reloads its data, so the new state
                // shows there.
                override fun onNext(t: String) {
                    joinFragment.initData()
                }
            })
        }
    }

}
