/*
 * Lists monitor cameras for a chosen place, with a place chooser overlay and a name search over
 * the loaded list. initData asks the view model for the place titles. The locationPlace observer
 * takes the first place as current and requests its cameras, and later choices arrive through
 * currentPlaceData and request again. Camera results come in through monitorData, whose observer
 * refills mDatas, and the search listener switches the adapter between mDatas and the filtered
 * copy in mSearchDatas. Tapping a camera opens LogisticsMonitorDetailActivity with that camera and
 * the current place.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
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
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.bean.MonitorBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsCanteenPlaceAdapter
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsMonitorAdapter
import com.velvavo.eamp.viewmodel.LogisticsMonitorViewModel

class LogisticsMonitorActivity : BaseActivity<LogisticsMonitorViewModel>() {

    private var mSearchView: SearchView? = null
    //列表
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: LogisticsMonitorAdapter? = null
    /**
     * Full camera list for the current place. It is refilled in place on each monitorData result,
     * so the adapter keeps pointing at the same list object.
     */
    private val mDatas: ArrayList<MonitorBean> = ArrayList()
    /**
     * Filtered copy shown while a search keyword is present. It is cleared at the start of every
     * search.
     */
    private val mSearchDatas: ArrayList<MonitorBean> = ArrayList()
    /**
     * 地点title
     */
    private var titleList: ArrayList<LocationPlaceBean> = ArrayList()
    /**
     * 选择title的布局
     */
    private var mChooseTitleLayout: FrameLayout? = null
    private var mCurrentPlaceBean: LocationPlaceBean? = null
    /**
     * Stays null unless the launching intent passed type 1, in which case it is "canteen". It is
     * passed along with every camera request.
     */
    private var buildingType: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_canteen)
        setViewModel(this, LogisticsMonitorViewModel::class.java)
    }

    override fun initView() {
        // Only type 1 sets a building type; the default 0 or any other value leaves buildingType
        // null.
        val type = intent.getIntExtra("type",0)
        //食堂
        if(type == 1){
            buildingType = "canteen"
        }

        mChooseTitleLayout = findViewById(R.id.fl_choose_title)
        mChooseTitleLayout?.setOnClickListener {
            it.visibility = View.GONE
        }
        // The time chooser in the shared layout is hidden, because this screen does not use it.
        findViewById<View>(R.id.ll_choose_time).visibility = View.GONE
        mSearchView = findViewById(R.id.search_view)
        mSearchView?.visibility = View.VISIBLE
        mSearchView?.attachActivity(this)
        mSearchView?.setOnSearchListener(object : SearchView.OnSearchListener {
            override fun onSearch(keywords: String?) {
                mSearchDatas.clear()
                // A null or blank keyword points the adapter back at the full list.
                if (keywords.isNullOrBlank()) {
                    mAdapter?.mDatas = mDatas
                } else {
                    // Matching is a case-sensitive substring test on cameraName. For example, the
                    // keyword "Gate" keeps "North Gate 2" but not "north gate".
                    mSearchDatas.addAll(
                        mDatas.filter {
                            it.cameraName!!.contains(keywords!!)
                        }.toList()
                    )
                    mAdapter?.mDatas = mSearchDatas
                }
                mAdapter?.notifyDataSetChanged()
            }
        })

        findViewById<RecyclerView>(R.id.mTitleRecyclerView).layoutManager =
            GridLayoutManager(this, 2)
        val mTitleAdapter = LogisticsCanteenPlaceAdapter(this, titleList)
        findViewById<RecyclerView>(R.id.mTitleRecyclerView).adapter = mTitleAdapter
        mViewModel?.let {
            mTitleAdapter.setOnRecyclerViewItemClick(it)
        }

        // A null or empty place list is ignored. Otherwise the first place becomes checked and
        // current, the tab list is replaced with the new places, and cameras for that place are
        // requested.
        mViewModel?.locationPlace!!.observe(this, androidx.lifecycle.Observer {
            if(!it.isNullOrEmpty()){
                setTitleList(StrUtils.o2s(it[0].name))
                it[0].isChecked = true
                mCurrentPlaceBean = it[0]
                titleList.clear()
                titleList.addAll(it)

                mTitleAdapter.notifyDataSetChanged()
                mViewModel?.propertyQueryCameraListByMobile(mCurrentPlaceBean?.id!!, buildingType)
            }
        })

        // Runs on tab selection. Only the tab whose id matches stays checked, the chooser closes,
        // and cameras for the new place are requested, which later refill the list through
        // monitorData.
        mViewModel?.currentPlaceData!!.observe(this, androidx.lifecycle.Observer {
            mCurrentPlaceBean = it
            setTitleList(StrUtils.o2s(it.name))
            for (bean in titleList){
                if(bean.id.equals(it.id))
                    bean.isChecked = true
                else
                    bean.isChecked = false
            }
            mTitleAdapter.notifyDataSetChanged()
            mChooseTitleLayout?.visibility = View.GONE
            mViewModel?.propertyQueryCameraListByMobile(mCurrentPlaceBean?.id!!, buildingType)

        })



        //列表
        mRecyclerView = findViewById(core.eamp.cc.net.R.id.recycler_view)
        mRecyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = LogisticsMonitorAdapter(this, mDatas)
        mRecyclerView?.adapter = mAdapter
        // Only MonitorBean items open the detail screen. Both extras are passed as Serializable,
        // under the keys "data" and "location".
        mAdapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener{
            override fun onItemClick(item: Any, position: Int) {
                if (item is MonitorBean) {
                    val bundle = Bundle()
                    bundle.putSerializable("data", item)
                    bundle.putSerializable("location", mCurrentPlaceBean)
                    IntentUtil.startActivity(this@LogisticsMonitorActivity, LogisticsMonitorDetailActivity::class.java, bundle)
                }
            }
        })
        setOnTitleChooseListener(object : TitleBar.OnTitleChooseClickedListener{
            override fun onChooseTitleClicked() {
                mChooseTitleLayout?.visibility = View.VISIBLE
            }
        })
    }

    override fun initData() {
        // Requests the place titles. Camera queries are issued only from the place observers
        // registered in initView.
        mViewModel?.getTitleTexts()
        mViewModel?.monitorData?.observe(this, androidx.lifecycle.Observer {
            // A new result replaces the full list, and the adapter is pointed back at it so a
            // search result from the previous place is no longer shown.
            mDatas.clear()
            mDatas.addAll(it)
            mAdapter?.mDatas = mDatas
            mAdapter?.notifyDataSetChanged()
        })
    }

}
