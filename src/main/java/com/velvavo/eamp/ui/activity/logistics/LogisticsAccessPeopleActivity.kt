/*
 * Shows the people linked to one location as a paged, searchable list. Depending on the "type"
 * extra, tapping a row either opens a person's detail screen or ticks people to grant them access
 * on a door device. initView reads the intent extras, wires the row click handler and observes two
 * things on the view model: the person list and the finish signal. Resume, search and load-more
 * each call doorControlQueryAllPersonList with the location id, the page state and the search
 * text. The observer replaces the list on a first page and appends otherwise. In choose mode the
 * right button sends the ticked ids to doorControlAddAuthConfig.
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
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.base.view.SearchView
import com.velvavo.eamp.bean.HasAuthPersonBean
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.bean.QueryAcsDoorListBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsAccessControlDetailPeopleAdapter
import com.velvavo.eamp.viewmodel.LogisticsAccessControlViewModel

class LogisticsAccessPeopleActivity : BaseActivity<LogisticsAccessControlViewModel>() {
    private var mRecyclerView: RecyclerView? = null
    private val mDatas = ArrayList<HasAuthPersonBean.ContentsBean>()
    private var mAdapter: LogisticsAccessControlDetailPeopleAdapter? = null
    private var mType = 0 //0:人员信息，1：选择人员
    private var mContentBean: QueryAcsDoorListBean.ContentsBean? = null
    private var mCurrentLocalPlace: LocationPlaceBean? = null
    private var mSearchView: SearchView? = null
    //是否是选择页面
    private var isChoose = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_access_control_detail)
        setViewModel(this, LogisticsAccessControlViewModel::class.java)
    }

    override fun initView() {
        // The "data" extra is cast without a null check, so this screen must always be started
        // with a LocationPlaceBean under that key.
        mCurrentLocalPlace = intent.getSerializableExtra("data") as LocationPlaceBean
        mType = getIntent().getIntExtra("type", 0)
        // "itemData" is optional, but the submit in onRightButtonClicked needs it, because it
        // reads acsDevIndexCode and channelNo with !!.
        if (getIntent().hasExtra("itemData"))
            mContentBean =
                    getIntent().getSerializableExtra("itemData") as QueryAcsDoorListBean.ContentsBean
        mRecyclerView = findViewById<RecyclerView>(core.eamp.cc.net.R.id.recycler_view)
        mRecyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = LogisticsAccessControlDetailPeopleAdapter(this, mDatas)
        mRecyclerView?.adapter = mAdapter
        // Any non-zero type, for example 1 or 2, selects choose mode; only 0 gives browse mode
        // with the add button.
        isChoose = if (mType != 0) {
            if (mContentBean != null) {
                setTitleText(StrUtils.o2s(mContentBean?.acsDevName))
            }
            setRightBtnText("完成")
            true
        } else {
            setTitleText("人员信息")
            setRightIconResource(R.drawable.icon_add_people, "新增")
            false
        }
        // The adapter shows the person icon in browse mode and the selection icon in choose mode,
        // never both at once.
        mAdapter?.showPeopleIcon = !isChoose
        mAdapter?.showChooseIcon = isChoose
        mAdapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                if (isChoose) {
                    // The select flag lives on the bean inside mDatas, so a reload that clears the
                    // list also drops every tick.
                    mDatas[position].select = !mDatas[position].select
                    mAdapter?.notifyDataSetChanged()
                } else {
                    if (item is HasAuthPersonBean.ContentsBean) {
                        // Opens the detail screen with type 1, the location and the tapped person;
                        // the right button opens the same screen with type 0 and no person.
                        val bundle = Bundle()
                        bundle.putInt("type", 1)
                        bundle.putSerializable("data", mCurrentLocalPlace)
                        bundle.putString("personId", item.personId)
                        bundle.putSerializable("personData", item)
                        IntentUtil.startActivity(
                            this@LogisticsAccessPeopleActivity,
                            LogisticsAccessPeopleDetailActivity::class.java,
                            bundle
                        )
                    }
                }

            }
        })
        mViewModel?.hasAuthPersonBean?.observe(this, Observer { bean ->
            setCurrentPage(bean.pageIndex!!, bean.totalPage!!)
            // Pages 0 and 1 both count as a first page and replace the list; a later page, for
            // example 2, is appended to the rows already shown.
            if (bean.pageIndex == 0) {
                mDatas.clear()
            } else if (bean.pageIndex == 1) {
                mDatas.clear()
            }
            bean.contents?.let { mDatas.addAll(it) }
            mAdapter?.notifyDataSetChanged()
        })
        this.setLoadMoreRecyclerView(mRecyclerView)

        mSearchView = findViewById<SearchView>(R.id.search_view)?.apply {
            attachActivity(this@LogisticsAccessPeopleActivity)
        }
        mSearchView?.setOnSearchListener(object : SearchView.OnSearchListener {
            override fun onSearch(keywords: String?) {
                // A new search restarts at page 1, so the observer clears the old results before
                // it shows the matches.
                pageIndex = 1
                mCurrentLocalPlace?.let {
                    mViewModel?.doorControlQueryAllPersonList(
                        pageIndex,
                        pageSize,
                        StrUtils.o2s(it.id),
                        null, null, keywords
                    )
                }
            }
        })
        mViewModel?.isCanFinish?.observe(this, Observer<Boolean> {
            finish()
        })
    }


    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the first page on every resume, so rows changed in the detail screen appear
        // on return; the current search text is passed so the list keeps the same filter.
        pageIndex = 1
        mCurrentLocalPlace?.let {
            mViewModel?.doorControlQueryAllPersonList(
                pageIndex, pageSize,
                StrUtils.o2s(it.id), null, null, mSearchView?.text
            )
        }
    }

    override fun onRightButtonClicked() {
        if (isChoose) {
            // Collects the ticked ids with a trailing comma; for example, ids 12 and 15 give
            // "12,15,", and the last comma is cut below.
            val sb = StringBuilder()
            for (i in mDatas.indices) {
                if (mDatas[i].select) {
                    sb.append(mDatas[i].personId).append(",")
                }
            }
            // When nothing is ticked the builder is empty, so a toast is shown and no request is
            // sent.
            if (sb.isEmpty()) {
                ToastUtil.showToast("请选择人员")
                return
            }
            val personIds = sb.substring(0, sb.length - 1)
            // The location id and the device's index code and channel must all be non-null; the
            // isCanFinish observer closes the screen once the view model signals it.
            mViewModel?.doorControlAddAuthConfig(
                mCurrentLocalPlace?.id!!,
                personIds,
                mContentBean?.acsDevIndexCode!!,
                mContentBean?.channelNo!!
            )
        } else {
            val bundle = Bundle()
            bundle.putInt("type", 0)
            bundle.putSerializable("data", mCurrentLocalPlace)
            IntentUtil.startActivity(
                this,
                LogisticsAccessPeopleDetailActivity::class.java,
                bundle
            )
        }

    }

    /**
     * Requests the page held in pageIndex with the current search text, so the rows loaded later
     * keep the same filter as the first page.
     */
    override fun onLoadMore(recyclerView: RecyclerView) {
        mCurrentLocalPlace?.let {
            mViewModel?.doorControlQueryAllPersonList(
                pageIndex,
                pageSize,
                StrUtils.o2s(it.id),
                null,
                null,
                mSearchView?.text
            )
        }
    }
}
