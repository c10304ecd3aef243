/*
 * Shows the work apps grouped by group name, reloading them on pull-to-refresh and after a
 * successful return from request 10200. The view model's works data is grouped into entries in
 * mAllDatas, the same list the adapter holds, so updates clear and refill it in place and then
 * notify the adapter. The finish event stops the refresh spinner.
 */
package com.velvavo.eamp.ui.activity.main.home

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.ui.adapter.AllWorkAdapter
import com.velvavo.eamp.viewmodel.WorkViewModel

class workAppEditActivity : BaseActivity<WorkViewModel>() {

    val mModel: WorkViewModel by viewModels<WorkViewModel>()
    var allAdapter: AllWorkAdapter? = null
    /**
     * Each entry pairs a group name, which may be null, with that group's accounts; the adapter
     * reads this list directly, so it must only be changed in place.
     */
    val mAllDatas: ArrayList<Map.Entry<String?, List<PublicAccount>>> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_work_app_edit)
        setViewModel(mModel)
    }

    override fun initView() {
        super.initView()
        mTitleBar?.setTitleText("应用市场")

        // This load starts before the adapter exists, but any early result still lands in
        // mAllDatas, which the adapter receives when it is built.
        mViewModel?.getAllWork()

        findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            mViewModel?.getAllWork()
        }
        // The spinner is cleared on every finish emission, whatever value it carries.
        mViewModel?.finish?.observe(this, androidx.lifecycle.Observer {
            findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.isRefreshing = false
        })
        mViewModel?.works?.observe(this) {
            mAllDatas.clear()
            // groupBy keeps groups in first-seen order, so items in groups A, B, A become [A:
            // [first, third], B: [second]].
            val list = it.groupBy { it.groupName }.entries.toList()
            mAllDatas.addAll(list)
            allAdapter?.notifyDataSetChanged()
        }

        findViewById<RecyclerView>(R.id.mAllRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        allAdapter = AllWorkAdapter(this, mAllDatas)
        findViewById<RecyclerView>(R.id.mAllRecyclerView).adapter = allAdapter
        allAdapter?.setOnRecyclerViewItemClick(object :OnRecyclerViewItemClickListener{
            override fun onItemClick(item: Any, position: Int) {
                showToast("我点了")
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Only request 10200 returning RESULT_OK triggers a reload.
            if (requestCode == 10200) {
                mViewModel?.getAllWork()
            }
        }
    }
}
