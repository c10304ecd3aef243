/*
 * Shows the work tab: a styled title bar, a four-column grid layout on mRecyclerView and a
 * vertical list of apps grouped by groupName, all fed by WorkViewModel. initView wires everything
 * up. getAllWork is requested on first show, on pull-to-refresh, and after WorkAppUpdateActivity
 * returns RESULT_OK. The works LiveData rebuilds mAllDatas, and the finish LiveData stops the
 * refresh spinner. Tapping an app passes its id to addApp.
 */
package com.velvavo.eamp.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.ui.activity.main.home.WorkAppUpdateActivity
import com.velvavo.eamp.ui.adapter.AllWorkAdapter
import com.velvavo.eamp.viewmodel.WorkViewModel

/**
 * 工作tab页面
 */
class WorkFragment : BaseFragment<WorkViewModel>() {
    var mContext: Context? = null
    var allAdapter: AllWorkAdapter? = null
    /**
     * Backing list of AllWorkAdapter, handed over by reference, so it must be refilled in place
     * (clear then addAll) rather than reassigned, or the adapter would keep the old list.
     */
    val mAllDatas: ArrayList<Map.Entry<String?, List<PublicAccount>>> = ArrayList()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_work, container, false)
        // Kept for the grid layout manager built in initView.
        mContext = inflater.context
        return view
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText("应用中心", false)
        mTitleBar?.setBackgroundColor(Color.parseColor("#f7f7f7"))
        mTitleBar?.setRightIconResource(R.drawable.ic_home_work_app_manager, "管理")
        (mTitleBar?.layoutParams as LinearLayout.LayoutParams).topMargin = getHeadTopMargin()
        setViewModel(this, WorkViewModel::class.java)
        val mRecyclerView = view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = GridLayoutManager(mContext, 4)
        mViewModel?.getAllWork()
        view!!.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            mViewModel?.getAllWork()
        }

        // Each finish emission ends the pull-to-refresh spinner, whichever load triggered it.
        mViewModel?.finish?.observe(viewLifecycleOwner, Observer {
            view!!.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.isRefreshing = false
        })

        mViewModel?.works?.observe(viewLifecycleOwner, Observer { works ->
            mAllDatas.clear()
            // Keeps only items whose attention equals FAVORITE_VALUE[1], then groups them by
            // groupName in first-seen order; e.g. A(x), B(y), C(x) becomes two entries, x=[A, C]
            // and y=[B]. A null groupName forms its own group.
            val groupBy = works.filter { it.getValue("attention") == WorkViewModel.FAVORITE_VALUE[1] }.groupBy { it.groupName }
            mAllDatas.addAll(groupBy.entries.toList())
            // Skipped while the adapter has not been created yet.
            allAdapter?.notifyDataSetChanged()
        })
        view!!.findViewById<RecyclerView>(R.id.mAllAppRecyclerView).run {
            layoutManager = LinearLayoutManager(this@WorkFragment.context, RecyclerView.VERTICAL, false)
            allAdapter = AllWorkAdapter(requireContext(), mAllDatas)
            adapter = allAdapter
        }
        view!!.findViewById<LinearLayout>(R.id.mManageMyApp).setOnClickListener {
            // Request code 10200 must match the check in onActivityResult, which reloads the list.
            startActivityForResult(Intent(requireContext(), WorkAppUpdateActivity::class.java), 10200)
        }
        mTitleBar?.setOnTitleBarClickListener(object : com.velvavo.eamp.base.view.TitleBar.OnTitleBarClickedListener {
            override fun onBackButtonClicked() {
            }

            override fun onRightButtonClicked() {
                activity?.run {

                }
            }
        })

        allAdapter?.setOnRecyclerViewItemClick(object :OnRecyclerViewItemClickListener{
            override fun onItemClick(item: Any, position: Int) {
                if (item is PublicAccount) {
                    // Items without an id are ignored.
                    item.id?.let { mViewModel?.addApp(it) }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, including a cancelled return, leaves the current list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 10200) {
            mViewModel?.getAllWork()
        }
    }

}
