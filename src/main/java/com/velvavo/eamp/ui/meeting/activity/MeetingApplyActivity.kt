/*
 * Collects a meeting request in a form screen and submits it as a key-value body through
 * MeetingApiService. Tap handlers open picker windows for the date and urgency level. They also
 * start child activities for the room and participants, whose results come back through
 * onActivityResult keyed by request code. Each pick is stored in fields such as applyDate,
 * workLevel, appRoomId and applyUsers. On submit, checkInput validates these fields and the form
 * views, setApplyBody copies them into applyMeetingBody, and applyMeeting posts that map. Choosing
 * a room also queries that room's bookings and hands them to the MeetingRoomView, which supplies
 * the selected time slot.
 */
package com.velvavo.eamp.ui.meeting.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.config.ContactConfig
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.ui.meeting.GetMapDataCallback
import com.velvavo.eamp.ui.meeting.MeetingApiService
import com.velvavo.eamp.ui.meeting.RvItemClickListener
import com.velvavo.eamp.ui.meeting.SelectStrListener
import com.velvavo.eamp.ui.meeting.adapter.MeetingUserRvAdapter
import com.velvavo.eamp.ui.meeting.bean.CommitApplyMeetingFileBean
import com.velvavo.eamp.ui.meeting.bean.MeetingRoomReserveBean
import com.velvavo.eamp.ui.meeting.bean.TodoWorkLevelBean
import com.velvavo.eamp.ui.meeting.utils.DateUtil
import com.velvavo.eamp.ui.meeting.utils.ListUtils
import com.velvavo.eamp.ui.meeting.widgets.DatePickerWindow
import com.velvavo.eamp.ui.meeting.widgets.MeetingRoomView
import com.velvavo.eamp.ui.meeting.widgets.SingleTypePickerWindow
import com.google.gson.Gson

