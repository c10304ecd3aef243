/*
 * Shows the car identification records for one chosen parking place, paged, with a keyword search
 * and a grid overlay for switching places. getPlaces() fills locationPlace, whose observer selects
 * the first place and loads its first page. A place picked in the grid arrives through
 * currentPlaceData, which marks it checked, hides the overlay and reloads from page 1. Every
 * carData page is merged into mDatas. Tapping a record or the right button opens
 * LogisticsCarGrantActivity with the place list and the current place.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.view.SearchView
import com.velvavo.eamp.base.view.TitleBar
import com.velvavo.eamp.bean.CarIdentifyBean
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsCanteenPlaceAdapter
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsCarAdapter
import com.velvavo.eamp.viewmodel.LogisticsCarPlaceViewModel

class LogisticsCarPlaceActivity : BaseActivity<LogisticsCarPlaceViewModel>() {

    /**
     * Null until the place list arrives, so the search, load-more and resume requests send nothing
     * before then.
     */
    private var mCurrentPlaceBean: LocationPlaceBean? = null
    private var mSearchView: SearchView? = null
    /**
     * The same list instance is handed to the grid adapter, so it is changed in place and then
     * followed by notifyDataSetChanged.
     */
    private var titleList: ArrayList<LocationPlaceBean> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_canteen, this, LogisticsCarPlaceViewModel::class.java)
    }

    private var mChooseTitleLayout: FrameLayout? = null

    override fun initView() {
        // The layout also has a time chooser, which this screen does not use.
        findViewById<View>(R.id.ll_choose_time).visibility = View.GONE
        setRightIconResource(R.drawable.ic_arrow_add, "新增")

        mSearchView = findViewById<SearchView>(R.id.search_view)
        mSearchView?.visibility = View.VISIBLE
        mSearchView?.apply {
            attachActivity(this@LogisticsCarPlaceActivity)
        }

        mSearchView?.setOnSearchListener(object : SearchView.OnSearchListener {

            override fun onSearch(keywords: String?) {

                // A new keyword restarts paging at 1 for the current place and sends the search
                // view's text.
                mCurrentPlaceBean?.apply {
                    pageIndex = 1
                    mViewModel?.parkingManageSelectCarIdentifyList(
                            pageIndex,
                            pageSize,
                            this.id!!,
                            mSearchView?.text
                    )
                }

            }
        })



        this.mChooseTitleLayout = findViewById<FrameLayout>(R.id.fl_choose_title)
        // Tapping the overlay hides it; the title click in onChooseTitleClicked shows it again.
        mChooseTitleLayout?.setOnClickListener {
            it.visibility = View.GONE
        }


        val mTitleRecyclerView: RecyclerView? = findViewById(R.id.mTitleRecyclerView)
        mTitleRecyclerView?.layoutManager = GridLayoutManager(this, 2)
        val mTitleAdapter =
                LogisticsCanteenPlaceAdapter(this, titleList)
        findViewById<RecyclerView>(R.id.mTitleRecyclerView)?.adapter = mTitleAdapter
        // The view model is the grid's click listener, so place picks go through it and not
        // through this activity.
        mTitleAdapter.setOnRecyclerViewItemClick(mViewModel!!)

        mViewModel?.apply {
            mTitleAdapter.setOnRecyclerViewItemClick(this)
        }

        mViewModel?.locationPlace!!.observe(this, Observer {
            // An empty or null list leaves the selection and the records unchanged.
            if (null != it && it.isNotEmpty()) {
                setTitleList(StrUtils.o2s(it[0].name))
                it[0].isChecked = true
                titleList.clear()
                titleList.addAll(it)
                mTitleAdapter.notifyDataSetChanged()
                mCurrentPlaceBean = it[0]

                mViewModel?.parkingManageSelectCarIdentifyList(
                        pageIndex,
                        pageSize,
                        it[0].id!!,
                        mSearchView?.text
                )
            }
        })


        setOnTitleChooseListener(object : TitleBar.OnTitleChooseClickedListener {
            override fun onChooseTitleClicked() {
                mChooseTitleLayout?.visibility = View.VISIBLE
            }
        })


        // Only entries whose id equals the picked one stay checked. For example, with three places
        // and the second picked, the first and third are unchecked.
        mViewModel?.currentPlaceData!!.observe(this, Observer {
            mCurrentPlaceBean = it
            setTitleList(StrUtils.o2s(it.name))
            for (bean in titleList) {
                if (bean.id.equals(it.id)) {
                    bean.isChecked = true
                } else {
                    bean.isChecked = false
                }
            }
            mTitleAdapter.notifyDataSetChanged()
            mChooseTitleLayout?.visibility = View.GONE

            // A new place is a new result set, so paging starts again at page 1.
            pageIndex = 1
            mViewModel?.parkingManageSelectCarIdentifyList(
                    pageIndex,
                    pageSize,
                    it.id!!,
                    mSearchView?.text
            )
        })

        mViewModel?.getPlaces()

        mViewModel?.carData?.observe(this, Observer {
            // With pageIndex 1 the list is replaced. With pageIndex 2 the new contents are
            // appended after page 1.
            setCurrentPage(it.pageIndex!!, it.totalPage!!)
            // the first page replaces the list instead of appending to it
            if (0 == it.pageIndex || 1 == it.pageIndex) {
                mDatas.clear()
            }
            mDatas.addAll(it.contents!!)
            mAdapter?.notifyDataSetChanged()
        })

        mRecyclerView = findViewById(core.eamp.cc.net.R.id.recycler_view)
        mRecyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = LogisticsCarAdapter(this, mDatas)
        mRecyclerView?.adapter = mAdapter
        mAdapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {

            override fun onItemClick(item: Any, position: Int) {
                if (item is CarIdentifyBean.ContentsBean) {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    bundle.putSerializable("data", item)
                    // The whole place list and the current place go along, so the next screen gets
                    // the same places this screen holds.
                    bundle.putSerializable("list", titleList)
                    bundle.putSerializable("currentPlace", mCurrentPlaceBean)
                    IntentUtil.startActivity(
                            this@LogisticsCarPlaceActivity,
                            LogisticsCarGrantActivity::class.java,
                            bundle
                    )
                }
            }
        })
        setLoadMoreRecyclerView(mRecyclerView)
    }


    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: LogisticsCarAdapter? = null

    private var mDatas: ArrayList<CarIdentifyBean.ContentsBean> = arrayListOf()


    /**
     * Nothing is reset here, so the request uses whatever pageIndex holds after super.onLoadMore.
     */
    override fun onLoadMore(recyclerView: RecyclerView) {
        super.onLoadMore(recyclerView)
        mCurrentPlaceBean?.apply {
            mViewModel?.parkingManageSelectCarIdentifyList(
                    pageIndex,
                    pageSize,
                    this.id!!,
                    mSearchView?.text
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 when returning from another screen. On the first resume no place is set
        // yet, so the locationPlace observer makes the first request.
        mCurrentPlaceBean?.apply {
            pageIndex = 1
            mViewModel?.parkingManageSelectCarIdentifyList(
                    pageIndex,
                    pageSize,
                    this.id!!,
                    mSearchView?.text
            )
        }
    }


    /**
     * Same extras as a record tap, but without "type" or "data".
     */
    override fun onRightButtonClicked() {
        val bundle = Bundle()
        bundle.putSerializable("list", titleList)
        bundle.putSerializable("currentPlace", mCurrentPlaceBean)
        IntentUtil.startActivity(
                this@LogisticsCarPlaceActivity,
                LogisticsCarGrantActivity::class.java,
                bundle
        )
    }

}
