/*
 * Shows a title bar, a tab strip and a view pager that switch between two child fragments obtained
 * from EampContactSDK. initView runs the setup in a fixed order: bindViews builds the pager
 * adapter over mFragmentList while that list is still empty, initFragments fills the same list,
 * and setTabs adds the tab labels, attaches the adapter and links the tab layout to the pager. A
 * page change and refreshData both pass a refresh to the child at the current position, and
 * activity results are passed on to every child.
 */
package com.meltano.eamp.contact.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.meltano.eamp.contact.R
import com.meltano.eamp.contact.config.EampContactSDK
import com.meltano.eamp.contact.ui.activity.ContactSearchActivity
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.adapter.MyFragmentPagerAdapter
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.view.TitleBar
import com.google.android.material.tabs.TabLayout

open class ContactHomeFragment : BaseFragment<BaseViewModel>() {
    /**
     * The pager adapter holds this same list, so children added in initFragments after the adapter
     * exists still appear once notifyDataSetChanged runs; index order must match tabTexts.
     */
    protected val mFragmentList = ArrayList<BaseFragment<*>>()
    private var pagerAdapter: MyFragmentPagerAdapter? = null
    /**
     * One label per child fragment, used both as the tabs added in setTabs and as the adapter's
     * page titles, so its length should equal mFragmentList's size.
     */
    protected var tabTexts = arrayOf("组织", "群组")
    protected var mTitleText = "通讯录"
    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_contact_home, container, false)
    }

    /**
     * The order is required: the adapter must exist before setTabs attaches it, and the list must
     * be filled before notifyDataSetChanged and the pager read it.
     */
    override fun initView() {
        bindViews()
        initFragments()
        setTabs(tabTexts)
    }

    private fun bindViews() {
        setViewModel(this, BaseViewModel::class.java)
        mTitleBar?.setLeftTitleText(mTitleText,false)
        mTitleBar?.setRightIconResource(R.drawable.ic_search_black_24dp, "搜索")
        mTitleBar?.setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickedListener {
            override fun onRightButtonClicked() {
                IntentUtil.startActivity(requireContext(), ContactSearchActivity::class.java)
            }

            override fun onBackButtonClicked() {
            }
        })
        // The cast assumes the title bar's parent is a LinearLayout, then shifts the bar down by
        // getHeadTopMargin.
        val params=mTitleBar?.layoutParams as LinearLayout.LayoutParams
        params.topMargin=getHeadTopMargin()
        pagerAdapter = MyFragmentPagerAdapter(childFragmentManager, mFragmentList)
        pagerAdapter?.pageTitles = tabTexts.toMutableList()
        val mViewPager = requireView().findViewById<ViewPager>(R.id.mViewPager)
        val listener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Reloads the newly shown child each time the user swipes or taps to another tab.
            override fun onPageSelected(position: Int) {
                val total = mFragmentList.size
                if ((total >= position) and (position >= 0)) {
                    mFragmentList[position].refreshData()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        mViewPager.addOnPageChangeListener(listener)
    }


    /**
     * 请求刷新数据
     */
    override fun refreshData() {
        // requireView throws when the fragment has no view, so this must only run after
        // onCreateView.
        val mViewPager = requireView().findViewById<ViewPager>(R.id.mViewPager)?:return

        val position = mViewPager.currentItem
        val total = mFragmentList.size
        if ((total >= position) and (position >= 0)) {
            mFragmentList[position].refreshData()
        }
    }

    protected fun initFragments() {
        mFragmentList.add(EampContactSDK.mOrgFragment.newInstance())
        mFragmentList.add(EampContactSDK.mGroupFragment.newInstance())
    }


    private fun setTabs(tabTexts: Array<String>) {
        // Tabs are created from tabTexts in array order, so label i goes with mFragmentList[i].
        val mTabLayout = requireView().findViewById<TabLayout>(R.id.mTabLayout)
        for (text in tabTexts) {
            val tab: TabLayout.Tab = mTabLayout.newTab().setText(text)
            mTabLayout.addTab(tab)
        }
        pagerAdapter?.notifyDataSetChanged()
        val viewPager = requireView().findViewById<ViewPager>(R.id.mViewPager)
        viewPager.adapter = pagerAdapter
        viewPager.currentItem = 0
        // setupWithViewPager rebuilds the tabs from the pager's adapter and keeps tab and page
        // selection in step from then on.
        mTabLayout.setupWithViewPager(requireView().findViewById(R.id.mViewPager))
    }

    /**
     * Every child receives every result; children such as MyGroupFragment check the request code
     * themselves.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for ( fragment in mFragmentList){
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
