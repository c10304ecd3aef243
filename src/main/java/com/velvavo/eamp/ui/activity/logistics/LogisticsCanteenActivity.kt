/*
 * Shows a canteen's menu for one chosen place and date. On start it asks the view model for
 * places. When they arrive, the first place is checked, shown as the title and used with today's
 * date for the first menu request. Picking a place in the overlay grid (the view model then posts
 * currentPlaceData) or a date in the wheel dialog requests the menu again. The date, the current
 * place and the row list are shared state that the observers and listeners read and overwrite, and
 * each menu result is rebuilt into two-item rows for breakfast, lunch and dinner.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.bean.DateTimeBean
import com.velvavo.eamp.base.bean.WheelDataBean
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.view.TitleBar
import com.velvavo.eamp.base.view.WheelView
import com.velvavo.eamp.bean.CanteenMenuBean
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsCanteenAdapter
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsCanteenPlaceAdapter
import com.velvavo.eamp.viewmodel.LogisticsCanteenViewModel
import java.util.Calendar

/**
 *
 * desc:食堂菜单
 *
 */
class LogisticsCanteenActivity : BaseActivity<LogisticsCanteenViewModel>() {

    /**
     * The menu adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private var dataBeanList = ArrayList<LogisticsCanteenAdapter.CanteenDataBean>()
    private var mRecyclerView: RecyclerView? = null
    /**
     * Date sent with every menu request; the wheel selection replaces it, and it is set in
     * initView before any observer can use it.
     */
    private var mCurrentDateTimeBean: DateTimeBean? = null
    private var mCheckTimeTextView: TextView? = null
    /**
     * Wheel options and last selected position, passed back into DialogUtils.getTimeChooseMethod
     * on each date click.
     */
    private var mWheelDataBean = WheelDataBean<DateTimeBean>()

    // 地点选择 recyclerView 数据集合
    private var titleList = ArrayList<LocationPlaceBean>()

    // 悬浮选择界面
    private var mChooseTitleLayout: FrameLayout? = null

