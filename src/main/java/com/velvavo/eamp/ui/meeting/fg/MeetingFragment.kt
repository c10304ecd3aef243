/*
 * Shows a schedule screen with a weekday header, a seven-column grid of date cards and a paged
 * meeting list that filters by the selected date. initData first has getCond turn condMap into the
 * JSON string cond, then asks the view model for joined meetings (fgType 0) or applied meetings
 * (fgType 1). The list observers merge each returned page into refreshDataList and show or hide
 * the empty layout. The date observers flag the cards whose day has a meeting. Resume,
 * pull-to-refresh, a date tap and setFgType each reload from page 1, and load-more requests the
 * next page.
 */
package com.velvavo.eamp.ui.meeting.fg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.ui.meeting.RvItemClickListener
import com.velvavo.eamp.ui.meeting.activity.MeetingDetailActivity
import com.velvavo.eamp.ui.meeting.adapter.MeetingListAdapter
import com.velvavo.eamp.ui.meeting.adapter.ScheduleDateRvAdapter
import com.velvavo.eamp.bean.DateCardBean
import com.velvavo.eamp.ui.meeting.bean.MeetingListBean
import com.velvavo.eamp.ui.meeting.utils.DateUtil
import com.velvavo.eamp.ui.meeting.utils.ListUtils
import com.velvavo.eamp.ui.meeting.utils.MapUtils
import com.velvavo.eamp.ui.meeting.viewModels.MeetingFgViewModel
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import core.eamp.cc.base.ui.fragment.BasicFragment
import kotlinx.android.synthetic.main.fg_meeting.*
import java.text.SimpleDateFormat

class MeetingFragment : BasicFragment() {
    lateinit var weekRvAdapter: ScheduleDateRvAdapter
    lateinit var dateRvAdapter: ScheduleDateRvAdapter
    private var fgType = 0 // 判断日程表fragment类型  0 参与的会议  1 申请的会议
    var meetingListAdapter: MeetingListAdapter? = null

    /**
     * Seven labels, one per column of the seven-column rvWeek grid, so they line up with the date
     * cards below them.
     */
    private val week = arrayOf("一","二","三","四","五","六","日")

    val viewModel by viewModels<MeetingFgViewModel>()
    /**
     * getDateList returns this same instance, so the click listener's dateList and the date
     * observers change the same card objects.
     */
    private var days: ArrayList<DateCardBean> = ArrayList() // 存放日期数据集

    /**
     * Once this map holds any key, getCond stops filling in today's date, so a date chosen by
     * tapping stays in force across refresh and resume.
     */
    private var condMap: HashMap<String,String> = HashMap() // 条件集合
    private var cond: String = "" // 条件

    private var meetingId: String = ""

