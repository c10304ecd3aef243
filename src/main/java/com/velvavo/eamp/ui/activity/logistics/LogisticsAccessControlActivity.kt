/*
 * Lets the user pick a location place and then open either the people screen or the access-point
 * screen for it. The ViewModel loads places when initData runs and publishes them through
 * locationPlace. The first place becomes the current one and fills a two-column grid inside an
 * overlay, which the title bar's choose action shows. Taps in the grid go to the ViewModel, and
 * the resulting currentPlaceData updates the current place, the title and the check marks, then
 * hides the overlay again. The current place is the only state the two click targets read.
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
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.view.TitleBar
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsCanteenPlaceAdapter
import com.velvavo.eamp.viewmodel.LogisticsAccessControlViewModel

class LogisticsAccessControlActivity : BaseActivity<LogisticsAccessControlViewModel>() {
    private var mChooseTitleLayout: FrameLayout? = null
    private var mTitleRecyclerView: RecyclerView? = null
    private var mCurrentPlaceBean: LocationPlaceBean? = null
    private var titleList: ArrayList<LocationPlaceBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_access_control, this
                , LogisticsAccessControlViewModel::class.java)
    }

    override fun initView() {
        setOnClickListener(R.id.ll_people, R.id.ll_access_place)
        mChooseTitleLayout = findViewById(R.id.fl_choose_title)
        // Tapping the overlay background dismisses it without changing the selection.
        mChooseTitleLayout?.setOnClickListener {
            it.visibility = View.GONE
        }
        mTitleRecyclerView = findViewById(creator.eamp.cc.circle.R.id.mTitleRecyclerView)
        mTitleRecyclerView?.layoutManager = GridLayoutManager(this, 2)
        val mTitleAdapter = LogisticsCanteenPlaceAdapter(this, titleList)
        mTitleRecyclerView?.adapter = mTitleAdapter
        // The ViewModel itself is the item click handler, so a tap is not handled in this class;
        // its effect arrives only through the currentPlaceData observer below.
        mViewModel?.let { mTitleAdapter.setOnRecyclerViewItemClick(it) }
        mViewModel?.locationPlace!!.observe(this, object : Observer<ArrayList<LocationPlaceBean>> {
            override fun onChanged(t: ArrayList<LocationPlaceBean>) {
                // Only the first place is marked checked, and flags already set on other items in
                // the incoming list are kept as they are. An empty list changes nothing, leaving
                // the previous title and current place.
                t?.let { list ->
                    if (list.isNotEmpty()) {
                        setTitleList(StrUtils.o2s(list[0].name))
                        list[0].isChecked = true
                        titleList.clear()
                        titleList.addAll(list)
                        mTitleAdapter.notifyDataSetChanged()
                        mCurrentPlaceBean = list[0]
                    }
                }
            }
        })
        setOnTitleChooseListener(object : TitleBar.OnTitleChooseClickedListener {
            override fun onChooseTitleClicked() {
                mChooseTitleLayout?.visibility = View.VISIBLE
            }
        })
        mViewModel?.currentPlaceData!!.observe(this, object : Observer<LocationPlaceBean> {
            override fun onChanged(t: LocationPlaceBean) {
                mCurrentPlaceBean = t
                setTitleList(StrUtils.o2s(t.name))
                // Items whose id matches are checked and all others are cleared, so with places 1,
                // 2, 3 and t.id 2 only the second is checked; the comparison is case-sensitive.
                titleList.forEach { item->
                    if (item.id.equals(t.id, false)){
                        item.isChecked = true
                    }else{
                        item.isChecked = false
                    }
                }
                mTitleAdapter.notifyDataSetChanged()
                mChooseTitleLayout?.visibility = View.GONE
            }
        })
    }

    override fun initData() {
        mViewModel?.getTitleTexts()
    }

    override fun onClick(v: View?) {
        // Until a place has arrived from either observer, both clicks do nothing; the chosen place
        // travels to the next screen as its payload.
        mCurrentPlaceBean?.let { bean ->
            when (v?.id) {
                R.id.ll_people -> {
                    IntentUtil.startActivity(this, LogisticsAccessPeopleActivity::class.java, bean)
                }
                R.id.ll_access_place -> {
                    IntentUtil.startActivity(this, LogisticsAccessControlDetailActivity::class.java, bean)
                }
            }
        }
    }
}
