/*
 * Two-tab approval screen that shows one LogisticsAgricultureApprovalFragment per status in a
 * ViewPager, with a radio group that follows the pager. The adapter is built in the constructor
 * from supportFragmentManager and is filled with both fragments in initView. Every activity result
 * is forwarded to both fragments.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.view.RadioLayoutGroup
import com.velvavo.eamp.ui.activity.logistics.adapter.FragmentAdapter
import com.velvavo.eamp.ui.activity.logistics.fragments.LogisticsAgricultureApprovalFragment
import com.velvavo.eamp.viewmodel.LogisticsAgricultureProductsViewModel

/**
 * 农产品审批
 */
class LogisticsAgricultureApprovalActivity :
    BaseActivity<LogisticsAgricultureProductsViewModel>() {

    val fragments = ArrayList<LogisticsAgricultureApprovalFragment>()
    /**
     * Built in init rather than in onCreate, so the adapter exists before any lifecycle callback
     * runs.
     */
    val mAdapter: FragmentAdapter
    private lateinit var mAlreadyFragment: LogisticsAgricultureApprovalFragment
    private lateinit var mWaitFragment: LogisticsAgricultureApprovalFragment

    init {
        mAdapter = FragmentAdapter(supportFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            R.layout.activity_logistics_agriculture_product_approval,
            this,
            LogisticsAgricultureProductsViewModel::class.java
        )
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText("农产品审批")
        mWaitFragment = LogisticsAgricultureApprovalFragment()
        // The status string tells each fragment which records to list: the mWait fragment uses "0"
        // and the mAlready fragment uses "1".
        mWaitFragment.status = "0"
        mAlreadyFragment = LogisticsAgricultureApprovalFragment()
        mAlreadyFragment.status = "1"
        // The order of these adds sets the tab order, so the "0" fragment is the first page.
        fragments.add(mWaitFragment)
        fragments.add(mAlreadyFragment)
        mAdapter.setList(fragments)
        findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter
        // keeps the radio group's checked item in step with the pager
        findViewById<RadioLayoutGroup>(R.id.group).setCheckWithViewPager(
            findViewById<ViewPager>(
                R.id.mViewPager
            )
        )
    }

    /**
     * Both fragments receive each result, whichever one started the request. They are lateinit, so
     * this relies on initView having run first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mWaitFragment?.onActivityResult(requestCode, resultCode, data)
        mAlreadyFragment?.onActivityResult(requestCode, resultCode, data)
    }

}
