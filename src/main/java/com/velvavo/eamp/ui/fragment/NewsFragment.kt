/*
 * Shows a paged list of news items and opens a tapped item's url in EampWebActivity. initView sets
 * up the title bar and the RecyclerView, and builds the adapter over mData. initData then observes
 * mNewsLiveData and asks for the first page. onLoadMore makes the same request for later pages.
 * Each page that arrives either replaces mData or is appended to it, and the whole adapter is
 * redrawn.
 */
package com.velvavo.eamp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.bean.HomeNewsBean
import com.velvavo.eamp.ui.activity.webview.EampWebActivity
import com.velvavo.eamp.ui.adapter.HomeNewsAdapter
import com.velvavo.eamp.viewmodel.AppViewModel

import core.eamp.cc.net.bean.ListBean

class NewsFragment : BaseFragment<AppViewModel>() {

    /**
     * Handed to the base class through setViewModel at the start of initView, before the list or
     * the observers are set up.
     */
    private val mModel by viewModels<AppViewModel>()
    /**
     * The adapter is built over this same list instance, and only notifyDataSetChanged is called
     * after each change. So pages are written into it in place with clear and addAll, never by
     * assigning a new list.
     */
    private val mData = arrayListOf<HomeNewsBean>()
    private var mAdapter: HomeNewsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun initView() {
        setViewModel(mModel)
        mTitleBar?.setTitleText("新闻")
        mTitleBar?.setLeftVisibilityGone()
        (mTitleBar?.layoutParams as ConstraintLayout.LayoutParams).topMargin = getHeadTopMargin()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mAdapter = HomeNewsAdapter(requireContext(), mData)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        // The clicked item is cast to HomeNewsBean. The web page gets its url, a fixed title and
        // the type "new".
        mAdapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(data: Any, position: Int) {
                startActivity(Intent(context, EampWebActivity::class.java).apply {
                    putExtra("url", (data as HomeNewsBean).url)
                    putExtra("title", "新闻")
                    putExtra("type", "new")
                })
            }
        })
        setLoadMoreRecyclerView(requireView().findViewById(R.id.mRecyclerView))
    }

    override fun initData() {
        mModel.mNewsLiveData.observe(viewLifecycleOwner, Observer<ListBean<HomeNewsBean>> {
            // Paging state is updated from the response before the list changes, so the next load
            // request uses the new page values.
            setCurrentPage(it.pageIndex, it.totalPage)
            // Both 0 and 1 count as a first page. For example, pageIndex 1 clears the list before
            // adding, and pageIndex 2 appends to the rows already shown. Null contents add
            // nothing.
            if (it.pageIndex == 0 || it.pageIndex == 1)
                mData.clear()
            mData.addAll(it.contents ?: arrayListOf())
            mAdapter?.notifyDataSetChanged()
        })
        // The first request uses the base class's pageIndex and pageSize; the third argument is
        // always 0 here.
        mModel.getHomeNewsList(pageIndex, pageSize, 0)
    }

    override fun onLoadMore(recyclerView: RecyclerView) {
        mModel.getHomeNewsList(pageIndex, pageSize, 0)
    }

}
