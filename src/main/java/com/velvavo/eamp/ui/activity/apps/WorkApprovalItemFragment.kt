/*
 * Shows work approval tasks of one type: type 0 pages through pending tasks using the start
 * offset, and type 1 loads completed tasks once with load-more turned off. initView sets up the
 * view model, the task list and the search history list, sends the first request, then observes
 * two result streams that fill mData and refresh the list or its empty view. type must be set
 * before initView runs, because it picks the load-more setting, the adapter mode, the history key
 * and the request. History is read from preferences under the same key WorkApprovalHistoryAdapter
 * writes.
 */
package com.velvavo.eamp.ui.activity.apps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.util.PrefUtil
import com.velvavo.eamp.bean.WorkToDoResultBean
import com.velvavo.eamp.ui.activity.logistics.fragments.OnTotalNumberListener
import com.velvavo.eamp.ui.adapter.WaitTaskAdapter
import com.velvavo.eamp.viewmodel.WorkApprovalViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import kotlinx.android.synthetic.main.fg_work_approval_item.*
import timber.log.Timber

class WorkApprovalItemFragment(var listener: OnTotalNumberListener? = null) : BaseFragment<WorkApprovalViewModel>(){

  val mData = ArrayList<WorkToDoResultBean>()
  private  lateinit var mAdapter: WaitTaskAdapter
  /**
   * 0 means pending tasks, 1 means completed tasks; any other value makes getData request nothing.
   */
  var type = 0
  /**
   * Paging offset for pending tasks, raised by 10 on each load-more.
   */
  var start=0
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fg_work_approval_item, container, false)
  }

  lateinit var mHistoryAdapter:  WorkApprovalHistoryAdapter
  override fun initView() {
    setViewModel(this,WorkApprovalViewModel::class.java);
    mRecyclerView.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false);
    mRefreshLayout.setEnableOverScroll(true)
    mRefreshLayout.setEnableRefresh(false);
    if(type == 1){
      mRefreshLayout.setEnableLoadmore(false);
    }
    mRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
      override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
        super.onRefresh(refreshLayout)
        getData();
      }

      override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
        super.onLoadMore(refreshLayout)
        Timber.e("type:"+type);
        // Only type 0 advances the page; for type 1 load-more was already turned off above.
        if(type == 0){
          start+=10;
          getData();
        }
      }
    })

    mAdapter = WaitTaskAdapter(requireContext(),mData,type);
    mRecyclerView.adapter = mAdapter
    // The search history of this list type, kept by WorkApprovalHistoryAdapter under "history$type".
    val history = Gson().fromJson<ArrayList<String>>(PrefUtil.getString("history$type", null),
      object : TypeToken<ArrayList<String>>() {}.type) ?: ArrayList()
    mHistoryAdapter = WorkApprovalHistoryAdapter(requireContext(), history, type)
    mHistoryRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    mHistoryRecyclerView.adapter = mHistoryAdapter
    // The request goes out before the observers are attached; LiveData still hands the latest
    // value to an observer when it starts observing.
    getData()
    mViewModel?.mWorToDo?.observe(viewLifecycleOwner, Observer<ArrayList<WorkToDoResultBean>>{
      // Ends the load-more spinner whether this result is a first page or a later one.
      mRefreshLayout.finishLoadmore();
      // Offset 0 means a first page, so old rows are replaced. Example: at start 10 the new rows
      // are appended after the first ten.
      if(start == 0){
        mData.clear()
      }
      mData.addAll(it);
      mAdapter.notifyEmptyAll(mEmptyView,mRecyclerView);
    })

    mViewModel?.mWorkBeDone?.observe(viewLifecycleOwner,Observer<ArrayList<WorkToDoResultBean>>{
      // Completed tasks arrive as one whole list, so it always replaces the rows.
      mData.clear()
      mData.addAll(it);
      mAdapter.notifyEmptyAll(mEmptyView,mRecyclerView);
    })
    setLoadMoreRecyclerView(mRecyclerView)
  }

  private fun getData(){
    when(type){
      // The offset is sent as a string, such as "20" for the third page.
      0->{mViewModel?.questUndoWorkData(start.toString())}
      1->mViewModel?.questDidWorkData()
    }
  }



}
