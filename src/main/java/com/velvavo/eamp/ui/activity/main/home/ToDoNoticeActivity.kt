/*
 * Lists the user's unread notices. onCreate registers the activity-scoped AllViewModel with the
 * base class and starts the request. initView builds the adapter over mData. initData observes
 * mNotice and replaces the contents of mData each time the view model publishes a result.
 */
package com.velvavo.eamp.ui.activity.main.home

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.bean.WorkToDoResultBean
import com.velvavo.eamp.ui.adapter.ToDoNoticeAdapter
import com.velvavo.eamp.viewmodel.AllViewModel

/**
 * The "通知" entry of the me tab: the unread notices of the user, a tap opens NoticeDetailActivity
 * (through ToDoNoticeAdapter).
 */
class ToDoNoticeActivity : BaseActivity<AllViewModel>() {

    val mModel by viewModels<AllViewModel>()
    private val mData = arrayListOf<WorkToDoResultBean>()
    private lateinit var mAdapter: ToDoNoticeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_todo_notice)
        setViewModel(mModel)
        mModel.getUnreadNotice()
    }

    override fun initView() {
        super.initView()
        mTitleBar?.setLeftTitleText("通知", true)
        mAdapter = ToDoNoticeAdapter(this, mData)
        val list = findViewById<RecyclerView>(R.id.rv_todo_notice)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter
    }

    override fun initData() {
        super.initData()
        mModel.mNotice.observe(this, Observer {
            // mData is the list given to the adapter, so it is cleared and refilled in place
            // rather than replaced; an empty result empties the screen.
            mData.clear()
            mData.addAll(it)
            mAdapter.notifyDataSetChanged()
        })
    }
}
