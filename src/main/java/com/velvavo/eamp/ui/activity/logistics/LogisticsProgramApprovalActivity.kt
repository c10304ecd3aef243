/*
 * Shows registered mini-program users in two ViewPager tabs, one pending approval and one already
 * approved, each backed by its own LogisticsProgramApprovalFragment. The pending fragment gets a
 * listener that writes its reported total into the first tab's label. The history fragment gets no
 * listener and has searchType set to 1. Activity results are forwarded to both fragments.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.adapter.MyFragmentPagerAdapter
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.view.TitleBar
import com.velvavo.eamp.ui.activity.logistics.fragments.LogisticsProgramApprovalFragment
import com.velvavo.eamp.ui.activity.logistics.fragments.OnTotalNumberListener
import com.google.android.material.tabs.TabLayout

class LogisticsProgramApprovalActivity : BaseActivity<BaseViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_program_approval)
        // initView runs after setContentView because every step in it looks up views by id.
        initView()
    }

    private lateinit var mWaitFragment: LogisticsProgramApprovalFragment
    private lateinit var mHistoryFragment: LogisticsProgramApprovalFragment
    /**
     * List order matches tabTexts: index 0 is the pending fragment and index 1 is the history
     * fragment.
     */
    private val fragmentList: ArrayList<BaseFragment<*>> = ArrayList()
    private val tabTexts = arrayOf("待审批", "已审批")

    override fun initView() {
        findViewById<TitleBar>(R.id.title_bar).setLeftTitleText("小程序注册用户审批")
        findViewById<TitleBar>(R.id.title_bar).setOnTitleBarClickListener(object :
            TitleBar.OnTitleBarClickedListener {
                override fun onBackButtonClicked() {
                    finish()
                }

                override fun onRightButtonClicked() {

                }

            }
        )
        mWaitFragment = LogisticsProgramApprovalFragment(object : OnTotalNumberListener {
            // For example, a total of 5 sets the first tab to "待审批 5". The TabLayout is looked up
            // again on each call.
            override fun getTotal(total: Int) {
                findViewById<TabLayout>(R.id.mTabLayout).getTabAt(0)?.text =
                    tabTexts[0] + " " + total
            }
        })
        mHistoryFragment = LogisticsProgramApprovalFragment(null)
        // searchType is set on the instance before the pager adapter is built, which is what
        // separates the history list from the pending one.
        mHistoryFragment.searchType = 1
        fragmentList.add(mWaitFragment)
        fragmentList.add(mHistoryFragment)
        for (i in tabTexts.indices) {
            findViewById<TabLayout>(R.id.mTabLayout).addTab(
                findViewById<TabLayout>(R.id.mTabLayout).newTab().setText(tabTexts[i])
            )
        }
        val adapter = MyFragmentPagerAdapter(supportFragmentManager, fragmentList)
        adapter.setPageTitles(tabTexts.toList())
        findViewById<ViewPager>(R.id.mViewPager).adapter = adapter
        // Links the tabs and the pager, so selecting a tab changes the page and swiping changes
        // the selected tab.
        findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.mViewPager))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches both fragments whatever its requestCode, so each fragment must
        // check the code itself.
        mWaitFragment.onActivityResult(requestCode, resultCode, data)
        mHistoryFragment.onActivityResult(requestCode, resultCode, data)
    }
}
