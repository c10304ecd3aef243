/*
 * Shows a meeting-room reservation table with three parts: a row of weekday labels, a seven-column
 * grid of date cells and a list of room reservations for the selected date. onCreate builds the
 * views and adapters first and then calls initData, which starts two separate requests.
 * getReserveRooms sends condMap as JSON and fills the room list, and getUsedDate marks the date
 * cells that already have reservations. dateList is shared by the date adapter, the click handler
 * and getUsedDate, and cells are matched by their yyyyMMdd name string. Tapping a date reloads the
 * rooms for that day, and pull-to-refresh runs initData again.
 */
package com.velvavo.eamp.ui.meeting.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cc.mobile.teach.R
import com.velvavo.eamp.ui.meeting.MeetingApiService
import com.velvavo.eamp.ui.meeting.RvItemClickListener
import com.velvavo.eamp.ui.meeting.adapter.MeetingRoomDetailRvAdapter
import com.velvavo.eamp.ui.meeting.adapter.ScheduleDateRvAdapter
import com.velvavo.eamp.bean.DateCardBean
import com.velvavo.eamp.ui.meeting.bean.MeetingRoomReserveBean
import com.velvavo.eamp.ui.meeting.bean.MeetingRoomUsedDateBean
import com.velvavo.eamp.ui.meeting.utils.DateUtil
import com.velvavo.eamp.ui.meeting.utils.ListUtils
import com.google.gson.Gson
import core.eamp.cc.base.ui.basic.BaseActivity
import core.eamp.cc.net.R as NetR
import core.eamp.cc.net.http.DataObserver
import core.eamp.cc.net.http.InternetUtil
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Description  会议室预定详情
 */
class MeetingReserveDetailActivity : BaseActivity() {
    /**
     * There are seven labels, which matches the span of 7 used by both the rvWeek and rvDate
     * grids, so each grid row holds exactly seven cells.
     */
    private val week = arrayOf("一", "二", "三", "四", "五", "六", "日")
    lateinit var weekRvAdapter: ScheduleDateRvAdapter
    lateinit var dateRvAdapter: ScheduleDateRvAdapter
    lateinit var roomDetailRvAdapter: MeetingRoomDetailRvAdapter

