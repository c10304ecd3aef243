/*
 * Loads an existing meeting by the "meetingId" intent extra, fills an edit form with its theme,
 * date, room, attendees, content, other requests and slogan choice, and posts the edited form
 * through MeetingApiService.updateMeeting. The load callback writes applyDate, appRoomId,
 * appRoomName, workLevel, applyUsers and selectMeetingTimeList, then calls setSelectRoom, which
 * fetches that room's reservations for applyDate and hands them to roomView. On submit, checkInput
 * must pass before setApplyBody fills applyMeetingBody, which commitEdit then sends. Start and end
 * times come from the text of roomView's selected slot. New room and attendee choices arrive
 * through onActivityResult, routed by the request codes.
 */
package com.velvavo.eamp.ui.meeting.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.ui.meeting.MeetingApiService
import com.velvavo.eamp.ui.meeting.adapter.MeetingUserRvAdapter
import com.velvavo.eamp.ui.meeting.bean.CommitApplyMeetingFileBean
import com.velvavo.eamp.ui.meeting.bean.MeetingEditBean
import com.velvavo.eamp.ui.meeting.bean.MeetingRoomReserveBean
import com.velvavo.eamp.ui.meeting.bean.TodoWorkLevelBean
import com.velvavo.eamp.ui.meeting.utils.DateUtil
import com.velvavo.eamp.ui.meeting.utils.ListUtils
import com.velvavo.eamp.ui.meeting.widgets.DatePickerWindow
import com.velvavo.eamp.ui.meeting.widgets.SingleTypePickerWindow
import com.google.gson.Gson

import core.eamp.cc.base.ui.basic.BaseActivity
import core.eamp.cc.base.utils.FileUtil
import core.eamp.cc.base.utils.ToastManager
import core.eamp.cc.net.http.DataObserver
import core.eamp.cc.net.http.InternetUtil

import kotlinx.android.synthetic.main.activity_meeting_edit.*

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap

/**
 * Form state lives in fields rather than being read back from views. This lets the load callback,
 * the picker results and the submit path share the same date, room, attendee and time-slot values.
 */
class EditMeetingActivity : BaseActivity() {
    /**
     * These request codes are matched in onActivityResult. Each must stay distinct so that a
     * result reaches exactly one branch.
     */
    val REQUEST_CODE_SELECT_ROOM = 11220
    val REQUEST_CODE_ADD_USER = 12220
    val REQUEST_CODE_ADD_FILE = 13220
    private var canSubUser = false

    lateinit var datePickerWindow: DatePickerWindow
    lateinit var selectUserAdapter: MeetingUserRvAdapter
    val meetingTypes = arrayOf("集团大型会议", "普通会议")
    lateinit var typePickerWindow: SingleTypePickerWindow
    lateinit var workLevelPickerWindow: SingleTypePickerWindow

