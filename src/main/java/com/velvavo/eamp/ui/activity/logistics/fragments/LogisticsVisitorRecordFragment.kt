/*
 * Shows a paged, pull-to-refresh list of visitor appointments filtered by status and
 * isHistoryType. Refresh, load-more and activity results all call getVisitorList with the shared
 * pageIndex from BaseFragment. The single mVisitorList observer clears mData for page 0 or 1 and
 * otherwise appends, then redraws the list. onViewCreated hands the view model to the base class.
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
import com.velvavo.eamp.bean.VisitorAppointmentBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsVisitorRecordAdapter
import com.velvavo.eamp.viewmodel.LogisticsVisitorAppointmentViewModel
import kotlinx.android.synthetic.main.fragment_recycler_view.view.*

class LogisticsVisitorRecordFragment : BaseFragment<LogisticsVisitorAppointmentViewModel>() {
    val mModel: LogisticsVisitorAppointmentViewModel by viewModels()
    lateinit var mAdapter: LogisticsVisitorRecordAdapter
    val mData = arrayListOf<VisitorAppointmentBean>()

    // Both filters are passed to every request as they are, null included. Their values when
    // initView runs decide the first load.
    var isHistoryType: Int? = null
    var status: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewModel(mModel)
    }

    override fun initView() {
        super.initView()
        view!!.mRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mAdapter = LogisticsVisitorRecordAdapter(requireActivity(), mData)
        view!!.mRecyclerView.adapter = mAdapter

        view!!.mRefreshLayout.setOnRefreshListener {
            pageIndex = 1
            mModel.getVisitorList(
                pageIndex, status, isHistoryType
            )
        }

        // The first load is requested before the observer is attached. LiveData still delivers the
        // response, either when it is posted later or as the latest value once the observer
        // becomes active.
        mModel.getVisitorList(
            pageIndex, status, isHistoryType
        )

        mModel.mVisitorList.observe(viewLifecycleOwner, { bean ->
            view!!.mRefreshLayout.isRefreshing = false
            setCurrentPage(bean.pageIndex, bean.totalPage)
            if (bean.pageIndex == 0 || bean.pageIndex == 1) {
                mData.clear()
            }
            mData.addAll(bean.contents ?: arrayListOf())
            mAdapter.notifyDataSetChanged()
        })

        setLoadMoreRecyclerView(view!!.mRecyclerView)
    }

    override fun onLoadMore(recyclerView: RecyclerView) {
        super.onLoadMore(recyclerView)
        mModel.getVisitorList(pageIndex, status, isHistoryType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Going back to page 1 makes the observer clear the list, so the reloaded first page
            // replaces the old rows.
            pageIndex = 1
            mModel.getVisitorList(pageIndex, status, isHistoryType)
        }
    }
}