    /**
     * Gson serializes the whole map as the request condition. This class only sets meetingDate,
     * always in yyyy-MM-dd form.
     */
    private val condMap = HashMap<String, String?>()
    /**
     * This list is replaced in initRv. The adapter, the click listener and getUsedDate's callback
     * all read or change this same list.
     */
    private var dateList = ArrayList<DateCardBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting_reserve_detail)

        // initViews must run before initData because the network callbacks use the lateinit
        // adapters and dateList, and getReserveRooms needs the default meetingDate that initRv
        // puts into condMap.
        initViews()
        initData()
    }

    private fun initViews() {
        val includeTitle = findViewById<View>(R.id.includeTitle)
        val ivBack = includeTitle.findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener { finish() }
        val tvTitle = findViewById<View>(R.id.includeTitle).findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "会议室预定表"

        initRv()
    }

    private fun initRv() {
        //头部日期列表
        condMap["meetingDate"] = DateUtil.getToday("yyyy-MM-dd")
        findViewById<RecyclerView>(R.id.rvWeek).layoutManager = GridLayoutManager(this, 7)
        findViewById<RecyclerView>(R.id.rvDate).layoutManager = GridLayoutManager(this, 7)
        findViewById<RecyclerView>(R.id.rvRooms).layoutManager = LinearLayoutManager(this)
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(
            ContextCompat.getColor(
                this,
                NetR.color.colorPrimary
            )
        )

        //初始化星期列表
        val weekData = ArrayList<DateCardBean>()
        for (i in week) {
            val dateCardBean = DateCardBean()
            dateCardBean.name = i
            weekData.add(dateCardBean)
        }
        weekRvAdapter = ScheduleDateRvAdapter(this, "WEEK")
        weekRvAdapter.setDataList(weekData)
        findViewById<RecyclerView>(R.id.rvWeek).adapter = weekRvAdapter

        //初始化日期列表
        dateList = getDateList()
        dateRvAdapter = ScheduleDateRvAdapter(this, "DATE")
        dateRvAdapter.setDataList(dateList)
        dateRvAdapter.setItemClickListener(object : RvItemClickListener {
            override fun clickItem(position: Int) {
                // Exactly one cell ends up selected. For example, tapping position 3 sets index 3
                // to true and every other index to false.
                for (i in 0 until dateList.size) {
                    if (i == position) {
                        dateList[i].isSelected = true
                    } else {
                        dateList[i].isSelected = false
                    }
                }
                try {
                    // Each cell name is an eight-digit yyyyMMdd string from getDateList. It is
                    // parsed and then formatted again with dashes, because condMap expects
                    // yyyy-MM-dd. If parsing fails, the selection flags have already changed, but
                    // there is no redraw and no request.
                    val dateStr = SimpleDateFormat("yyyyMMdd").parse(dateList[position].name)
                    val newDateStr = SimpleDateFormat("yyyy-MM-dd").format(dateStr)
                    condMap["meetingDate"] = newDateStr
                    dateRvAdapter.setDataList(dateList)
                    dateRvAdapter.notifyDataSetChanged()
                    // This call must follow the condMap update, because getReserveRooms serializes
                    // condMap when it is called.
                    getReserveRooms()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        })
        findViewById<RecyclerView>(R.id.rvDate).adapter = dateRvAdapter

        //会议室列表列表
        roomDetailRvAdapter = MeetingRoomDetailRvAdapter(this)
        findViewById<RecyclerView>(R.id.rvRooms).adapter = roomDetailRvAdapter

        // A refresh runs both requests again. Only the room request's onNext turns the refreshing
        // indicator off.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            initData()
        }
    }

    private fun initData() {
        // The progress indicator is closed only in getReserveRooms' onNext, so getUsedDate
        // finishing has no effect on it.
        showProgress()
        getReserveRooms()
        getUsedDate()
    }

    /**
     * 获取指定会议条件下的会议室预定信息
     */
    private fun getReserveRooms() {
        // The map is serialized on every call, so the request always carries the current
        // meetingDate.
        val condStr = Gson().toJson(condMap)
        InternetUtil.subject(MeetingApiService.getReserveMeetingRooms(condStr),
            object : DataObserver<String>() {
                override fun onNext(json: String) {
                    closeProgress()
                    findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                    // The progress and refresh indicators are cleared before this check. An empty
                    // response therefore stops the spinners but leaves the previous room rows on
                    // screen.
                    if (!TextUtils.isEmpty(json)) {
                        var roomReserveBean = MeetingRoomReserveBean()
                        if (json.startsWith("[")) {
                            // a bare array response is wrapped into the bean's object form
                            val newT = "{errorMessage:OK,data:$json}"
                            roomReserveBean =
                                Gson().fromJson(newT, MeetingRoomReserveBean::class.java)
                        } else {
                            roomReserveBean =
                                Gson().fromJson(json, MeetingRoomReserveBean::class.java)
                        }
                        val dataList: List<MeetingRoomReserveBean.DataBean> = roomReserveBean.data
                        // An empty result shows the no-content view and clears the adapter's
                        // previous rows.
                        if (ListUtils.isEmpty(dataList)) {
                            findViewById<View>(R.id.layoutNoContent).visibility = View.VISIBLE
                            roomDetailRvAdapter.setDataList(dataList)
                            roomDetailRvAdapter.notifyDataSetChanged()
                        } else {
                            findViewById<View>(R.id.layoutNoContent).visibility = View.GONE
                            roomDetailRvAdapter.setDataList(dataList)
                            roomDetailRvAdapter.notifyDataSetChanged()
                        }
                    }
                }
            })
    }

    /**
     * 获取已被预定的会议室日期
     */
    private fun getUsedDate() {
        InternetUtil.subject(MeetingApiService.getMeetingRoomUsedDate(),
            object : DataObserver<String>() {
                override fun onNext(json: String) {
                    if (!TextUtils.isEmpty(json)) {
                        // When the response text is not empty, it is parsed into the contents list
                        // of used dates.
                        val meetingRoomUsedDateBean: MeetingRoomUsedDateBean =
                            Gson().fromJson(json, MeetingRoomUsedDateBean::class.java)
                        val usedDateList: List<MeetingRoomUsedDateBean.ContentsBean> =
                            meetingRoomUsedDateBean.contents
                        // When the list is empty, the dates are left as they are. isTip is only
                        // ever set to true, so marks from earlier refreshes stay.
                        if (!ListUtils.isEmpty(usedDateList)) {
                            val sdf = SimpleDateFormat("yyyyMMdd")
                            for (i in 0 until usedDateList.size) {
                                val date = usedDateList[i]!!
                                // Formatting with yyyyMMdd produces the same key that getDateList
                                // stored as each cell's name, which lets the comparison below
                                // match by string.
                                val UsedDateStr = sdf.format(date.getMeetingDate())
                                // Every used date is compared against every cell. A used date
                                // outside the generated range matches no cell and is ignored.
                                for (j in 0 until dateList.size) {
                                    if (dateList[j].name == UsedDateStr) {
                                        dateList[j].isTip = true
                                    }
                                }
                            }
                            // The adapter is redrawn once, after all the marks are applied.
                            dateRvAdapter.setDataList(dateList)
                            dateRvAdapter.notifyDataSetChanged()
                        }
                    }
                }
            })
    }

    private fun getDateList(): ArrayList<DateCardBean> {
        // If DateUtil returns null, the result is an empty list, so the date grid shows no cells
        // and the click and tip logic have nothing to act on.
        val weekAllDay = DateUtil.getWeekAllDay(2)
        val mData = ArrayList<DateCardBean>()
        val sdf = SimpleDateFormat("yyyyMMdd")
        if (weekAllDay != null) {
            for (date in weekAllDay) {
                val dateCardBean = DateCardBean()
                // The name field holds the yyyyMMdd string. The click handler parses it, and
                // getUsedDate compares against it.
                val dateStr = sdf.format(date)
                dateCardBean.name = dateStr
                mData.add(dateCardBean)
            }
        }
        return mData
    }
}
