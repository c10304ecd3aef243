/*
 * Lets the user edit which work apps are favorites and in what order. A four-column grid shows the
 * favorites, and a vertical list below shows the other apps grouped by groupName. Both lists are
 * filled from WorkViewModel LiveData. Tapping an app moves it between the lists by adding or
 * removing it in mDatas and switching its "attention" value in mAllUpdateDatas; the grouped list
 * is then rebuilt from that flag. The right title button sends the favorite ids, in their current
 * order, and the ids of the apps that are not added to updateApp.
 */
package com.velvavo.eamp.ui.activity.main.home

import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.ui.adapter.AllWorkAdapter
import com.velvavo.eamp.ui.adapter.WorkAdapter
import com.velvavo.eamp.ui.utils.DrawableUtil
import com.velvavo.eamp.ui.utils.RecyclerSwipeHelper
import com.velvavo.eamp.viewmodel.WorkViewModel

/**
 * 应用编辑页
 */
class WorkAppUpdateActivity : BaseActivity<WorkViewModel>() {
    private var mAdapter: WorkAdapter? = null
    val mModel: WorkViewModel by viewModels()
    /**
     * Backs the favorites grid. Its order is the order of ids sent on completion.
     */
    val mDatas = ArrayList<PublicAccount>()
    /**
     * Holds every app with its current "attention" flag. It is the source for the grouped list and
     * for the second argument of updateApp.
     */
    val mAllUpdateDatas = ArrayList<PublicAccount>()
    /**
     * Holds group entries built by setUnAddValue; each entry pairs a groupName with its apps that
     * are not added.
     */
    val mAllDatas = ArrayList<Map.Entry<String?, List<PublicAccount>>>()
    var allAdapter: AllWorkAdapter ?= null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_app_update)
        // mModel is handed to the base class. initData calls through mViewModel, but
        // onRightButtonClicked uses mModel directly.
        setViewModel(mModel)
    }

    override fun initView() {
        mTitleBar?.let { titleBar ->
            titleBar.setTitleText("我的应用管理")
            titleBar.setLeftTextButton("取消")
            titleBar.setRightBtnText("完成")
            val topPadding = titleBar.resources.getDimensionPixelSize(R.dimen.home_right_button_top_padding)
            val horizontalPadding = titleBar.resources.getDimensionPixelSize(R.dimen.home_right_button_left_padding)
            titleBar.getRightTextBtn()?.apply {
                setPadding(horizontalPadding, topPadding, horizontalPadding, topPadding)
                setTextColor(resources.getColor(core.eamp.cc.net.R.color.white))
                var frameLayout = layoutParams as FrameLayout.LayoutParams
                frameLayout.rightMargin = resources.getDimensionPixelSize(core.eamp.cc.net.R.dimen.left_margin)
                setBackground(
                    DrawableUtil.getShapeDrawable(
                        resources.getDimensionPixelSize(R.dimen.radio_layout_radio),
                        Color.parseColor("#4769FF")
                    )
                )
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(this, 4)
        mAdapter = WorkAdapter(this, mDatas)
        mAdapter!!.status = 1
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        // The swipe helper gets the same list that backs the grid, so it works on the same list
        // that onRightButtonClicked reads.
        RecyclerSwipeHelper(findViewById<RecyclerView>(R.id.mRecyclerView), mAdapter!!, mDatas).isEnable = true

        findViewById<RecyclerView>(R.id.mAllAppRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        allAdapter = AllWorkAdapter(this, mAllDatas)
        allAdapter!!.status = 1
        findViewById<RecyclerView>(R.id.mAllAppRecyclerView).adapter = allAdapter

        allAdapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                if (item is PublicAccount){
                    mDatas.add(item)
                    // The flag is matched by id. If no app with that id exists in mAllUpdateDatas,
                    // its flag stays as it was.
                    mAllUpdateDatas.find { it.id == item.id }?.apply {
                        putValue("attention", WorkViewModel.FAVORITE_VALUE[1])
                    }
                    // The list is rebuilt from the flags, so the tapped app drops out of its
                    // group. A group whose last app was added disappears.
                    setUnAddValue(mAllUpdateDatas)
                    mAdapter?.notifyDataSetChanged()
                }
            }

        })

        mAdapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                if (item is PublicAccount) {
                    mDatas.remove(item)
                    mAllUpdateDatas.find { it.id == item.id }?.apply {
                        // Resetting the flag to the first FAVORITE_VALUE puts the app back into
                        // its group on the next rebuild.
                        putValue("attention", WorkViewModel.FAVORITE_VALUE[0])
                    }
                    setUnAddValue(mAllUpdateDatas)
                    mAdapter?.notifyDataSetChanged()
                }
            }

        })
    }

    override fun initData() {
        mViewModel?.getAllWork()
        mViewModel?.getMyfavoritesOrder()
        // This observer is registered after the requests above, but LiveData still delivers the
        // latest value once the activity is active.
        mViewModel?.favoriteWorks?.observe(this, object : Observer<List<PublicAccount>> {
            override fun onChanged(it: List<PublicAccount>) {
                mDatas.clear()
                mDatas.addAll(it)
                mAdapter?.notifyDataSetChanged()
            }
        })

        mViewModel?.works?.observe(this, object : Observer<ArrayList<PublicAccount>> {
            override fun onChanged(it: ArrayList<PublicAccount>) {
                mAllUpdateDatas.clear()
                mAllUpdateDatas.addAll(it)
                // `it` holds the same contents as mAllUpdateDatas at this point.
                setUnAddValue(it)
            }
        })
    }

    private fun setUnAddValue(it: ArrayList<PublicAccount>) {
        mAllDatas.clear()
        // Example: A(group X, first value), B(group Y, second value) and C(group X, first value)
        // give one entry, X to [A, C]. groupBy keeps groups in the order they first appear.
        mAllDatas.addAll(it.filter { it.getValue("attention") == WorkViewModel.FAVORITE_VALUE[0] }.groupBy { account -> account.groupName }.entries.toList())
        allAdapter?.notifyDataSetChanged()
    }

    override fun onRightButtonClicked() {
        // The first list keeps the grid order. The second list holds every app still flagged with
        // the first FAVORITE_VALUE.
        mModel.updateApp(mDatas.map { it.id }, mAllUpdateDatas.filter { it.getValue("attention") == WorkViewModel.FAVORITE_VALUE[0] }.map { it.id })
    }

}
