/*
 * Approval centre with two tabs, to-do work and finished items, in a ViewPager. Each tab is a
 * WorkApprovalItemFragment whose type is its tab index. Only the first fragment gets a listener,
 * which writes its reported total into the first tab's title.
 */
package com.velvavo.eamp.ui.activity.apps

import android.os.Bundle
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.adapter.MyFragmentPagerAdapter
import com.velvavo.eamp.base.view.TitleBar
import com.velvavo.eamp.ui.activity.logistics.fragments.OnTotalNumberListener
import com.velvavo.eamp.viewmodel.WorkApprovalViewModel
import kotlinx.android.synthetic.main.activity_work_approval.*

/**
 * 审批中心  待办和已办两个item

 */
class WorkApprovalActivity : BaseActivity<WorkApprovalViewModel>() {
    val tabTexts = arrayOf("待办工作", "已办事项")

    val fragmentList = arrayListOf<BaseFragment<*>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_approval)

        initView()
        title_bar.setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickedListener {
            override fun onRightButtonClicked() {
            }

            override fun onBackButtonClicked() {
                finish()
            }

        })
        title_bar.setLeftTitleText("待办")
    }

    override fun initView() {
        // One fragment per title; index 0 is to-do and index 1 is done, in the order of tabTexts.
        tabTexts.forEachIndexed { index, string ->
            val fragment = WorkApprovalItemFragment(
                listener = if (index == 0) {
                    object : OnTotalNumberListener {
                        override fun getTotal(total: Int) {
                            // A total of 5 changes the first tab to "待办工作(5)".
                            mTabLayout.getTabAt(0)?.text = tabTexts[0] + "(" + total + ")"
                        }
                    }
                } else {
                    null
                }
            )
            fragment.type = index
            fragmentList.add(fragment)
            mTabLayout.addTab(mTabLayout.newTab().setText(string))
        }
        val adapter = MyFragmentPagerAdapter(supportFragmentManager, fragmentList).apply {
            setPageTitles(tabTexts.toList())
        }
        // With only two pages, a limit of 2 keeps both fragments alive after they are created.
        mViewPager.offscreenPageLimit = 2
        mViewPager.adapter = adapter
        mViewPager.currentItem = 0
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, replacing the tabs
        // added in the loop.
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.addOnAdapterChangeListener { viewPager, oldAdapter, newAdapter ->
        }
    }
}
