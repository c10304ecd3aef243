/*
 * Shows two LogisticsVisitorRecordFragment pages in a ViewPager with a TabLayout. One page is set
 * up with status = 1 for the review tab, and the other with isHistoryType = 1 for the history tab.
 * The "type" extra picks which tab opens first. Every activity result is passed on to both
 * fragments.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.adapter.MyFragmentPagerAdapter
import com.velvavo.eamp.ui.activity.logistics.fragments.LogisticsVisitorRecordFragment
import com.velvavo.eamp.viewmodel.LogisticsVisitorAppointmentViewModel
import kotlinx.android.synthetic.main.activity_logistics_visitor_record.*

class LogisticsVisitorRecordActivity : BaseActivity<LogisticsVisitorAppointmentViewModel>() {

    // These titles are matched to pages by index, so their order must follow the order of
    // fragmentList: the review page first, then the history page.
    private val tabTexts = arrayOf(
        "预约审核",
        "历史记录"
    )

    private var fragmentList = arrayListOf<BaseFragment<*>>()

    val mModel: LogisticsVisitorAppointmentViewModel by viewModels()

    // These are created in initView rather than when declared. That is why onActivityResult checks
    // isInitialized before using them.
    private lateinit var mRecordFragment: LogisticsVisitorRecordFragment
    private lateinit var mHistoryFragment: LogisticsVisitorRecordFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_visitor_record)
        setViewModel(mModel)
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText("访客预约管理")
        mRecordFragment = LogisticsVisitorRecordFragment().apply {
            status = 1
        }
        mHistoryFragment = LogisticsVisitorRecordFragment().apply {
            isHistoryType = 1
        }
        fragmentList.apply {
            add(mRecordFragment)
            add(mHistoryFragment)
        }

        repeat(tabTexts.size) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTexts[it]))
        }
        val adapter = MyFragmentPagerAdapter(supportFragmentManager, fragmentList)
        adapter.setPageTitles(tabTexts.toList())
        mViewPager.adapter = adapter
        // When the "type" extra is missing, the activity opens on page 0, the review page. A value
        // of 1 opens the history page.
        mViewPager.currentItem = intent.getIntExtra("type", 0)
        // On attach, TabLayout rebuilds its tabs from the adapter's page titles. This is why
        // setPageTitles receives the same texts that were used for the manual tabs.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each fragment receives every result whatever the request code is. The isInitialized
        // checks stop a result that arrives before initView from throwing on an unset lateinit.
        if (::mRecordFragment.isInitialized) mRecordFragment.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        if (::mHistoryFragment.isInitialized) mHistoryFragment.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }
}