    private val pageSize = 20
    /**
     * Pages are counted from 1, and the value 1 tells the list observers to replace the list
     * instead of appending to it.
     */
    private var pageIndex = 1
    /**
     * Holds every page loaded so far; for example, page 1 brings up to 20 items and load-more on
     * page 2 appends up to 20 more, for up to 40.
     */
    private val refreshDataList: ArrayList<MeetingListBean.ContentsBean> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fg_meeting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        initModes()
    }

    private fun initViews(){
        // Seven columns make each grid row one week, matching the seven header labels.
        rvWeek.layoutManager = GridLayoutManager(requireActivity(), 7)
        rvDate.layoutManager = GridLayoutManager(requireActivity(), 7)
        rvList.layoutManager = LinearLayoutManager(requireActivity())

        weekRvAdapter = ScheduleDateRvAdapter(requireActivity(), "WEEK")
        val weeks: ArrayList<DateCardBean> = ArrayList()
        for (item in week){
            val bean = DateCardBean()
            bean.name = item
            weeks.add(bean)
        }
        weekRvAdapter.setDataList(weeks)
        rvWeek.adapter = weekRvAdapter

        dateRvAdapter = ScheduleDateRvAdapter(requireActivity(), "DATE")
        val dateList = getDateList()
        dateRvAdapter.setDataList(dateList)
        dateRvAdapter.setItemClickListener(object : RvItemClickListener{
            override fun clickItem(position: Int) {
                // Exactly one card, the tapped one, ends up selected; every other card is cleared.
                for (i in dateList.indices){
                    dateList[i].isSelected = i == position
                }
                // The selected card's "yyyy-MM-dd" string becomes the meetingDate filter,
                // replacing the default set by getCond; pageIndex is reset, so the new date is
                // fetched from the first page.
                condMap["meetingDate"] = dateList[position].name!!
                pageIndex = 1
                initData()
                // The same list is set again and then redrawn so the new selection shows.
                dateRvAdapter.setDataList(dateList)
                dateRvAdapter.notifyDataSetChanged()
            }
        })
        rvDate.adapter = dateRvAdapter
        // 会议列表
        meetingListAdapter = MeetingListAdapter(requireContext())
        meetingListAdapter!!.setItemClickListener(object : RvItemClickListener{
            override fun clickItem(position: Int) {
                // Positions outside the loaded list are ignored instead of throwing.
                if (refreshDataList.size > position){
                    val bean = refreshDataList[position]
                    val meetId = bean.meetingId
                    val bundle = Bundle()
                    bundle.putString("meetingId",meetId)
                    // The detail screen gets the meeting's id under the key "meetingId".
                    IntentUtil.startActivity(requireActivity(), MeetingDetailActivity::class.java,bundle)
                }
            }
        })
        rvList.adapter = meetingListAdapter

        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 1 makes the observer clear old rows before adding the fresh
                // page.
                pageIndex = 1
                initData()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The index is raised before the request, so the observer sees a value above 1 and
                // appends the page.
                pageIndex++
                initData()
            }
        })
    }

    private fun initModes(){
        // Observed with the view's lifecycle as owner, so updates stop when this fragment's view
        // is destroyed.
        viewModel.applyLiveData.observe(viewLifecycleOwner, object : Observer<MeetingListBean>{
            override fun onChanged(bean: MeetingListBean) {
                // Both indicators are stopped whichever gesture started the load.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // A missing contents field counts as an empty page.
                val contents = bean.contents ?: ArrayList()
                if (pageIndex == 1)
                    refreshDataList.clear()
                refreshDataList.addAll(contents)
                // Shows the no-content layout when nothing is loaded, for example when page 1
                // comes back empty.
                if (ListUtils.isEmpty(refreshDataList)){
                    layoutNoContent.visibility = View.VISIBLE
                }else{
                    layoutNoContent.visibility = View.GONE
                    meetingListAdapter!!.setDataList(refreshDataList)
                    meetingListAdapter!!.notifyDataSetChanged()
                }
            }
        })
        // Same handling as the applied list, for meetings the user joins; both observers write
        // into the one refreshDataList.
        viewModel.joinLiveData.observe(viewLifecycleOwner, object : Observer<MeetingListBean>{
            override fun onChanged(bean: MeetingListBean) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                val contents = bean.contents ?: ArrayList()
                if (pageIndex == 1)
                    refreshDataList.clear()
                refreshDataList.addAll(contents)
                if (ListUtils.isEmpty(refreshDataList)){
                    layoutNoContent.visibility = View.VISIBLE
                }else{
                    layoutNoContent.visibility = View.GONE
                    meetingListAdapter!!.setDataList(refreshDataList)
                    meetingListAdapter!!.notifyDataSetChanged()
                }
            }
        })

        viewModel.joinDateLiveData.observe(viewLifecycleOwner, object : Observer<Map<String, Any>>{
            override fun onChanged(t: Map<String, Any>) {
                val body = t ?: HashMap()
                val contentsList = body["contents"]
                // A missing contents key gives null, which is treated the same as an empty list,
                // so no card is flagged.
                if (!ListUtils.isEmpty(contentsList as MutableList<*>?) && contentsList != null){
                    for (i in contentsList.indices) {
                        val currInfo:Map<String,Any> = contentsList[i] as Map<String, Any>
                        val meetingDateL = currInfo["meetingDate"]// 会议的日期
                        // The date arrives as a Double and SimpleDateFormat reads a Number as
                        // milliseconds since the epoch, formatted in the default time zone, so it
                        // matches the card names built in getDateList.
                        val meetingDateStr = SimpleDateFormat("yyyy-MM-dd").format(meetingDateL as Double)
                        for (l in days.indices){
                            val dayBean = days[l]
                            if (dayBean.name == meetingDateStr){
                                // Nothing in this class ever sets isTip back to false, so flags
                                // stay on until the cards are rebuilt.
                                dayBean.isTip = true
                            }
                        }
                    }
                }
                // Cards are redrawn even when nothing was flagged.
                dateRvAdapter.setDataList(days)
                dateRvAdapter.notifyDataSetChanged()
            }
        })

        viewModel.applyDateLiveData.observe(viewLifecycleOwner, object : Observer<Map<String, Any>>{
            override fun onChanged(t: Map<String, Any>) {
                val body = t ?: HashMap()
                val contentsList = body["contents"]
                if (!ListUtils.isEmpty(contentsList as MutableList<*>?) && contentsList != null){
                    for (i in contentsList.indices) {
                        val currInfo:Map<String,Any> = contentsList[i] as Map<String, Any>
                        val meetingDateL = currInfo["meetingDate"]// 会议的日期
                        val meetingDateStr = SimpleDateFormat("yyyy-MM-dd").format(meetingDateL as Double)
                        for (l in days.indices){
                            val dayBean = days[l]
                            if (dayBean.name == meetingDateStr){
                                dayBean.isTip = true
                            }
                        }
                    }
                }
                dateRvAdapter.setDataList(days)
                dateRvAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page every time the fragment resumes, including the first time it
        // appears.
        pageIndex = 1
        initData()
    }

    /**
     * Switching type requests data immediately after resetting pageIndex, so the new list begins
     * at the first page.
     */
    fun setFgType(type: Int){
        this.fgType = type
        pageIndex = 1
        initData()
    }

    fun initData(){
        // Must run before the request so cond holds the current filters.
        getCond()
        // This when has no else branch, so any fgType other than 0 or 1 sends no request.
        when(fgType){
            0 -> viewModel.getJoinData(pageIndex, pageSize, cond)
            1 -> viewModel.getApplyData(pageIndex, pageSize, cond)
        }
        // The adapter is null until initViews runs, and setFgType may call this method before
        // then, so the check avoids a crash. Type 0 picks JOIN and any other value picks APPLY.
        if (meetingListAdapter != null){
            if (fgType == 0)
                meetingListAdapter!!.adapterType = MeetingListAdapter.ADAPTER_TYPE_JOIN
            else{
                meetingListAdapter!!.adapterType = MeetingListAdapter.ADAPTER_TYPE_APPLY
            }
        }
    }
    // 日期
    private fun getDateList(): List<DateCardBean> {
        // Cleared first so repeated calls do not append duplicate cards.
        days.clear()
        // 重本周获取日期列表
        val dates = DateUtil.getWeekAllDay(2)
        // 格式化 yyyy-MM-dd
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // If there are no dates, the grid stays empty and the list is returned as is.
        if (dates != null) {
            for (date in dates){
                val beanDate = DateCardBean()
                // Today's card starts out selected. The strings are compared because both sides
                // use the "yyyy-MM-dd" format.
                if (DateUtil.getToday("yyyy-MM-dd").equals(simpleDateFormat.format(date)))
                    beanDate.isSelected = true
                beanDate.name = simpleDateFormat.format(date)
                days.add(beanDate)
            }
        }
        return days
    }

    private fun getCond() {
        // Today is added only when no filter exists yet, which yields a cond such as
        // {"meetingDate":"<today as yyyy-MM-dd>"}.
        if (MapUtils.isEmpty(condMap)){
            // 会议日开日期必需
            val today = DateUtil.getToday("yyyy-MM-dd")
            condMap["meetingDate"] = today
        }
        // The map is turned into JSON again on every call, so a date chosen by tapping is picked
        // up by the next request.
        cond = Gson().toJson(condMap)
    }
}