    // 当前位置选择
    private var mCurrentPlaceData: LocationPlaceBean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_canteen, this, LogisticsCanteenViewModel::class.java)

    }

    /**
     * 初始化view
     */
    override fun initView() {
        setToolBarOptions(R.menu.choose_canteen)
        val curr = Calendar.getInstance()
        // Starting from the current date means the first menu request after places load is for
        // today.
        mCurrentDateTimeBean = DateTimeBean(curr)

        // 初始化视图
        mChooseTitleLayout = findViewById(R.id.fl_choose_title)

        // 设置RecyclerView
        mRecyclerView = findViewById(core.eamp.cc.net.R.id.recycler_view)
        mRecyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // 设置data
        val adapter = LogisticsCanteenAdapter(this, dataBeanList)
        mRecyclerView?.adapter = adapter

        // 设置Title选择
        val gridLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.mTitleRecyclerView)?.layoutManager = gridLayoutManager
        val titleAdapter = LogisticsCanteenPlaceAdapter(this, titleList)
        findViewById<RecyclerView>(R.id.mTitleRecyclerView)?.adapter = titleAdapter
        if (getMViewModel() != null) {
            // Place clicks go straight to the view model, an OnRecyclerViewItemClickListener
            // through BaseViewModel.
            titleAdapter.setOnRecyclerViewItemClick(getMViewModel())
        }

        mCheckTimeTextView = findViewById(R.id.tv_check_time)
        // Label format is year/month/day with the weekday in brackets; the date-pick handler
        // writes the same format, so change both together.
        mCheckTimeTextView?.text = "${mCurrentDateTimeBean?.year}/${mCurrentDateTimeBean?.month}/${mCurrentDateTimeBean?.day}（星期${mCurrentDateTimeBean?.week_2}）"

        // From here on the view model is taken as present; a null throws at this point.
        val mViewModel = getMViewModel()!!

        // 监听菜单
        mViewModel.menuData.observe(this, object : Observer<CanteenMenuBean> {
            override fun onChanged(t: CanteenMenuBean) {
                // Clearing first makes a new date or place replace the old rows instead of
                // appending to them.
                dataBeanList.clear()
                // 添加早餐
                addList(t!!.breakfast, LogisticsCanteenAdapter.TYPE.BREAKFAST)
                // 添加午餐
                addList(t.lunch, LogisticsCanteenAdapter.TYPE.LUNCH)
                // 添加晚餐
                addList(t.dinner, LogisticsCanteenAdapter.TYPE.DINNER)
                // The whole list is redrawn because a new menu can add or remove any number of
                // rows.
                adapter.notifyDataSetChanged()
            }
        })

        findViewById<View>(R.id.ll_choose_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Options are rebuilt on every click before the dialog opens.
                mWheelDataBean = DialogUtils.getTimeChooseMethod(-1, 1, mWheelDataBean)
                DialogUtils.showWheelConformDialog(this@LogisticsCanteenActivity, mWheelDataBean, object : DialogUtils.OnWheelConformButtonClickListener {
                    override fun onWheelChecked(wheelView: WheelView) {
                        // The selected index points into the option list built just before the
                        // dialog was shown.
                        mCurrentDateTimeBean = mWheelDataBean.dataBean!!.get(wheelView.seletedIndex)
                        mWheelDataBean.wheelViewPosition = wheelView.seletedIndex
                        mCheckTimeTextView?.text = "${mCurrentDateTimeBean?.year}/${mCurrentDateTimeBean?.month}/${mCurrentDateTimeBean?.day}（星期${mCurrentDateTimeBean?.week_2}）"
                        // If a date is chosen before any place has loaded, only the date is kept
                        // and the menu loads once a place arrives.
                        val placeId = mCurrentPlaceData?.id
                        if (placeId != null) {
                            getMViewModel()?.getCanteens(mCurrentDateTimeBean!!, placeId)
                        }
                    }

                    override fun onConformButtonClick(alertDialog: Dialog?) {
                        alertDialog?.cancel()
                    }
                })
            }
        })

        setOnTitleChooseListener(object : TitleBar.OnTitleChooseClickedListener {
            override fun onChooseTitleClicked() {
                mChooseTitleLayout?.visibility = View.VISIBLE
            }
        })

        getMViewModel()?.placeData!!.observe(this, object : Observer<ArrayList<LocationPlaceBean>> {
            override fun onChanged(t: ArrayList<LocationPlaceBean>) {
                if (t != null && t.isNotEmpty()) {
                    // An empty or null list is ignored, so no menu is requested until places
                    // arrive. Otherwise the first place becomes the title, is marked checked and,
                    // with the current date, drives the first menu load.
                    setTitleList(StrUtils.o2s(t[0].name))
                    t[0].isChecked = true
                    titleList.clear()
                    // The contents are replaced in place so the place adapter keeps seeing the
                    // same list.
                    titleList.addAll(t)
                    titleAdapter.notifyDataSetChanged()

                    mCurrentPlaceData = t[0]
                    getMViewModel()?.getCanteens(mCurrentDateTimeBean!!, mCurrentPlaceData?.id!!)
                }
            }
        })

        getMViewModel()?.currentPlaceData!!.observe(this, object : Observer<LocationPlaceBean> {
            override fun onChanged(t: LocationPlaceBean) {
                setTitleList(StrUtils.o2s(t!!.name))
                // Only the place whose id matches the chosen one stays checked, so exactly the
                // tapped cell shows as selected.
                for (bean in titleList) {
                    if (bean.id.equals(t.id)) {
                        bean.isChecked = true
                    } else {
                        bean.isChecked = false
                    }
                }
                titleAdapter.notifyDataSetChanged()
                // The overlay closes once a place is chosen, and the menu is reloaded for it.
                mChooseTitleLayout?.visibility = View.GONE

                mCurrentPlaceData = t
                getMViewModel()?.getCanteens(mCurrentDateTimeBean!!, mCurrentPlaceData?.id!!)
            }
        })

        // A tap on the overlay itself hides it and leaves the current place unchanged.
        mChooseTitleLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v?.visibility = View.GONE
            }
        })
        getMViewModel()?.getPlaces()
    }

    /**
     * Packs one meal's food names two per row. For example, five items give rows [0,1], [2,3] and
     * [4]. The first row is flagged to show the meal title, and the row holding the last item is
     * flagged as bottom. A null list adds nothing, and the parameter named breakfast takes every
     * meal's list.
     */
    private fun addList(breakfast: ArrayList<CanteenMenuBean.FoodDataBean>?, type: LogisticsCanteenAdapter.TYPE) {
        if (breakfast != null) {
            var bean = LogisticsCanteenAdapter.CanteenDataBean()
            for (y in breakfast.indices) {
                // Each even index opens a new row, so odd items join the row opened just before
                // them.
                if (y % 2 == 0) {
                    bean = LogisticsCanteenAdapter.CanteenDataBean()
                    if (y == 0) {
                        bean.isHaveTitle = true
                    }
                    bean.data = ArrayList()
                    dataBeanList.add(bean)
                }
                // With four items the bottom flag lands on row [2,3]; with one item a single row
                // is both title and bottom.
                if (y == breakfast.size - 1) {
                    bean.isBottom = true
                }
                bean.data!!.add(breakfast[y]?.foodName!!)
                // Each row gets the meal type so the adapter can tell the meals apart.
                bean.type = type
            }
        }
    }

    override fun onRightButtonClicked() {
        // The report screen opens only after places have loaded, and it receives the whole place
        // list.
        if (titleList.isNotEmpty()) {
            IntentUtil.startActivity(this, LogisticsWantReportFoodActivity::class.java, titleList)
        }
    }

    override fun onOptionClick(item: Int) {
        if (item == R.id.canteen_report) {
            val bundle = Bundle()
            // The current place travels under "data" with type 1; the place is null if no places
            // have loaded yet.
            bundle.putSerializable("data", mCurrentPlaceData)
            bundle.putInt("type", 1)
            IntentUtil.startActivity(this, LogisticsMonitorActivity::class.java, bundle)
        } else if (item == R.id.want_report) {
            // This menu item shares the right-button path and its empty-list check.
            onRightButtonClicked()
        }
    }
}
