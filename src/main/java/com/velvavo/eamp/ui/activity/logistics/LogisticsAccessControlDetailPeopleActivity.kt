/*
 * Shows the people who hold access rights on one door channel of a place, with search, paging and
 * an add button. initView reads the place and the door from intent extras, wires the list to
 * mDatas and observes the view model's hasAuthPersonBean results. Every query sends the place id,
 * device index code, channel number and search text. Resume and search restart at page 1, while
 * load-more asks for the current page.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.view.SearchView
import com.velvavo.eamp.bean.HasAuthPersonBean
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.bean.QueryAcsDoorListBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsAccessControlDetailPeopleAdapter
import com.velvavo.eamp.viewmodel.LogisticsAccessControlViewModel

class LogisticsAccessControlDetailPeopleActivity : BaseActivity<LogisticsAccessControlViewModel>() {
    private var mRecyclerView: RecyclerView? = null
    /**
     * The adapter holds this same list, so the observer changes it in place and then notifies the
     * adapter instead of passing a new list.
     */
    private var mDatas = ArrayList<HasAuthPersonBean.ContentsBean>()
    private var adapter: LogisticsAccessControlDetailPeopleAdapter? = null
    private var mSearchView: SearchView? = null
    private lateinit var mCurrentPlaceBean: LocationPlaceBean
    private lateinit var mContentBean: QueryAcsDoorListBean.ContentsBean


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_access_control_detail, this, LogisticsAccessControlViewModel::class.java)
    }

    override fun initView() {
        mRecyclerView = findViewById(core.eamp.cc.net.R.id.recycler_view)
        adapter = LogisticsAccessControlDetailPeopleAdapter(this, mDatas)
        mRecyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView?.adapter = adapter
        // A missing or wrongly typed extra throws here. onResume reads both lateinit fields, so
        // this must run before the first resume.
        mCurrentPlaceBean = intent?.getSerializableExtra("data") as LocationPlaceBean
        mContentBean = intent?.getSerializableExtra("itemData") as QueryAcsDoorListBean.ContentsBean
        setTitleText(mContentBean.acsDevName!!)
        mViewModel?.hasAuthPersonBean?.observe(this, Observer {
            val contents = it?.contents
            if (contents != null) {
                // The !! calls throw if the response carries contents but no page numbers.
                setCurrentPage(it.pageIndex!!, it.totalPage!!)
                // Page 0 or 1 replaces the list and later pages append. For example, page 1 with
                // 10 rows gives 10 rows, and page 2 with 10 more gives 20.
                if (it.pageIndex == 0) {
                    mDatas.clear()
                } else if (it.pageIndex == 1) {
                    mDatas.clear()
                }
                mDatas.addAll(contents)
                adapter?.notifyDataSetChanged()
            }
        })

        setRightIconResource(R.drawable.icon_add_people, "添加")
        adapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                // Item clicks are ignored on this screen
            }
        })


        mSearchView = findViewById(R.id.search_view)
        mSearchView?.attachActivity(this)

        mSearchView?.setOnSearchListener(object : SearchView.OnSearchListener {
            override fun onSearch(keywords: String?) {
                // Resetting to page 1 makes the search results replace the list instead of being
                // appended to it.
                pageIndex = 1
                mViewModel?.doorControlQueryHasAuthPersonList(getPageIndex(), getPageSize(), mCurrentPlaceBean.id!!, mContentBean.acsDevIndexCode!!, mContentBean.channelNo!!, keywords)
            }
        })
        setLoadMoreRecyclerView(mRecyclerView!!)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate and the return from the
        // add-people screen. It starts again at page 1 with the search view's current text, so the
        // people just granted show and later pages use the same filter as the first.
        pageIndex = 1
        // The null-safe calls on mViewModel skip the request when there is no view model, but the
        // !! on the door fields throw if those values are null.
        mViewModel?.doorControlQueryHasAuthPersonList(getPageIndex(), getPageSize(), mCurrentPlaceBean.id!!, mContentBean.acsDevIndexCode!!, mContentBean.channelNo!!, mSearchView?.text)
    }

    override fun onRightButtonClicked() {
        val bundle = Bundle()
        bundle.putSerializable("data", mCurrentPlaceBean)
        bundle.putSerializable("itemData", mContentBean)
        // Passes type 1 and the same two extras to the add-people screen.
        bundle.putInt("type", 1)
        IntentUtil.startActivity(this, LogisticsAccessPeopleActivity::class.java, bundle)
    }

    override fun onLoadMore(recyclerView: RecyclerView) {
        // The page index is left unchanged here, and the search text is the same filter that
        // onResume and onSearch send.
        mViewModel?.doorControlQueryHasAuthPersonList(getPageIndex(), getPageSize(),
                mCurrentPlaceBean.id!!,
                mContentBean.acsDevIndexCode!!,
                mContentBean.channelNo!!,
                mSearchView?.text)
    }

}
