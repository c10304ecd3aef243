/*
 * Shows a paged, pull-to-refresh list of feedback entries and opens a detail screen when one is
 * tapped. Page requests go through the view model's getFeedBack with the inherited pageIndex and
 * pageSize. Results come back through the mAllFeedBacks LiveData, whose observer replaces the rows
 * for page 0 or 1 and appends them for any other page. The adapter holds mData by reference, so
 * the list is only changed in place and then notified.
 */
package com.velvavo.eamp.ui.activity.setting

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.bean.FeedBackBean
import com.velvavo.eamp.ui.activity.setting.adapter.FeedBackListAdapter
import com.velvavo.eamp.viewmodel.FeedBackViewModel
import kotlinx.android.synthetic.main.activity_feed_back_list.*

class FeedBackListActivity : BaseActivity<FeedBackViewModel>() {

    private val mModel: FeedBackViewModel by viewModels()
    private lateinit var mFeedBackListAdapter: FeedBackListAdapter
    // Shared with the adapter by reference; assigning a new list after initView would leave the
    // adapter showing the old one.
    lateinit var mData: ArrayList<FeedBackBean>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back_list)
        setViewModel(mModel)
    }

    override fun initView() {
        getMTitleBar()?.setLeftTitleText("反馈列表")
        mData = arrayListOf()
        mFeedBackListAdapter = FeedBackListAdapter(this, mData)
        mFeedRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mFeedRecyclerView.adapter = mFeedBackListAdapter
        mFeedBackListAdapter.notifyDataSetChanged()
        // The tapped item is cast to FeedBackBean and passed under the key "data", which
        // FeedBackListDetailActivity reads back with getSerializableExtra.
        mFeedBackListAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                val feedBack = item as FeedBackBean
                val bundle = Bundle()
                bundle.putSerializable("data", feedBack)
                IntentUtil.startActivity(this@FeedBackListActivity, FeedBackListDetailActivity::class.java, bundle)
            }

        })
        // Refresh resets to the first page so that the observer clears the old rows instead of
        // appending duplicates.
        mFeedRefreshLayout.setOnRefreshListener {
            pageIndex = 1
            getData()
        }
        mModel.mAllFeedBacks.observe(this, {
            // The spinner is stopped on every response, whichever page it carries.
            mFeedRefreshLayout.isRefreshing = false
            setCurrentPage(it.pageIndex, it.totalPage)
            // Example: a result with pageIndex 1 clears the list and then adds its rows, while
            // pageIndex 2 adds onto the rows already shown. Null contents add nothing.
            if (it.pageIndex == 0 || it.pageIndex == 1)
                mData.clear()
            mData.addAll(it.contents ?: arrayListOf())
            mFeedBackListAdapter.notifyDataSetChanged()
        })
        setLoadMoreRecyclerView(mFeedRecyclerView)
        pageIndex = 1
        getData()
    }

    // After the base handling runs, this requests whatever page pageIndex holds at that moment.
    override fun onLoadMore(recyclerView: RecyclerView) {
        super.onLoadMore(recyclerView)
        getData()
    }

    private fun getData() {
        mModel.getFeedBack(pageIndex, pageSize)
    }
}
