/*
 * Shows a paged list of agriculture products for logistics review, filling mData, which the
 * adapter renders. getData picks one of two view-model queries by status, and each emitted page is
 * added into mData. Tapping a row opens the detail screen for a result. The returned item is then
 * either removed from the list or the first page is loaded again.
 */
package com.velvavo.eamp.ui.activity.logistics.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.bean.AgricultureProductsBean
import com.velvavo.eamp.ui.activity.logistics.LogisticsAgricultureProductDetailActivity
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsAgricultureProductsAdapter
import com.velvavo.eamp.viewmodel.LogisticsAgricultureProductsViewModel
import kotlinx.android.synthetic.main.fragment_recycler_view.*

/**
 * 物流，农产品审核
 */
class LogisticsAgricultureApprovalFragment : BaseFragment<LogisticsAgricultureProductsViewModel>() {
    // status picks which query getData runs and how returned items are handled; any value other
    // than "0" or "1" makes both getData and onActivityResult do nothing.
    var status = "0"
    // The adapter shares this list, so every change here must be followed by notifyDataSetChanged
    // to appear on screen.
    private val mData = ArrayList<AgricultureProductsBean>()
    var mAdapter: LogisticsAgricultureProductsAdapter? = null
    val mModel by viewModels<LogisticsAgricultureProductsViewModel>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_recycler_view, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewModel(mModel)
    }

    override fun initView() {
        mAdapter = LogisticsAgricultureProductsAdapter(requireActivity(), mData).apply { card = true }
        mRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = mAdapter

        mAdapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                // The request code 10010 matches the check in onActivityResult, and the bean sent
                // is taken from mData by position.
                IntentUtil.startActivityForResult(requireActivity(), LogisticsAgricultureProductDetailActivity::class.java, mData[position], 10010)
            }
        })

        mModel.mAllProducts.observe(viewLifecycleOwner, Observer {
            mRefreshLayout?.isRefreshing = false
            // Page 0 or 1 counts as a fresh load: paging info is reset and the list cleared before
            // adding. For example, page 1 with 5 items then page 2 with 5 items shows 10 rows.
            if (it.pageIndex == 1 || it.pageIndex == 0) {
                setCurrentPage(it.pageIndex, it.totalPage)
                mData.clear()
            }
            // A null contents list adds nothing, but the adapter is still refreshed.
            mData.addAll(it.contents ?: arrayListOf())
            mAdapter?.notifyDataSetChanged()
        })

        mRefreshLayout.setOnRefreshListener {
            // Setting pageIndex back to 1 makes the next emission clear the list instead of
            // appending to it.
            pageIndex = 1
            getData()
        }
        setLoadMoreRecyclerView(mRecyclerView)

        getData()
    }

    override fun onLoadMore(recyclerView: RecyclerView) {
        super.onLoadMore(recyclerView)
        // Load more runs the same status-based query with the current pageIndex.
        getData()
    }

    private fun getData() {
        when (status) {
            "0" -> mModel.getLogisticsProducts(pageIndex, null, status)
            "1" -> mModel.getLogisticsProductsApproved(pageIndex = pageIndex)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10010) {
            data?.let {
                if (it.hasExtra("data")) {
                    val item = it.getSerializableExtra("data") as AgricultureProductsBean
                    when (status) {
                        "0" -> {
                            // In the "0" list the returned item is found by id and removed
                            // locally, with no reload; if no row matches, the list stays as it is.
                            val index = mData.indexOfFirst { data -> data.id == item.id }
                            if (index >= 0) {
                                mData.removeAt(index)
                                mAdapter?.notifyDataSetChanged()
                            }
                        }
                        "1" -> {
                            // In the "1" list the first page is fetched again instead.
                            pageIndex = 1
                            getData()
                        }
                    }
                }
            }
        }
    }

}
