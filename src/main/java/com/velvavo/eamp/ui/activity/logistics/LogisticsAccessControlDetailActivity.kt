/*
 * Lists the access doors of one location place page by page, with keyword search, and either opens
 * a door's people screen or, in selection mode, collects doors to grant to one person. The place
 * comes from the intent's data extra, and the first query, every search and every load-more send
 * its id to the ViewModel, whose queryAcsDoorListBean result fills mList. In selection mode, taps
 * toggle each door's choose flag and the right button submits the chosen doors with the person id.
 * An isCanFinish emission then returns RESULT_OK and closes the screen.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.base.view.SearchView
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.bean.QueryAcsDoorListBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsAccessControlDetailAdapter
import com.velvavo.eamp.viewmodel.LogisticsAccessControlViewModel

class LogisticsAccessControlDetailActivity : BaseActivity<LogisticsAccessControlViewModel>() {
    private val mList = ArrayList<QueryAcsDoorListBean.ContentsBean>()
    private lateinit var mCurrnetLocalPlace: LocationPlaceBean
    private var isChoose = false
    private var mCurrentPersonId: String? = null
    private var mRecyclerView: RecyclerView? = null
    private var mSearchView: SearchView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_access_control_detail, this
                , LogisticsAccessControlViewModel::class.java
        )
        setTitleText("门禁点")
    }

    override fun initView() {
        // type 1 opens the list in selection mode for granting a person access
        intent.getIntExtra("type", 0).apply {
            isChoose = this == 1
        }
        if (isChoose) {
            setRightBtnText("完成")
            // personId is only read in selection mode; onRightButtonClicked asserts it is
            // non-null, so a type 1 launch without it fails on submit.
            mCurrentPersonId = intent.getStringExtra("personId")
        }
        mRecyclerView = findViewById(core.eamp.cc.net.R.id.recycler_view)
        val adapter = LogisticsAccessControlDetailAdapter(this, mList)
        adapter.isChoose = isChoose
        mRecyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView?.adapter = adapter
        // A missing or differently typed data extra makes this cast throw, and every query below
        // relies on the place's id being non-null.
        mCurrnetLocalPlace = intent.getSerializableExtra("data") as LocationPlaceBean
        mViewModel?.let {
            it.queryAcsDoorListBean?.observe(this, object : Observer<QueryAcsDoorListBean> {
                override fun onChanged(t: QueryAcsDoorListBean) {
                    t?. let{
                        setCurrentPage(it.pageIndex!!, it.totalPage!!)
                        // Page 0 or 1 is treated as a first page, so the initial load and each new
                        // search replace the list while later pages append to it.
                        if (pageIndex == 0 || pageIndex == 1) {
                            mList.clear()
                        }
                        mList.addAll(it.contents!!)
                        adapter.notifyDataSetChanged()
                    }
                }
            })
        }
        adapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                if (item is QueryAcsDoorListBean.ContentsBean) {
                    if (isChoose) {
                        // Toggling edits mList in place; the flag is read back when the right
                        // button is pressed.
                        mList[position].choose = !mList[position].choose
                        adapter.notifyDataSetChanged()
                    } else {
                        val bundle = Bundle()
                        bundle.putSerializable("data", mCurrnetLocalPlace)
                        bundle.putSerializable("itemData", item)
                        IntentUtil.startActivity(this@LogisticsAccessControlDetailActivity, LogisticsAccessControlDetailPeopleActivity::class.java, bundle)
                    }

                }
            }
        })
        mSearchView = findViewById(R.id.search_view)
        mSearchView?.attachActivity(this)
        mSearchView?.setOnSearchListener(object : SearchView.OnSearchListener{
            override fun onSearch(keywords: String?) {
                // A new search restarts from page 1 so the observer clears the old results.
                pageIndex = 1
                mViewModel?.getDoorControlQueryAcsDoorList(pageIndex, pageSize, mCurrnetLocalPlace.id!!,keywords)
            }
        })
        setLoadMoreRecyclerView(mRecyclerView!!)
    }


    override fun initData() {
        mViewModel?.getDoorControlQueryAcsDoorList(pageIndex, pageSize, mCurrnetLocalPlace.id!!, null)
        mViewModel?.isCanFinish?.observe(this, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                // Any emission, including a null value, is taken as success.
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        })
    }

    override fun onRightButtonClicked() {
        val acsDevIndexCodeBuilder = StringBuilder()
        val channelNoBuilder = StringBuilder()
        // This local shadows the field and only records whether at least one door is chosen.
        var isChoose = false
        for (i in 0 until mList.size) {
            if (mList[i].choose) {
                isChoose = true
                acsDevIndexCodeBuilder.append(mList[i].acsDevIndexCode)
                channelNoBuilder.append(mList[i].channelNo)
                acsDevIndexCodeBuilder.append(",")
                channelNoBuilder.append(",")
            }
        }
        if (!isChoose) {
            ToastUtil.showToast("请选择门禁点")
            return
        }
        // Strips the trailing comma; for example, chosen doors with codes A and B and channels 1
        // and 2 give "A,B" and "1,2", paired by position.
        val acsDevIndexCode = acsDevIndexCodeBuilder.substring(
                0,
                acsDevIndexCodeBuilder.length - 1
        ).toString()
        val channelNo = channelNoBuilder.substring(0, channelNoBuilder.length - 1).toString()
        if (acsDevIndexCode.isNotEmpty() && channelNo.isNotEmpty()) {
            mViewModel?.doorControlAddAuthConfig(
                    mCurrnetLocalPlace.id!!,
                    mCurrentPersonId!!,
                    acsDevIndexCode,
                    channelNo
            )
        }
    }

    override fun onLoadMore(recyclerView: RecyclerView) {
        mViewModel?. let{
            // The next page uses the current search text, so paging keeps the active filter.
            it. getDoorControlQueryAcsDoorList( pageIndex, pageSize, mCurrnetLocalPlace.id!!,mSearchView?.text)
        }
    }
}