import core.eamp.cc.base.ui.basic.BaseActivity
import core.eamp.cc.base.utils.FileUtil
import core.eamp.cc.net.http.DataObserver
import core.eamp.cc.net.http.InternetUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class MeetingApplyActivity : BaseActivity() {
    /**
     * Request codes for the child activities; onActivityResult routes each returned Intent by
     * comparing against these values, so each must stay distinct.
     */
    val REQUEST_CODE_SELECT_ROOM = 11220
    val REQUEST_CODE_ADD_USER = 12220
    val REQUEST_CODE_ADD_FILE = 13220
    /**
     * After setSelectUsers runs, the adapter is given applyUsers itself, so removals made on
     * applyUsers show up after notifyDataSetChanged.
     */
    lateinit var selectUserAdapter: MeetingUserRvAdapter

    /**
     * Delete mode for the participant row: true after the minus icon is tapped, false after the
     * plus icon; item taps remove a contact only while it is true.
     */
    var canSubUser = false

    lateinit var datePickerWindow: DatePickerWindow
    lateinit var typePickerWindow: SingleTypePickerWindow //会议类型选择器：集团/普通
    lateinit var workLevelPickerWindow: SingleTypePickerWindow //紧急程度选择器
    /**
     * clickType maps the first entry to type "0" and any other picked string to "1", so the order
     * of this array decides the type codes.
     */
    val meetingTypes = arrayOf("集团大型会议", "普通会议")
    var applyDate = "" //申请会议的日期
    var appType = "" //会议类型type
    var appRoomId = "" //申请的roomId
    var appRoomName = "" //申请的会议室名称
    var workLevel = ""//工作紧急程度
    val meetingWorkLevels = arrayListOf<String>()//紧急程度选项
    /**
     * Holds the name/value pairs from the workLevel dictionary; clickLevel looks up a picked name
     * here to get the value that is sent.
     */
    var workLevelOptions: List<TodoWorkLevelBean.WorkLevelBean.OptionsBean> =
        arrayListOf<TodoWorkLevelBean.WorkLevelBean.OptionsBean>()//会议申请等级 枚举列表

    /**
     * Single list shared by the adapter, the chooser Intent and getMeetingUserList; it is replaced
     * on chooser return and shrunk by taps in delete mode.
     */
    var applyUsers = arrayListOf<Contact>()//申请的参会人员

    /**
     * Kept as a field, so each submit overwrites the keys that setApplyBody sets into the same map
     * before applyMeeting sends it.
     */
    val applyMeetingBody = HashMap<String, Any>() //接口请求的参数体
    val fileList = arrayListOf<CommitApplyMeetingFileBean>() //申请会议文件的路径
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent so the same root View can be given to
        // setContentView and passed to the picker windows as their anchor.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_meeting_apply, null, false)
        setContentView(view)
        // Views must be wired after setContentView, since every init step looks its views up with
        // findViewById.
        initViews(view)
        initData()
    }

    /**
     * Builds the picker windows and adapter, then registers the click handlers that read them when
     * tapped.
     */
    private fun initViews(contentView: View) {
        initTitle()
        initEtCb()
        initAdapter()
        clickDate(contentView)
        clickLevel(contentView)
        clickAddUser()
        clickSubUser()
        clickRoom()
        clickCommit()
    }

    /**
     * Asks the server for the workLevel dictionary and fills meetingWorkLevels with the option
     * names in server order; until this answer arrives, the urgency picker does not open.
     */
    private fun initData() {
        InternetUtil.subject(MeetingApiService.getDict("workLevel"), object : DataObserver<String>() {
            override fun onNext(json: String) {
                if (!TextUtils.isEmpty(json)) {
                    // The response is parsed only when non-empty; a body without a workLevel entry
                    // leaves both lists empty.
                    val bean: TodoWorkLevelBean = Gson().fromJson(
                        json,
                        TodoWorkLevelBean::class.java
                    )
                    if (bean.workLevel != null) {
                        workLevelOptions = bean.workLevel.options
                        if (!ListUtils.isEmpty(workLevelOptions)) {
                            // Names are appended, so the picker shows them in the same order as
                            // workLevelOptions.
                            for (i in 0 until workLevelOptions.size) {
                                val name = workLevelOptions[i].name
                                meetingWorkLevels.add(name)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun initTitle() {
        // All title-bar views live inside the included layout with id include, so each lookup goes
        // through that container first.
        findViewById<View>(R.id.include).findViewById<TextView>(R.id.tvTitle).setText("会议申请") //设置标题
        findViewById<View>(R.id.include).findViewById<ImageView>(R.id.ivBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<View>(R.id.include).findViewById<ImageView>(R.id.ivRightImg).setImageResource(
            R.drawable.icon_form
        ) //设置右侧图标
        findViewById<View>(R.id.include).findViewById<TextView>(R.id.tvRightText).setText(R.string.meeting_reserve_table) //右侧图标的文字
        // The right-hand icon opens the reservation table screen without waiting for a result.
        findViewById<View>(R.id.include).findViewById<ImageView>(R.id.ivRightImg).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@MeetingApplyActivity, MeetingReserveDetailActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * Wires three live character counters and a yes/no checkbox pair that shows or hides the
     * slogan field.
     */
    private fun initEtCb() {
        //输入会议内容的数量
        findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Shows the current length over a fixed maximum, for example 37 typed characters
                // give "37/500".
                findViewById<TextView>(R.id.contentCount).setText(editable.toString().length.toString() + "/500")
            }
        })
        //输入其他建议的内容数量
        findViewById<EditText>(R.id.etOtherAdvice).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                findViewById<TextView>(R.id.otherAdviceCount).setText(editable.toString().length.toString() + "/100")
            }
        })
        //输入会议标语的内容数量
        findViewById<EditText>(R.id.etSlogan).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                findViewById<TextView>(R.id.sloganCount).setText(editable.toString().length.toString() + "/20")
            }
        })
        //checkbox 监听是否
        findViewById<CheckBox>(R.id.cbYes).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
                if (b) {
                    findViewById<CheckBox>(R.id.cbNo).isChecked = false
                    // The slogan input is visible only while cbYes is checked; checkInput relies
                    // on this to demand a slogan only in that case.
                    findViewById<FrameLayout>(R.id.layoutSlogan).visibility = View.VISIBLE
                } else {
                    findViewById<CheckBox>(R.id.cbNo).isChecked = true
                    findViewById<FrameLayout>(R.id.layoutSlogan).visibility = View.GONE
                }
            }
        })
        findViewById<CheckBox>(R.id.cbNo).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
                if (b) {
                    findViewById<CheckBox>(R.id.cbYes).isChecked = false
                    findViewById<FrameLayout>(R.id.layoutSlogan).visibility = View.GONE
                } else {
                    findViewById<CheckBox>(R.id.cbYes).isChecked = true
                    findViewById<FrameLayout>(R.id.layoutSlogan).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Creates the picker windows and participant adapter; these lateinit fields must exist before
     * any of the click handlers fire.
     */
    private fun initAdapter() {
        datePickerWindow = DatePickerWindow(this)
        typePickerWindow = SingleTypePickerWindow(this)
        workLevelPickerWindow = SingleTypePickerWindow(this)
        selectUserAdapter = MeetingUserRvAdapter(this)

        // Participants are shown in one horizontal row.
        findViewById<RecyclerView>(R.id.rvUser).setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        findViewById<RecyclerView>(R.id.rvUser).setAdapter(selectUserAdapter)
        selectUserAdapter.setItemClickListener(object :RvItemClickListener{
            override fun clickItem(position: Int) {
                if (canSubUser) {
                    // Removes the tapped contact from applyUsers, which the adapter also holds,
                    // then redraws the row; outside delete mode taps are ignored.
                    applyUsers.removeAt(position)
                    selectUserAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 点击选择会议申请类型
     */
    private fun clickType(contentView: View) {
        // Each tap reloads the two fixed types, shows the picker at the content view and replaces
        // the select listener.
        findViewById<TextView>(R.id.tvType).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                typePickerWindow.setData(meetingTypes.toList())
                typePickerWindow.show(contentView)
                typePickerWindow.setSelectStrListener(object : SelectStrListener {
                    override fun select(result: String) {
                        typePickerWindow.dismiss()
                        if (!TextUtils.isEmpty(result)) {
                            // The first entry maps to "0" and every other choice to "1"; an empty
                            // result leaves appType and the label unchanged.
                            appType = if (meetingTypes[0] == result) "0" else "1"
                            findViewById<TextView>(R.id.tvType).setText(result)
                        }
                    }
                })
            }
        })
    }

    /**
     * 紧急程度选择
     * @param contentView View
     */
        private fun clickLevel(contentView: View) {
        // The picker opens only when meetingWorkLevels has been filled by initData; before that,
        // taps only hide the keyboard.
        findViewById<LinearLayout>(R.id.mLevelLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                hideSoftKeyboard() //隐藏键盘
                if (!ListUtils.isEmpty(meetingWorkLevels)) {
                    workLevelPickerWindow.setData(meetingWorkLevels)
                    workLevelPickerWindow.show(contentView)
                    workLevelPickerWindow.setSelectStrListener(object : SelectStrListener {
                        override fun select(s: String?) {
                            workLevelPickerWindow.dismiss()
                            if (!TextUtils.isEmpty(s)) {
                                findViewById<TextView>(R.id.tvLevel).setText(s)
                                // Translates the picked display name back to its value by a
                                // case-insensitive name match. The loop does not stop early, so if
                                // two options share a name the last one wins.
                                if (!ListUtils.isEmpty(workLevelOptions)) {
                                    for (i in 0 until workLevelOptions.size) {
                                        val name = workLevelOptions[i].name
                                        if (s.equals(name, ignoreCase = true)) {
                                            val value = workLevelOptions[i].value
                                            // workLevel is the value sent to the server; when
                                            // nothing is picked, setApplyBody sends "0" instead.
                                            workLevel = value
                                        }
                                    }
                                }
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * 点击选择申请会议的日期
     * @param contentView View
     */
    private fun clickDate(contentView: View) {
        // The date picker reports its choice as a map with "year", "month" and "day" string
        // entries, read in the callback below.
        findViewById<LinearLayout>(R.id.mDateChooseLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                hideSoftKeyboard()
                datePickerWindow.show(contentView)
                //点击确定后
                datePickerWindow.setDataMapCallback(object : GetMapDataCallback {
                    override fun select(map: Map<Any?, Any?>?) {
                        datePickerWindow.dismiss()
                        if (null != map) {
                            val year = map["year"] as String?
                            var month = map["month"] as String?
                            var day = map["day"] as String?
                            if (null != day && day.length == 1) {
                                day = "0$day"
                            }
                            if (null != month && month.length == 1) {
                                month = "0$month"
                            }
                            // applyDate feeds checkInput, both time builders and the booking query
                            // in queryMeetingDetail.
                            applyDate = "$year-$month-$day"
                            findViewById<TextView>(R.id.tvDate).setText(applyDate)
                        }
                    }
                })
            }
        })
    }

    /**
     * 点击选择会议室
     */
    private fun clickRoom() {
        // MeetingRoomsActivity is expected to return "roomId" and "roomName" extras, which
        // onActivityResult hands to setSelectRoom.
        findViewById<LinearLayout>(R.id.mChooseRoom).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent()
                //隐藏键盘
                hideSoftKeyboard()
                intent.setClass(this@MeetingApplyActivity, MeetingRoomsActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_SELECT_ROOM)
            }
        })
    }

    /**
     * 点击选择人员
     */
    private fun clickAddUser() {
        findViewById<ImageView>(R.id.ivAddUser).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                hideSoftKeyboard()
                // Tapping add leaves delete mode and clears each contact's "select" flag before
                // the list is sent to the chooser.
                canSubUser = false
                for (i in 0 until applyUsers.size) {
                    val contact = applyUsers.get(i)
                    contact?.putValue("select", false)
                }
                selectUserAdapter.notifyDataSetChanged()
                val bundle = Bundle()
                // The current participants are passed under "data", and the chooser returns its
                // result under the same key.
                bundle.putSerializable("data", applyUsers)
                val intent = Intent()
                intent.setClassName(this@MeetingApplyActivity, ContactConfig.ChooseUserActivity)
                intent.putExtras(bundle)
                startActivityForResult(intent, REQUEST_CODE_ADD_USER)
            }
        })
    }

    /**
     * 点击删除人员
     */
    private fun clickSubUser() {
        findViewById<ImageView>(R.id.ivSubUser).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                hideSoftKeyboard()
                // Turns on delete mode and sets "select" true on every contact so the adapter can
                // redraw them in that state; the mode lasts until the add icon is tapped.
                canSubUser = true
                for (i in 0 until applyUsers.size) {
                    val contact = applyUsers[i]
                    contact.putValue("select", true)
                }
                selectUserAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 点击提交申请
     */
    private fun clickCommit() {
        findViewById<TextView>(R.id.tvCommit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                hideSoftKeyboard()
                // Nothing is built or sent unless every check in checkInput passes.
                if (checkInput()) {
                    setApplyBody()
                    applyMeeting()
                }
            }
        })
    }

    /**
     * 申请会议
     */
    private fun applyMeeting() {
        InternetUtil.subject(MeetingApiService.applyMeeting(applyMeetingBody), object : DataObserver<String>() {
            override fun onNext(json: String) {
                // Success is recognised only when the response body is exactly "true"; any other
                // body shows the failure toast and keeps the screen open.
                if (!TextUtils.isEmpty(json) && "true" == json) {
                    closeProgress()
                    ToastUtil.showToast("会议申请成功")
                    finish()
                } else {
                    ToastUtil.showToast("会议申请失败")
                }
            }
        })
    }

    /**
     * 校验当前申请信息是否完整
     * @return Boolean
     */
    private fun checkInput(): Boolean {
        val theme = findViewById<EditText>(R.id.etTheme).text
        if (TextUtils.isEmpty(theme.trim())) {
            ToastUtil.showToast("请输入会议主题")
            return false
        }
        if (TextUtils.isEmpty(applyDate)) {
            ToastUtil.showToast("请选择会议申请时间")
            return false
        }
        // A room counts as chosen when either its id or its name is set.
        if (TextUtils.isEmpty(appRoomId) && TextUtils.isEmpty(appRoomName)) {
            ToastUtil.showToast("请选择会议室")
            return false
        }
        // The time slot comes from the MeetingRoomView, which the getMeetingStartTime and
        // getMeetingEndTime methods later split apart.
        if (TextUtils.isEmpty(findViewById<MeetingRoomView>(R.id.roomView).selectTime)) {
            ToastUtil.showToast("请选择会议时间")
            return false
        }
        if (ListUtils.isEmpty(applyUsers)) {
            ToastUtil.showToast("请选择参会人")
            return false
        }
        // Both boxes can be unchecked only before either is touched, because the listeners in
        // initEtCb always keep one of them checked afterwards.
        if (!findViewById<CheckBox>(R.id.cbYes).isChecked()
            && !findViewById<CheckBox>(R.id.cbNo).isChecked()
        ) {
            ToastUtil.showToast("请勾选是否布置会议标语") //TODO I18N
            return false
        }
        if (findViewById<CheckBox>(R.id.cbYes).isChecked) {
            val slogan = findViewById<EditText>(R.id.etSlogan).text.toString()
            if (TextUtils.isEmpty(slogan.trim())) {
                ToastUtil.showToast("请输入会议标语") //TODO: I18N
                return false
            }
        }
        return true
    }

    //设置申请会议的相关参数
    private fun setApplyBody() {
        val theme: String = findViewById<EditText>(R.id.etTheme).text.toString()
        applyMeetingBody["meetingTheme"] = theme.trim { it <= ' ' }
        applyMeetingBody["meetingDate"] = applyDate
        applyMeetingBody["meetingStartTime"] = getMeetingStartTime()
        applyMeetingBody["meetingEndTime"] = getMeetingEndTime()
        applyMeetingBody["meetingRoomId"] = appRoomId
        applyMeetingBody["meetingRoomName"] = appRoomName
        // An unpicked urgency level is sent as "0".
        applyMeetingBody["workLevel"] = if (TextUtils.isEmpty(workLevel)) "0" else workLevel
        val content: String = findViewById<EditText>(R.id.etContent).text.toString()
        applyMeetingBody["meetingContent"] = content.trim { it <= ' ' }
        // Participants are sent as a list of maps with a name and an id each, built by
        // getMeetingUserList.
        applyMeetingBody["meetingUserList"] = getMeetingUserList()
        val otherAdvice: String = findViewById<EditText>(R.id.etOtherAdvice).text.toString()
        applyMeetingBody["otherRequest"] = otherAdvice.trim { it <= ' ' } //其它布置与要求
        applyMeetingBody["isLaySlogan"] = if (findViewById<CheckBox>(R.id.cbYes).isChecked) "1" else "0" //是否布置会议标语
        // The slogan text is added only when cbYes is checked; isLaySlogan is "1" or "0" to match.
        if (findViewById<CheckBox>(R.id.cbYes).isChecked) {
            applyMeetingBody["isLaySlogan"] = "1" //是否布置会议标语
            val slogan: String = findViewById<EditText>(R.id.etSlogan).text.toString()
            applyMeetingBody["sloganContent"] = slogan.trim { it <= ' ' } //会议标语内容
        } else {
            applyMeetingBody["isLaySlogan"] = "0"
        }
        Gson().toJson(applyMeetingBody)
    }

    /**
     * Builds the start timestamp from the room view's slot text. The first three characters are
     * dropped and the part before "-" is kept; for example, if what follows those three characters
     * is "09:00-10:30", the result is applyDate plus " 09:00:00".
     */
    private fun getMeetingStartTime(): String {
        var selectTime = findViewById<MeetingRoomView>(R.id.roomView).selectTime
        var date: Date? = null
        if (!TextUtils.isEmpty(selectTime)) {
            selectTime = selectTime.substring(3)
            val index = selectTime.indexOf("-")
            selectTime = selectTime.substring(0, index)
            selectTime = "$applyDate ${selectTime.trim { it <= ' ' }}:00"
        } else {
            selectTime = ""
        }
        // Parsing and formatting again with the same pattern turns it into a normal yyyy-MM-dd
        // HH:mm:ss string. On ParseException the unparsed text is returned, so an empty slot gives
        // "".
        try {
            date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(selectTime)
            selectTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return selectTime.trim { it <= ' ' }
    }


    /**
     * Same as getMeetingStartTime but keeps the text after the first "-"; in the same example
     * "09:00-10:30" gives applyDate plus " 10:30:00".
     */
    private fun getMeetingEndTime(): String {
        var selectTime = findViewById<MeetingRoomView>(R.id.roomView).selectTime
        var date: Date? = null
        if (!TextUtils.isEmpty(selectTime)) {
            selectTime = selectTime.substring(3)
            val index = selectTime.indexOf("-")
            selectTime = selectTime.substring(index + 1)
            selectTime = "$applyDate ${selectTime.trim { it <= ' ' }}:00"
        } else {
            selectTime = ""
        }
        try {
            date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(selectTime)
            selectTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return selectTime.trim { it <= ' ' }
    }

    /**
     * 获取申请的参会人员的id和name<br></br>
     * 1、获取用户的姓名和账号<br></br>
     * 2、遍历会议申请的人请保存到 Object中
     */
    private fun getMeetingUserList(): Any {
        // Null entries in applyUsers are skipped; each kept contact gives its emp_name and emp_id
        // under meetingUserName and meetingUserId.
        val list = arrayListOf<HashMap<String, Any?>>()
        for (i in 0 until applyUsers.size) {
            val user = applyUsers[i]
            if (null != user) {
                val map = HashMap<String, Any?>()
                val user_name = user.emp_name
                val user_id = user.emp_id
                map["meetingUserName"] = user_name
                map["meetingUserId"] = user_id
                list.add(map)
            }
        }
        return list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The room result is applied only when both roomId and roomName are present in the extras.
        if (requestCode == REQUEST_CODE_SELECT_ROOM) {
            if (null != data && null != data.extras) {
                val bundle = data.extras
                val roomId = bundle!!.getString("roomId")
                val roomName = bundle.getString("roomName")
                if (null != roomId && null != roomName) {
                    setSelectRoom(roomId, roomName)
                }
            }
        } else if (requestCode == REQUEST_CODE_ADD_USER) {
            if (null != data && null != data.extras) {
                val bundle = data.extras
                val userList = bundle!!.getSerializable("data") as ArrayList<Contact>?
                if (null != userList && userList.size > 0) {
                    setSelectUsers(userList)
                }
            }
        } else if (requestCode == REQUEST_CODE_ADD_FILE) {
            if (null != data) {
                val filePaths =
                    data.getStringArrayListExtra("paths")
                // Only the first returned path is size-checked. A size above 10 * 1024 * 1024 =
                // 10485760 bytes shows the size toast, and a size of 0 shows the invalid-file
                // toast.
                val size = FileUtil.getFilseSize(filePaths!![0])
                if (size > 10 * 1024 * 1024) {
                    ToastUtil.showToast("文件大小不能超过10M！")
                    return
                } else if (size == 0L) {
                    ToastUtil.showToast("无效的文件！")
                }
            }
        }
    }

    /**
     * Replaces applyUsers in place rather than reassigning it, so the adapter and delete handling
     * keep working on the same list object.
     */
    private fun setSelectUsers(userList: ArrayList<Contact>?) {
        applyUsers.clear()
        if (!ListUtils.isEmpty(userList)) {
            if (userList != null) {
                applyUsers.addAll(userList)
            }
            // The adapter receives applyUsers here, so before the first chooser result the row
            // shows whatever the adapter held at creation.
            selectUserAdapter.setDataList(applyUsers)
            selectUserAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 1、赋值会议室名称 appRoomName
     * 2、重新获取当前会议室的会议排期
     */
    fun setSelectRoom(roomId: String, roomName: String) {
        val roomView = findViewById<MeetingRoomView>(R.id.roomView)
        roomView.clearData()
        appRoomName = roomName
        if (!TextUtils.isEmpty(roomId)) {
            appRoomId = roomId
            roomView.visibility = View.VISIBLE
        } else {
            roomView.visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvRoom).setText(roomName)

        queryMeetingDetail(roomId)
    }

    /**
     * 1、重新查询新选定的会议室的会议安排
     */
    private fun queryMeetingDetail(roomId: String) {
        // Posts the date and room id, then searches the reply for this room and passes its meeting
        // list to the room view.
        val body = HashMap<String, Any>()
        // The schedule is queried for applyDate, or for today's date when no date is chosen yet.
        val today = if (TextUtils.isEmpty(applyDate)) DateUtil.getToday("yyyy-MM-dd") else applyDate
        body["meetingDate"] = today
        body["meetingRoom"] = roomId
        val json = Gson().toJson(body)
        InternetUtil.subject(MeetingApiService.getReserveMeetingRooms(json), object : DataObserver<String>() {
            override fun onNext(json: String) {
                var response: String? = ""
                var bean = MeetingRoomReserveBean()
                // A bare JSON array is wrapped into an object with a data field so both reply
                // shapes can be read into the same MeetingRoomReserveBean.
                if (json.startsWith("[")) {
                    response = "{errorMessage:OK,data:$json}"
                    bean = Gson().fromJson(
                        response,
                        MeetingRoomReserveBean::class.java
                    )
                } else {
                    bean = Gson().fromJson(
                        json,
                        MeetingRoomReserveBean::class.java
                    )
                }
                // An empty reply leaves the cleared room view without bookings.
                if (null == bean || ListUtils.isEmpty(bean.data)) {
                    return
                }
                val roomInfos: List<MeetingRoomReserveBean.DataBean?> = bean.data
                for (i in roomInfos.indices) {
                    val info = roomInfos[i]
                    val id = info!!.meetingRoomId
                    // Only the first entry whose meetingRoomId equals the requested id is used;
                    // the method returns right after updating the view.
                    if (roomId == id) {
                        val meetings = info.meetingList
                        val view = findViewById<MeetingRoomView>(R.id.roomView)
                        view.setRooms(null, meetings)
                        return
                    }
                }
            }
        })
    }

    /**
     * 隐藏键盘
     */
    fun hideSoftKeyboard() {
        // Hides the keyboard through the focused view's window token; with nothing focused it does
        // nothing. HIDE_NOT_ALWAYS leaves it open if the user explicitly forced it to show.
        val view = currentFocus
        if (null != view) {
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                view.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    private fun clickAddFile() {}
}
