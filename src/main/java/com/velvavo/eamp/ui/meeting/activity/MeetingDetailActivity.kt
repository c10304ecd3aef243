/*
 * Shows one meeting's details, looked up by the meetingId extra of the launching Intent. initViews
 * must run first, because initData's callback uses selectUserAdapter, a lateinit property that
 * initViews sets. initData requests the meeting, parses the JSON into MeetingEditBean with Gson,
 * and turns each participant into a Contact for the horizontal user list. It then fills the text
 * fields with the theme, formatted time, room, content, other requests and slogan.
 */
package com.velvavo.eamp.ui.meeting.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.ui.meeting.MeetingApiService
import com.velvavo.eamp.ui.meeting.RvItemClickListener
import com.velvavo.eamp.ui.meeting.adapter.MeetingUserRvAdapter
import com.velvavo.eamp.ui.meeting.bean.MeetingEditBean
import com.google.gson.Gson
import core.eamp.cc.base.ui.basic.BaseActivity
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.InternetUtil
import java.text.SimpleDateFormat

class MeetingDetailActivity : BaseActivity() {
   /**
    * This is filled from the response's participant list and handed to the adapter as its data.
    */
   var applyUsers:ArrayList<Contact> = ArrayList<Contact>()
    lateinit var selectUserAdapter: MeetingUserRvAdapter
    /**
     * This stays empty when the Intent carries no meetingId extra.
     */
    var  meetingId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       setContentView(R.layout.activity_meeting_detail)
       initViews()
        initData()
    }

    private fun initViews(){
        //设置标题
        val titleLayout = findViewById<View>(R.id.includeTitle)
        titleLayout.findViewById<ImageView>(R.id.ivBack).setOnClickListener{finish()}
        val tvTitle = findViewById<View>(R.id.includeTitle)
        val tv = tvTitle.findViewById<TextView>(R.id.tvTitle)
        tv.text = "会议详情"

        selectUserAdapter = MeetingUserRvAdapter(this@MeetingDetailActivity)
        // Participants scroll horizontally in one row.
        findViewById<RecyclerView>(R.id.rvUsers).layoutManager = LinearLayoutManager(this@MeetingDetailActivity,LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.rvUsers).adapter = selectUserAdapter

        selectUserAdapter.setItemClickListener(object : RvItemClickListener {
            override fun clickItem(position: Int) {

            }
        })
    }


    private  fun initData(){
        val intent = intent
        val extras = intent.extras
        // This local value shadows the field. The request below uses it, so it may pass null when
        // the extra is missing, while the field keeps its empty default.
        val meetingId = extras?.getString("meetingId")
        if(meetingId !=null){
            this@MeetingDetailActivity.meetingId = meetingId
        }
        InternetUtil.subject(MeetingApiService.getMeetingDetail(meetingId),object : DataStringObserver() {
            // Receives the raw response body as a string. An empty body is ignored and leaves
            // every view unchanged.
            override fun onNext(t: String) {
                if (!TextUtils.isEmpty(t)) {
                    val meetingEditBean : MeetingEditBean = Gson().fromJson(t,MeetingEditBean::class.java)
                    val  MeetingTheme = meetingEditBean.meetingTheme
                    // The pattern gives a four-digit year, month and day, then the 24-hour time
                    // down to seconds.
                    var  sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    var  meetingSdf = sdf.format(meetingEditBean.meetingDate)
                    val  meetingRoomName = meetingEditBean.meetingRoomName
                    var  meetingUserLists =  meetingEditBean.meetingUserList
                    // Each participant's id, phone number, name and avatar are copied into the
                    // matching Contact fields, which the user adapter displays.
                    for(item in meetingUserLists){
                        val contact = Contact()
                        contact.emp_id = item.meetingUserId
                        contact.emp_mob = item.phoneNumber
                        contact.emp_name = item.meetingUserName
                        contact.emp_head_img = item.avatar
                        applyUsers.add(contact)
                    }
                    // The list is only appended to before this call. notifyDataSetChanged then
                    // redraws the row with the full list.
                    selectUserAdapter.setDataList(applyUsers)
                    selectUserAdapter.notifyDataSetChanged()
                    val meetingContent =  meetingEditBean.meetingContent
                    val isLaySlogan =  meetingEditBean.isLaySlogan
                    val sloganContent =  meetingEditBean.sloganContent
                    val otherRequest =  meetingEditBean.otherRequest

                    //赋值
                    findViewById<TextView>(R.id.meetingTheme).setText(MeetingTheme)
                    // Shows the formatted date string, not the raw meetingDate value.
                    findViewById<TextView>(R.id.meetingTime).setText(meetingSdf)
                    findViewById<TextView>(R.id.meetingRoom).setText(meetingRoomName)
                    findViewById<TextView>(R.id.meetingContent).setText(meetingContent)
                    findViewById<TextView>(R.id.meetingOtherRequest).setText(otherRequest)
                    findViewById<TextView>(R.id.meetingSlogen).setText(sloganContent)


                }
            }
        })
    }
}
