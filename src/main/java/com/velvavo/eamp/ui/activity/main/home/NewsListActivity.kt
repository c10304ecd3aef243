/*
 * Shows a paged list of news items of one of two kinds, picked by the "type" intent extra or, if
 * the intent has a data URI, by its "type" query parameter. Each page is requested through
 * WorkViewModel. Each response goes through setData, which either replaces or extends the one
 * shared list that the adapter shows. Pull-to-refresh reloads page 1, and onLoadMore asks for the
 * next page.
 */
package com.velvavo.eamp.ui.activity.main.home

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.NewsBean
import com.velvavo.eamp.ui.adapter.HomeNoticeAdapter
import com.velvavo.eamp.viewmodel.WorkViewModel
import kotlinx.android.synthetic.main.layout_news_list_view.*

class NewsListActivity : BaseActivity<WorkViewModel>() {
    // Bound to the data list in initView, so setData only has to change that list and notify the
    // adapter.
    lateinit var mAdapter: HomeNoticeAdapter
    val data = ArrayList<NewsBean.ContentsBean>()

    // type:0 通知公告  1 业务动态
    private var type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getIntExtra("type", 0)
        if (intent.data != null) {
            intent.data!!.also {
                // A URI parameter takes priority over the extra.
                type = StrUtils.formatInteger(it.getQueryParameter("type"))
            }
        }
        setContentView(R.layout.layout_news_list_view)
        setViewModel(this, WorkViewModel::class.java)
    }


    override fun initView() {
        mAdapter = HomeNoticeAdapter(this, if (type == 0) "通知公告" else "业务动态")
        mAdapter.mData = data
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        mRefreshLayout.setOnRefreshListener {
            // Resetting to 1 makes setData clear the old rows when the response arrives.
            pageIndex = 1
            getData(pageIndex, pageSize)
        }
        setLoadMoreRecyclerView(mRecyclerView)
    }

    override fun initData() {
        mViewModel?.apply {
            // Both news streams feed the same setData, and finish only stops the refresh spinner.
            newsWorkBusiness?.observe(this@NewsListActivity, Observer {
                setData(it)
            })
            noticeType?.observe(this@NewsListActivity, Observer {
                setData(it)
            })
            finish?.observe(this@NewsListActivity, Observer {
                mRefreshLayout.isRefreshing = false
            })
        }
        getData(pageIndex, pageSize)
    }

    private fun setData(it: NewsBean) {
        // Kept for paging: a totalPage of "5" stores 5.
        mMaxPage = StrUtils.formatInteger(it.totalPage)
        it.contentsBean?.also { list ->
            if (StrUtils.formatInteger(it.pageIndex) == 1
                || StrUtils.formatInteger(it.pageIndex) == 0
            ) {
                data.clear()
            }
            data.addAll(list)
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun getData(pageIndex: Int, pageSize: Int) {
        when (type) {
            0 -> {
                mTitleBar?.setLeftTitleText("通知公告")
                // The return value is not used here, so type 0 results can only reach the list
                // through the LiveData observed in initData.
                mViewModel?.getNoticeNewsTypeDetailList(pageIndex, pageSize)
            }
            1 -> {
                mTitleBar?.setLeftTitleText("业务动态")
                // Each call registers another observer on the returned LiveData and unwraps its
                // data field before setData. Any type other than 0 or 1 makes no request and sets
                // no title.
                mViewModel?.getWorkBusinessNews(pageIndex, pageSize)
                    ?.observe(this, Observer {
                        it.data?.also {
                            setData(it)
                        }
                    })
            }
        }
    }

    override fun onLoadMore(recyclerView: RecyclerView) {
        super.onLoadMore(recyclerView)
        // Fetches with pageIndex as the base class's onLoadMore leaves it.
        getData(pageIndex, pageSize)
    }
}