    /**
     * Meeting date as yyyy-MM-dd, set here only from the loaded detail. It serves as the date
     * prefix of the start and end times and as the reservation query date.
     */
    private var applyDate: String = ""
    private var appType: String = ""
    /**
     * Room id and name are kept apart. checkInput rejects the form only when both are empty.
     */
    private var appRoomId: String = ""
    private var appRoomName: String = ""
    private var workLevel: String = ""
    private val meetingWorkLevels = ArrayList<String>()
    private var workLevelOptions: List<TodoWorkLevelBean.WorkLevelBean.OptionsBean> = ArrayList()
    /**
     * Attendees shown in rvUsers and sent as meetingUserList. The adapter receives this same list
     * object, so changes to it show after notifyDataSetChanged.
     */
    private var applyUsers = ArrayList<Contact>()
    private val applyMeetingBody = HashMap<String, Any>()
    private val fileList = ArrayList<CommitApplyMeetingFileBean>()
    /**
     * Holds one entry describing this meeting's own slot, built from the loaded detail. It is
     * passed to roomView.setRooms together with the room's reservations.
     */
    private var selectMeetingTimeList: ArrayList<MeetingRoomReserveBean.DataBean.MeetingListBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting_edit)

        // Views, adapter and listeners must exist before getData. The detail callback writes to
        // them and calls selectUserAdapter, which is lateinit and would throw if it were still
        // unset.
        initViews()
        getData()
    }

    private fun initViews() {
        initRv()
        initTitleBar()
        initCb()
        initEt()
        // Validation runs first, then the body is built, then it is sent. setApplyBody relies on
        // the fields that checkInput has just verified.
        tvCommit.setOnClickListener {
            if (checkInput()) {
                setApplyBody()
                commitEdit()
            }
        }
    }

    private fun initRv() {
        selectUserAdapter = MeetingUserRvAdapter(this)
        rvUsers.layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.HORIZONTAL,
            false)
        rvUsers.adapter = selectUserAdapter
    }

    private fun getData() {
        getMeetingInfo(intent?.extras?.getString("meetingId"))
    }

    private fun initCb() {
        cbYes.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // isChecked is true in this branch, so this always unchecks cbNo. That fires
                // cbNo's listener with false, which does nothing.
                cbNo.isChecked = !isChecked
                layoutSlogan.visibility = View.VISIBLE
            } else {
                layoutSlogan.visibility = View.GONE
            }
        }
        // cbNo acts only when it becomes checked. Unchecking cbYes here triggers cbYes's listener,
        // which hides layoutSlogan. A user can still clear both boxes, which checkInput catches.
        cbNo.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cbYes.isChecked = false
                layoutSlogan.visibility = View.GONE
            }
        }
    }

    /**
     * Each watcher measures the trimmed text. Over the limit, it shows a toast but keeps the text.
     * The counter label updates only for non-empty text within the limit, so 101 characters leaves
     * it at its previous value, such as 100/100.
     */
    private fun initEt() {
        etTheme.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (s.toString().trim().length > 50) {
                        ToastManager.getInstance(this@EditMeetingActivity)
                                .showToast("最多输入50个字")
                    }
                }
            }
        })
        // When the theme field loses focus, the keyboard is hidden through hideSoftKeyboard.
        etTheme.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    hideSoftKeyboard(this@EditMeetingActivity)
                }
            }
        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (s.toString().trim().length > 100) {
                        ToastManager.getInstance(this@EditMeetingActivity)
                                .showToast("最多输入100个字")
                    } else {
                        // Trimmed length is shown against the limit. For example, "  hello " gives
                        // "5/100".
                        contentCount.text = s.toString().trim().length.toString() + "/100"
                    }
                }
            }
        })

        etOtherAdvice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (s.toString().trim().length > 100) {
                        ToastManager.getInstance(this@EditMeetingActivity)
                                .showToast("最多输入100个字")
                    } else {
                        otherAdviceCount.text = s.toString().trim().length.toString() + "/100"
                    }
                }
            }
        })

        etSlogan.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (s.toString().trim().length > 20) {
                        ToastManager.getInstance(this@EditMeetingActivity)
                            .showToast("最多输入20个字")
                    } else {
                        sloganCount.text = s.toString().trim().length.toString() + "/20"
                    }
                }
            }
        })
    }

    private fun initTitleBar() {
        // include is the title-bar layout. Back just finishes the activity without sending
        // anything.
        include.findViewById<TextView>(R.id.tvTitle).text = "会议编辑"
        include.findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }

    private fun getMeetingInfo(meetingId: String?) {
        // meetingId is null when the extra is missing and is passed on as is. An empty response
        // leaves the form unfilled.
        InternetUtil.subject(MeetingApiService.getMeetingDetail(meetingId),
                object : DataObserver<String>() {
                    override fun onNext(s: String) {
                        if (!TextUtils.isEmpty(s)) {
                            val bd = Gson().fromJson(s, MeetingEditBean::class.java)
                            val theme = bd.getMeetingTheme()
                            val meetingDate = bd.getMeetingDate()
                            // DateFormat.format accepts a Date or a Number of epoch milliseconds.
                            // It renders meetingDate as yyyy-MM-dd in the device's default time
                            // zone.
                            val formater = SimpleDateFormat("yyyy-MM-dd")
                            val mDate = formater.format(meetingDate)
                            val roomName = bd.getMeetingRoomName()
                            val roomId = bd.getMeetingRoomId()
                            val meetingUserList = bd.getMeetingUserList()
                            // Each returned attendee becomes a Contact with id, mobile, name and
                            // avatar, and is appended to applyUsers.
                            for (i in meetingUserList.indices) {
                                val bean = meetingUserList[i]
                                val contact = Contact()
                                contact.emp_id = bean.getMeetingUserId()
                                contact.emp_mob = bean.getPhoneNumber()
                                contact.emp_name = bean.getMeetingUserName()
                                contact.emp_head_img = bean.getAvatar()
                                applyUsers.add(contact)
                            }
                            selectUserAdapter.setDataList(applyUsers)
                            selectUserAdapter.notifyDataSetChanged()

                            val content = bd.getMeetingContent()
                            val isLaySlogan = bd.getIsLaySlogan()
                            val sloganContent = bd.getSloganContent()
                            val otherRequest = bd.getOtherRequest()

                            // applyDate must be set before setSelectRoom at the end of this
                            // callback, because queryMeetingDetail reads it for the reservation
                            // date.
                            applyDate = mDate
                            appRoomId = roomId
                            appRoomName = roomName
                            workLevel = bd.getWorkLevel() ?: ""

                            etTheme.setText(theme)
                            tvDate.text = mDate
                            tvRoom.text = roomName
                            etContent.setText(content)
                            etOtherAdvice.setText(otherRequest)
                            etSlogan.setText(sloganContent)
                            // Only "1" and "0" check a box. Any other value leaves both unchecked,
                            // and checkInput then rejects the form. Setting these fires the initCb
                            // listeners, and visibility is set explicitly afterwards to match
                            // cbYes.
                            cbYes.isChecked = isLaySlogan == "1"
                            cbNo.isChecked = isLaySlogan == "0"
                            layoutSlogan.visibility = if (cbYes.isChecked) View.VISIBLE else View.GONE

                            // The list is rebuilt rather than appended to, so it holds exactly one
                            // entry: the slot this meeting currently occupies.
                            selectMeetingTimeList = ArrayList()
                            val meetingBean = MeetingRoomReserveBean.DataBean.MeetingListBean()
                            meetingBean.meetingEndTime = bd.getMeetingEndTime().toLong()
                            meetingBean.meetingStartTime = bd.getMeetingStartTime().toLong()
                            meetingBean.meetingRoomId = bd.getMeetingRoomId()
                            meetingBean.meetingRoomName = bd.getMeetingRoomName()
                            meetingBean.meetingTheme = bd.getMeetingTheme()
                            meetingBean.meetingSponsorName = bd.getMeetingSponsorName()
                            selectMeetingTimeList.add(meetingBean)
                            // This updates the room views and starts the reservation query for the
                            // loaded room and date.
                            setSelectRoom(roomId, roomName)
                        }
                    }
                })
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast. The slogan
     * text is required only when cbYes is checked.
     */
    private fun checkInput(): Boolean {
        val theme = etTheme.text.toString()
        if (TextUtils.isEmpty(theme.trim())) {
            ToastUtil.showToast("请输入会议主题")
            return false
        }
        if (TextUtils.isEmpty(applyDate)) {
            ToastUtil.showToast("请选择会议申请时间")
            return false
        }
        if (TextUtils.isEmpty(appRoomId) && TextUtils.isEmpty(appRoomName)) {
            ToastUtil.showToast("请选择会议室")
            return false
        }
        if (ListUtils.isEmpty(applyUsers)) {
            ToastUtil.showToast("请选择参会人")
            return false
        }
        if (!cbYes.isChecked && !cbNo.isChecked) {
            ToastUtil.showToast("请勾选是否布置会议标语")
            return false
        }

        if (cbYes.isChecked) {
            val slogan = etSlogan.text.toString()
            if (TextUtils.isEmpty(slogan.trim())) {
                ToastUtil.showToast("请输入会议标语")
                return false
            }
        }
        return true
    }

    private fun setApplyBody() {
        // meetingId is read again from the intent, and "" is sent when it is absent.
        val meetingId = intent?.extras?.getString("meetingId") ?: ""
        applyMeetingBody["meetingId"] = meetingId

        val theme = etTheme.text.toString()
        applyMeetingBody["meetingTheme"] = theme.trim()
        applyMeetingBody["meetingDate"] = applyDate
        // Both times are derived from roomView's current selection text combined with applyDate.
        applyMeetingBody["meetingStartTime"] = getMeetingStartTime()
        applyMeetingBody["meetingEndTime"] = getMeetingEndTime()
        applyMeetingBody["meetingRoomId"] = appRoomId
        applyMeetingBody["meetingRoomName"] = appRoomName
        // workLevel is the meeting's own level, loaded with the detail; "0" is sent when it has none.
        applyMeetingBody["workLevel"] = if (workLevel.isNullOrEmpty()) "0" else workLevel
        val content = etContent.text.toString()
        applyMeetingBody["meetingContent"] = content.trim()
        applyMeetingBody["meetingUserList"] = getMeetingUserList()
        val otherRequest = etOtherAdvice.text.toString()
        applyMeetingBody["otherRequest"] = otherRequest.trim()
        applyMeetingBody["isLaySlogan"] = if (cbYes.isChecked) "1" else "0"
        // sloganContent is put only when a slogan is chosen. isLaySlogan ends as "1" or "0" to
        // match cbYes either way.
        if (cbYes.isChecked) {
            applyMeetingBody["isLaySlogan"] = "1"
            val slogan = etSlogan.text.toString()
            applyMeetingBody["sloganContent"] = slogan.trim()
        } else {
            applyMeetingBody["isLaySlogan"] = "0"
        }
    }

    /**
     * Success means the response body equals exactly "true". The progress indicator is closed, a
     * toast is shown and the activity finishes. Any other body shows the failure toast and leaves
     * the form open for another try.
     */
    private fun commitEdit() {
        InternetUtil.subject(MeetingApiService.updateMeeting(
            applyMeetingBody
        ), object : DataObserver<String>() {
            override fun onNext(s: String) {
                if (!TextUtils.isEmpty(s) && "true".equals(s)) {
                    closeProgress()
                    ToastUtil.showToast("会议修改成功")
                    finish()
                }else{
                    ToastUtil.showToast("会议修改失败")
                }
            }
        })
    }

    /**
     * Drops the first three characters of the selection text and keeps everything before "-" as
     * the start. For example, three leading characters followed by "9:30-10:00" give applyDate + "
     * 9:30:00". Reparsing with HH:mm:ss turns that into "09:30:00". An empty selection or
     * unparsable text raises ParseException, which is caught, and the unnormalised string,
     * possibly "", is returned.
     */
    private fun getMeetingStartTime(): Any {
        var strTime = if (!TextUtils.isEmpty(roomView.getSelectTime())) {
            var strTime = roomView.getSelectTime().substring(3)
            strTime = strTime.substring(0, strTime.indexOf("-"))
            "$applyDate ${strTime.trim()}:00"
        } else ""
        try {
            val format = "yyyy-MM-dd HH:mm:ss"
            val dt = SimpleDateFormat(format).parse(strTime)
            strTime = SimpleDateFormat(format).format(dt)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return strTime.trim()
    }

    /**
     * Same scheme as getMeetingStartTime but keeps the text after "-". For example, "9:30-10:00"
     * gives applyDate + " 10:00:00".
     */
    private fun getMeetingEndTime(): Any {
        var strTime = if (!TextUtils.isEmpty(roomView.getSelectTime())) {
            var strTime = roomView.getSelectTime().substring(3)
            strTime = strTime.substring(strTime.indexOf("-") + 1, strTime.length)
            "$applyDate ${strTime.trim()}:00"
        } else ""
        try {
            val format = "yyyy-MM-dd HH:mm:ss"
            val dt = SimpleDateFormat(format).parse(strTime)
            strTime = SimpleDateFormat(format).format(dt)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return strTime.trim()
    }

    /**
     * Each attendee is sent as a map holding only meetingUserName and meetingUserId. Null entries
     * are skipped by let. Other Contact fields such as mobile and avatar are not included.
     */
    private fun getMeetingUserList(): Any {
        val users = ArrayList<Any>()

        for (index in applyUsers.indices) {
            val user = applyUsers[index]
            user?.let {
                val bodyMap = HashMap<String, Any?>()
                bodyMap["meetingUserName"] = user.emp_name
                bodyMap["meetingUserId"] = user.emp_id
                users.add(bodyMap)
            }
        }
        return users
    }

    /**
     * Branches on requestCode alone. resultCode is not checked, only whether data and its extras
     * are present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_ROOM) {
            if (data != null && data.extras != null) {
                val selectId = data.extras!!.getString("roomId")
                val selectName = data.extras!!.getString("roomName")
                // The room changes only when both roomId and roomName are present in the result.
                selectId?.let { roomId ->
                    selectName?.let { roomName ->
                        setSelectRoom(roomId, roomName)
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_ADD_USER) {
            if (data != null && data.extras != null) {
                val users = data.extras!!.getSerializable("data") as ArrayList<Contact>?
                if (users != null && users.size > 0) {
                    setSelectUsers(users)
                }
            }
        } else if (requestCode == REQUEST_CODE_ADD_FILE) {
            if (data != null) {
                val files = data.getStringArrayListExtra("paths")
                // Only the first returned path is measured. Files larger than 10 * 1024 * 1024 =
                // 10,485,760 bytes, or of length zero, show a toast and end handling.
                val len = FileUtil.getFilseSize(files[0])
                if (len > 10 * 1024 * 1024) {
                    ToastManager.getInstance(this).showToast("文件大小不能超过10M！")
                    return
                }
                if (len == 0L) {
                    ToastManager.getInstance(this).showToast("无效的文件！")
                    return
                }
            }
        }
    }

    /**
     * The current list is cleared first, then refilled. Callers here pass only non-empty lists, so
     * the early return is not reached from onActivityResult.
     */
    private fun setSelectUsers(userList: ArrayList<Contact>?) {
        this.applyUsers.clear()
        if (ListUtils.isEmpty(userList)) return
        userList?.let {
            this.applyUsers.addAll(userList)
        }
        selectUserAdapter.setDataList(this.applyUsers)
        selectUserAdapter.notifyDataSetChanged()
    }

    /**
     * Clears roomView's previous slots before anything else. appRoomName always takes the new
     * name, but appRoomId changes only for a non-empty id. An empty id therefore keeps the old id
     * while hiding roomView. The reservation query is issued either way.
     */
    fun setSelectRoom(roomId: String, roomName: String) {
        roomView.clearData()
        appRoomName = roomName
        if (!TextUtils.isEmpty(roomId)) {
            appRoomId = roomId
            roomView.visibility = View.VISIBLE
        } else {
            roomView.visibility = View.GONE
        }
        tvRoom.text = roomName
        queryMeetingDetail(roomId)
    }

    private fun queryMeetingDetail(roomId: String) {
        // The request is sent as a JSON string with meetingDate and meetingRoom keys, built by
        // Gson.
        val bodyMap = HashMap<String, String>()
        // Reservations are queried for applyDate, falling back to today's date when it is empty.
        val today = DateUtil.getToday("yyyy-MM-dd")
        bodyMap["meetingDate"] = if (TextUtils.isEmpty(applyDate)) today else applyDate
        bodyMap["meetingRoom"] = roomId

        val requestBody = Gson().toJson(bodyMap)

        InternetUtil.subject(
                MeetingApiService.getReserveMeetingRooms(requestBody),
                object : DataObserver<String>() {
                    override fun onNext(s: String) {
                        var bean = MeetingRoomReserveBean()
                        // The service may answer with a bare array or with an object, and both are
                        // parsed into the same bean type.
                        bean = if (s.startsWith("[")) {
                            // a bare array response is wrapped into the bean's data field
                            val responseStr = "{errorMessage:OK,data:$s}"
                            Gson().fromJson(responseStr, MeetingRoomReserveBean::class.java)
                        } else {
                            Gson().fromJson(s, MeetingRoomReserveBean::class.java)
                        }
                        val list = bean.getData()
                        // With no data, roomView stays as setSelectRoom left it: cleared.
                        if (ListUtils.isEmpty(list)) return

                        // The first entry whose room id equals roomId supplies its meetings, which
                        // are shown together with this meeting's own slot. If nothing matches,
                        // roomView stays cleared.
                        for (index in list.indices) {
                            val item = list[index]
                            if (roomId == item.getMeetingRoomId()) {
                                val meetings = item.getMeetingList()
                                roomView.setRooms(selectMeetingTimeList, meetings)
                                return
                            }
                        }
                    }
                })
    }

    /**
     * Uses the window token of the currently focused view. When nothing has focus, nothing
     * happens. HIDE_NOT_ALWAYS leaves a keyboard that was forced open by the user.
     */
    fun hideSoftKeyboard(activity: Activity) {
        val imm: InputMethodManager?
        val view = activity.getCurrentFocus()
        if (view != null) {
            imm = activity
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm != null) {
                imm.hideSoftInputFromWindow(
                    view
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }
}
