/*
 * Shows two fixed place tabs, each backed by its own LogisticsDataFragment, and swaps the visible
 * fragment when the view model reports a new current place. initView fills titleList and then
 * builds one fragment per entry in the same order, so a tab's index is also its fragment's index,
 * and it shows index 0 first. Tab clicks go to the view model, which is set as the adapter's click
 * listener and feeds currentPlaceData. The observer here re-marks the checked tab, hides the
 * chooser and calls showFragment. Back presses first let the visible fragment go back, and leave
 * the activity only when it cannot.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.view.TitleBar
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsCanteenPlaceAdapter
import com.velvavo.eamp.ui.activity.logistics.fragments.LogisticsDataFragment
import com.velvavo.eamp.viewmodel.LogisticsMonitorViewModel

class LogisticsDataActivity : BaseActivity<LogisticsMonitorViewModel>() {

    /**
     * 地点title
     */
    private lateinit var mTitleRecyclerView: RecyclerView
    /**
     * Holds the place tabs. It is filled in initView after the adapter has been created, which is
     * why notifyDataSetChanged is called afterwards.
     */
    private var titleList: ArrayList<LocationPlaceBean> = ArrayList()
    /**
     * 选择title的布局
     */
    private var mChooseTitleLayout: FrameLayout? = null
    private var mCurrentPlaceBean: LocationPlaceBean? = null
    /**
     * Index into both titleList and mFragmentList of the fragment on screen. Both back handlers
     * use it to pick the fragment that should go back.
     */
    private var mCurrentPosition = 0
    private var mContentView: FrameLayout? = null
    private val mFragmentList = ArrayList<LogisticsDataFragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_data)
        setViewModel(this, LogisticsMonitorViewModel::class.java)
    }

    override fun initView() {

        mContentView = findViewById(R.id.fl_layout)

        mTitleRecyclerView = findViewById(creator.eamp.cc.circle.R.id.mTitleRecyclerView)
        mTitleRecyclerView.layoutManager = GridLayoutManager(this, 2)
        val mTitleAdapter = LogisticsCanteenPlaceAdapter(this, titleList)
        mTitleRecyclerView.adapter = mTitleAdapter
        mTitleAdapter.setOnRecyclerViewItemClick(mViewModel!!)
        mViewModel?.let {
            mTitleAdapter.setOnRecyclerViewItemClick(it)
        }

        titleList.add(
            LocationPlaceBean(
                "file:///android_asset/index.html?/#/gyzc", "省直资产数据统计"
            )
        )
        titleList.add(
            LocationPlaceBean(
                "file:///android_asset/index.html?/#/gyzc2", "全省资产数据统计"
            )
        )
        // The first tab starts checked, which matches the initial mCurrentPosition of 0 and the
        // fragment shown at the end of initView.
        titleList[0].isChecked = true
        mTitleAdapter.notifyDataSetChanged()

        setTitleList(StrUtils.o2s(titleList[0].name))

        mCurrentPlaceBean = titleList[0]
        mChooseTitleLayout = findViewById(R.id.fl_choose_title)
        // Tapping the overlay itself dismisses it without changing the place.
        mChooseTitleLayout?.setOnClickListener {
            it.visibility = View.GONE
        }
        setOnTitleChooseListener(object : TitleBar.OnTitleChooseClickedListener{
            override fun onChooseTitleClicked() {
                mChooseTitleLayout?.visibility = View.VISIBLE
            }
        })
        mViewModel?.currentPlaceData!!.observe(this, Observer {
            mCurrentPlaceBean = it
            setTitleList(StrUtils.o2s(it.name))
            for (bean in titleList) {
                if (bean.id.equals(it.id)) {
                    bean.isChecked = true
                } else {
                    bean.isChecked = false
                }
            }
            mTitleAdapter.notifyDataSetChanged()
            mChooseTitleLayout?.visibility = View.GONE

            // If no entry shares the new id, the loop never finds a match and mCurrentPosition
            // keeps its previous value, so the same fragment stays visible.
            for (i in titleList.indices){
                val bean = titleList[i]
                if(it.id.equals(bean.id)){
                    mCurrentPosition = i
                    break
                }
            }

            showFragment(mCurrentPosition)
        })

        // Fragments are created in titleList order so that position i names the same place in both
        // lists. With the two entries added above, this yields two fragments.
        for (bean in titleList){
            mFragmentList.add(LogisticsDataFragment.getInstance(bean.id))
        }

        showFragment(mCurrentPosition)
    }

    /**
     * Does all its work in one transaction. The chosen fragment is added to fl_layout on first use
     * and shown, every other fragment that is already added is hidden, and fragments never
     * selected stay unadded. For example, after the initial showFragment(0), calling it with 1
     * hides fragment 0 and adds and shows fragment 1.
     */
    private fun showFragment(position: Int){

        val ft = supportFragmentManager.beginTransaction()
        for (i in mFragmentList.indices){
            val fragment = mFragmentList[i]
            if(i == position){
                if(fragment.isAdded){
                    ft.show(fragment)
                }else{
                    ft.add(R.id.fl_layout,fragment)
                    ft.show(fragment)
                }
            }else{
                if(fragment.isAdded){
                    ft.hide(fragment)
                }
            }
        }
        ft.commit()
    }

    override fun onBackButtonClicked() {
        if(mFragmentList[mCurrentPosition].canGoBack()){
            mFragmentList[mCurrentPosition].goBack()
        }else{
            finish()
        }
    }

    private var exitTime : Long = 0L
    override fun onBackPressed() {
        // Presses within 300 ms of the last handled one are dropped. If a press is handled at
        // 1000, a press at 1200 gives 200 and is ignored, while a press at 1400 gives 400 and is
        // handled.
        if((java.lang.System.currentTimeMillis() - exitTime) > 300){
            exitTime = java.lang.System.currentTimeMillis()
            if(mFragmentList[mCurrentPosition].canGoBack()){
                mFragmentList[mCurrentPosition].goBack()
            }else{
                super.onBackPressed()
            }
        }
    }
}
