/*
 * Shows a paged, pull-to-refresh list of program approval entries, with an optional keyword search
 * bar. Every load goes through mModel.getAllProgram. The single mAllProgram observer then decides
 * whether a response replaces or extends mData before the adapter redraws. The paging state
 * (pageIndex, pageSize and setCurrentPage) comes from BaseFragment and is shared by the search,
 * refresh, load-more and activity-result paths. Each response's total is shown in the search bar
 * and passed to the optional listener.
 */
package com.velvavo.eamp.ui.activity.logistics.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.view.SearchView
import com.velvavo.eamp.bean.ProgramApprovalBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsProgramAdapter
import com.velvavo.eamp.viewmodel.LogisticsProgramApprovalViewModel
import kotlinx.android.synthetic.main.fragment_logistics_program.view.*
import kotlin.math.abs

class LogisticsProgramApprovalFragment(var listener: OnTotalNumberListener? = null) :
    BaseFragment<LogisticsProgramApprovalViewModel>() {
    lateinit var mAdapter: LogisticsProgramAdapter
    val mModel: LogisticsProgramApprovalViewModel by viewModels()

    /**
     * A value of 0 hides the search bar and is sent to the server as 1. A value of 1 shows the bar
     * and is sent as 0, because every request passes abs(searchType - 1).
     */
    var searchType = 0

    val mData = arrayListOf<ProgramApprovalBean>()
    /**
     * The last submitted keyword, where null or empty means no filter. Refresh, load-more and
     * result reloads reuse it, so they keep the same filter.
     */
    var mCurrentSearch: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_logistics_program, null, false)
    }

    override fun initView() {
        view!!.mRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mAdapter = LogisticsProgramAdapter(requireActivity(), mData)
        view!!.mRecyclerView.adapter = mAdapter
        view!!.mSearchView.visibility = if (searchType == 1) View.VISIBLE else View.GONE

        view!!.mSearchView.attachActivity(requireActivity())
        view!!.mSearchView.setOnSearchFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus)
                view!!.mSearchWantView.visibility = View.VISIBLE
            else view!!.mSearchWantView.visibility = View.GONE
        })

        view!!.mSearchView.setOnSearchListener(object : SearchView.OnSearchListener {
            override fun onSearch(keywords: String?) {
                view!!.mSearchWantView.visibility = View.GONE

                // An empty keyword clears the filter and hides the result bar. Otherwise the bar
                // shows the keyword with a count of 0 until the response writes the total.
                if (keywords == null || keywords == "") {
                    view!!.mSearchTypeView.visibility = View.GONE
                } else {
                    view!!.mSearchTypeView.visibility = View.VISIBLE
                    view!!.mSearchContentView.text = keywords.toString()
                    view!!.mSearchSizeView.text = "0"
                }
                mCurrentSearch = keywords
                // A new search restarts at the first page, so the observer clears the old rows.
                pageIndex = 1
                mModel.getAllProgram(
                    abs(searchType - 1),
                    pageIndex,
                    pageSize,
                    mCurrentSearch
                )
            }
        })

        view!!.mRefreshLayout.setOnRefreshListener {
            pageIndex = 1
            mModel.getAllProgram(
                abs(searchType - 1),
                pageIndex,
                pageSize,
                mCurrentSearch
            )
        }

        mModel.mAllProgram.observe(viewLifecycleOwner, { bean ->
            view!!.mSearchSizeView.text = bean.total.toString()

            view!!.mRefreshLayout.isRefreshing = false
            listener?.getTotal(bean.total)
            // A response with the usual page size is a regular page: page 0 or 1 replaces the list
            // and later pages append to it. A response with any other size, such as the reload
            // from onActivityResult, replaces the list and leaves the paging state as it is.
            if (pageSize == bean.pageSize) {
                setCurrentPage(bean.pageIndex, bean.totalPage)
                if (bean.pageIndex == 0 || bean.pageIndex == 1) {
                    mData.clear()
                }
            } else {
                mData.clear()
            }
            mData.addAll(bean.contents ?: arrayListOf())
            mAdapter.notifyDataSetChanged()
        })

        mModel.getAllProgram(
            abs(searchType - 1),
            pageIndex,
            pageSize,
            mCurrentSearch
        )

        setLoadMoreRecyclerView(view!!.mRecyclerView)
    }

    override fun onLoadMore(recyclerView: RecyclerView) {
        super.onLoadMore(recyclerView)
        mModel.getAllProgram(
            abs(searchType - 1),
            pageIndex,
            pageSize,
            mCurrentSearch
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Reloads the shown rows in one request. With pageIndex 3 and pageSize 10 it asks for
            // page 1 sized 30, and because 30 differs from pageSize the observer replaces mData.
            mModel.getAllProgram(
                abs(searchType - 1),
                1,
                pageIndex * pageSize,
                mCurrentSearch
            )
        }
    }
}
