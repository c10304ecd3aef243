/*
 * Shows a pull-to-refresh list of meeting rooms loaded from the server, lets the user tap one, and
 * returns that room's id and name to the calling activity. onCreate builds the views first and
 * then loads the data. initData fetches a JSON string, parses it into roomList and hands that list
 * to the adapter. Tapping a row stores its id and name and flags only that row as selected.
 * roomList is shared by the loader and the click listener, so adapter positions must match its
 * order.
 */
package com.velvavo.eamp.ui.meeting.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.ui.meeting.MeetingApiService
import com.velvavo.eamp.ui.meeting.RvItemClickListener
import com.velvavo.eamp.ui.meeting.adapter.MeetingReserveRvAdapter
import com.velvavo.eamp.ui.meeting.bean.MeetingRoomListBean
import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import core.eamp.cc.base.ui.basic.BaseActivity
import core.eamp.cc.net.http.DataObserver
import core.eamp.cc.net.http.InternetUtil

class MeetingRoomsActivity : BaseActivity() {

    lateinit var adapter: MeetingReserveRvAdapter
    /**
     * Stays empty until a row is tapped, and the confirm button returns whatever is held here, so
     * an empty string means no room was picked.
     */
    private var selectRoomId = ""
    private var selectRoomName = ""
    /**
     * The same list instance is given to the adapter, and initData refills it in place so click
     * indices keep pointing at the rows shown.
     */
    private var roomList = ArrayList<MeetingRoomListBean.DataBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting_rooms)
        // initViews must run first because the callback in initData uses adapter, a lateinit
        // property assigned there.
        initViews()
        initData()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "会议室"
        findViewById<TextView>(R.id.tvRightText).text = "确定"
        // The result extras use the keys "roomId" and "roomName", returned together with
        // RESULT_OK.
        findViewById<TextView>(R.id.tvRightText).setOnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("roomId",selectRoomId)
            bundle.putString("roomName",selectRoomName)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
        findViewById<MaterialHeader>(R.id.freshHeader).setColorSchemeColors(ContextCompat.getColor(this,core.eamp.cc.net.R.color.colorPrimary))
        findViewById<BallPulseFooter>(R.id.freshFooter).setAnimatingColor(ContextCompat.getColor(this,core.eamp.cc.net.R.color.colorPrimary))
        // Pulling down reruns the whole load, and onNext ends the refresh animation.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initData()
            }

        })
        adapter = MeetingReserveRvAdapter(this)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        adapter.setItemClickListener(object :RvItemClickListener{
            override fun clickItem(index: Int) {
                // index is the adapter position and is used directly as an index into roomList.
                selectRoomId = roomList[index].meetingRoomId
                selectRoomName = roomList[index].meetingRoomName
                setItemStatus(index)
            }

        })
    }
    fun initData() {
        showProgress()
        var responseStr = ""
        // The progress indicator shown just before this call is closed only inside onNext.
        InternetUtil.subject(MeetingApiService.getMeetingRoom(),
                object : DataObserver<String>() {
                    override fun onNext(responseString: String) {
                        closeProgress()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        // An empty response leaves the previous list and selection unchanged.
                        if(!TextUtils.isEmpty(responseString)){
                            val bean = MeetingRoomListBean()
                            var beans :MeetingRoomListBean = bean
                            // The bean expects an object with a data field, so "[{...}]" becomes
                            // "{errorMessage:OK,data:[{...}]}". Gson's fromJson(String) reads
                            // leniently, which accepts the unquoted keys.
                            if(responseString.startsWith("[")){
                                // a bare array is wrapped into the bean's object shape
                                responseStr = "{errorMessage:OK,data:$responseString}"
                                beans = Gson().fromJson(responseStr,MeetingRoomListBean::class.java)
                            }else{
                                beans = Gson().fromJson(responseString,MeetingRoomListBean::class.java)
                            }
                            // Old rows are cleared before the new ones are added, so a refresh
                            // replaces the list rather than appending to it.
                            roomList.clear()
                            roomList.addAll(beans.data)
                            adapter.setDataList(roomList)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
        )
    }

    /**
     * Sets isSelect true only at index and false everywhere else, so at most one room is flagged.
     * For example, tapping index 2 of four rooms gives false, false, true, false.
     */
    private fun setItemStatus(index:Int){
        for(position in 0 until roomList.size){
            if(index == position){
                roomList[position].isSelect = true
            }else{
                roomList[position].isSelect = false
            }
            adapter.notifyDataSetChanged()
        }
    }
}
