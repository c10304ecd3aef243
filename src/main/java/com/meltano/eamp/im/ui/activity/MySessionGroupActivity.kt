/*
 * Shows and edits one group chat session, loaded from the local store by the "sessionId" intent
 * extra. Its header, name, avatar and two switches are filled from the session's title, picture
 * and otherInfo JSON, and the members appear in a horizontal list. Each user action (rename, add
 * or delete members, the top and no-disturb switches, exit, a new avatar) calls an IMViewModel
 * method. The replies arrive through LiveData observers registered in initData, which update the
 * views and write the session back through SessionDaoHelper. A new avatar goes from takeSuccess to
 * uploadFile, then through the mUploadFile observer and mHandler to editGroup("icon").
 */
package com.meltano.eamp.im.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltano.eamp.contact.ui.activity.ChooseUserActivity
import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.R
import com.meltano.eamp.im.config.IMConfig
import com.meltano.eamp.im.dbhelper.SessionDaoHelper
import com.meltano.eamp.im.moudle.MessageSession
import com.meltano.eamp.im.ui.adapter.SessionGroupAdapter
import com.meltano.eamp.im.ui.viewmodel.IMViewModel
import com.meltano.eamp.im.utils.MsgChatDealUtil
import com.velvavo.eamp.base.activity.BaseActivity
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.Gson
import core.eamp.cc.base.constant.Constant
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.takephoto.app.TakePhoto
import core.eamp.cc.base.takephoto.model.InvokeParam
import core.eamp.cc.base.takephoto.model.TContextWrap
import core.eamp.cc.base.takephoto.model.TImage
import core.eamp.cc.base.takephoto.model.TResult
import core.eamp.cc.base.takephoto.permission.InvokeListener
import core.eamp.cc.base.takephoto.permission.PermissionManager
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener
import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.base.utils.StrUtils

/**
 * 我的群详情
 */
class MySessionGroupActivity : BaseActivity<IMViewModel>(), TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Created in initView and used by initAction and the groupMemberList observer, so initView
     * must run before either, or an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var mMemberInfoAdapter: SessionGroupAdapter
    /**
     * Message code that mHandler acts on; the mUploadFile observer posts messages with it.
     */
    private val UPDATE_HEADIMG_OK = 1018

    //添加群成员
    private val CONTACTES_SESION_CREATOR = 20001

    //删除群成员
    private val DELETE_GROUP_MEMBER = 20002

    //新增群成员的id集合
    private val newIds = ArrayList<String>()

    /**
     * Shared by reference with mMemberInfoAdapter, so the groupMemberList observer refills this
     * same list instead of replacing it; item clicks also read members by position from it.
     */
    private val memberLists: ArrayList<Contact> = ArrayList()

    //会话id
    private var sessionId: String? = null
    private var tempUri: Uri? = null
    private val picDealUtil = MsgChatDealUtil()
    /**
     * Loaded once in initView. Several observers and showEditNameDialog use !! on it, so they rely
     * on the session having been found.
     */
    private var messageSession: MessageSession? = null
    /**
     * Set each time showEditNameDialog inflates its layout; editGroup("name") reads the text from
     * it.
     */
    private var groupName: EditText? = null
    /**
     * Sent to the chooser screen as its "data" extra.
     */
    var lastSelect: ArrayList<Contact> = ArrayList()
    /**
     * Becomes true after an add succeeds; from then on, leaving this screen sets RESULT_OK with an
     * "idData" bundle.
     */
    private var isAddMembers = false
    /**
     * Refilled from each chooser result and sent to the view model by addGroupMember.
     */
    var selectedContacts: ArrayList<Contact> = ArrayList()
    /**
     * Name from the last mUpdateGroup reply. When it is not blank, leaving this screen returns it
     * as the "name" extra.
     */
    private var titleName: String? = null
    val mModel by viewModels<IMViewModel>()

    /**
     * File URL from the last upload; editGroup sends it as the value of a non-name change.
     */
    private var updateUrl: String? = null
    /**
     * Kept only while a permission check answers WAIT, so that onRequestPermissionsResult can
     * resume the pending photo call.
     */
    private var invokeParam: InvokeParam? = null

    /**
     * Hides the progress indicator for every message. Returning false lets the Handler's own
     * handleMessage run afterwards.
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        showProgress(false)
        if (msg.what == UPDATE_HEADIMG_OK) {
            // The message object is the value that mUploadFile delivered; its "fileUrl" entry is
            // shown at once and then sent to the server as the new icon.
            val resultMap = msg.obj as Map<String, Any>
            updateUrl = StrUtils.o2s(resultMap["fileUrl"])
            GlideUtil.getInstance().loadCircleImage(
                this@MySessionGroupActivity,
                R.drawable.default_contact_org,
                updateUrl,
                findViewById(R.id.mGroupHeadImageView)
            )
            editGroup("icon")
        }
        false
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mysession_detail)
        // Passes any saved state to the photo helper from initTakePhoto, when there is one.
        initTakePhoto()?.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setViewModel(mModel)
    }



    override fun initView() {
        sessionId = intent.getStringExtra("sessionId")
        messageSession = SessionDaoHelper.querySessionById(sessionId)
        var title: String? = ""
        var isSetTop = ""
        var isNodisturb = ""
        // Without a mySessionSetting entry both flags stay "false", so both switches start off.
        if (null != messageSession) {
            val gson = Gson()
            //其他信息的map
            val otherInfoMap: Map<String, Any> =
                gson.fromJson(messageSession!!.otherInfo, MutableMap::class.java) as Map<String, Any>
            val sessionSettingMap = otherInfoMap["mySessionSetting"] as Map<String, Any>?
            title = messageSession!!.title
            isSetTop = "false"
            isNodisturb = "false"
            if (sessionSettingMap != null) {
                isSetTop = StrUtils.o2s(sessionSettingMap["isTop"])
            }
            if (sessionSettingMap != null) {
                isNodisturb = StrUtils.o2s(sessionSettingMap["isNodisturb"])
            }
        } else {
            // finish() only schedules the close, so the view setup below still runs, with an empty
            // title and picture.
            showToast("数据错误")
            finish()
        }

        findViewById<CollapsingToolbarLayout>(R.id.mCollapsingToolbar).title = title
        findViewById<CollapsingToolbarLayout>(R.id.mCollapsingToolbar).expandedTitleGravity =
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        //让Toolbar充当ActionBar
        setSupportActionBar(findViewById<Toolbar>(R.id.mToolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        //返回箭头绑定事件
        findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener {
            // Same result logic as onBackPressed: a changed name and added members are reported
            // only when present.
            if (!StrUtils.isBlank(titleName) || isAddMembers) {
                val intent = Intent()
                if (!StrUtils.isBlank(titleName)) {
                    intent.putExtra("name", titleName)
                }
                if (isAddMembers) {
                    val bundle = Bundle()
                    bundle.putStringArrayList("ids", newIds)
                    intent.putExtra("idData", bundle)
                }
                setResult(RESULT_OK, intent)
            }
            this.finish()
        }

        findViewById<TextView>(R.id.mGroupNameTextView).text = title
        findViewById<TextView>(R.id.mGroupNameTextView).isClickable = true
        findViewById<TextView>(R.id.mGroupNameTextView).isEnabled = true
        findViewById<TextView>(R.id.mGroupNameTextView)
            .setOnClickListener(object : OnClickAvoidForceListener() {
                override fun onClickAvoidForce(view: View) {
                    showEditNameDialog()
                }
            })
        GlideUtil.getInstance().loadCircleImage(
            this,
            R.drawable.default_contact_org,
            if (messageSession != null) messageSession!!.sessionPic else "",
            findViewById(R.id.mGroupHeadImageView)
        )
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager

        //添加会话详情中群成员名字条目适配器
        mMemberInfoAdapter = SessionGroupAdapter(this, memberLists)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mMemberInfoAdapter
        // A switch is on only when its stored value becomes the string "true". The checked states
        // are set before initAction attaches listeners, so filling them in does not send a setting
        // change.
        findViewById<SwitchCompat>(R.id.mToTopSwitch).isChecked =
            "true" == isSetTop
        findViewById<SwitchCompat>(R.id.mUnAvoidSwitch).isChecked =
            "true" == isNodisturb
        initAction()
    }

    private fun initAction() {
        // The chooser's answer comes back in onActivityResult under CONTACTES_SESION_CREATOR.
        findViewById<ImageView>(R.id.mAddMemberButton).setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(view: View) {
                val intent = Intent(this@MySessionGroupActivity, ChooseUserActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("data", lastSelect)
                intent.putExtras(bundle)
                startActivityForResult(intent, CONTACTES_SESION_CREATOR)
            }
        })
        findViewById<ImageView>(R.id.mDeleteMemberButton).setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(view: View) {
                // Any return from the delete screen reloads the members, whatever its result code.
                val intentT = Intent(this@MySessionGroupActivity, DeleteGroupMembersActivity::class.java)
                intentT.putExtra("sessionId", sessionId)
                startActivityForResult(intentT, DELETE_GROUP_MEMBER)
            }
        })
        // Opens the contact detail screen named in IMConfig for the tapped member's emp_id.
        mMemberInfoAdapter.setOnRecyclerViewItemClick { item, position ->
            val intent = Intent()
            intent.setClassName(
                this@MySessionGroupActivity,
                IMConfig.ContactDetialActivity
            )
            intent.putExtra("userId", StrUtils.o2s(memberLists[position].emp_id))
            startActivity(intent)
        }
        findViewById<TextView>(R.id.mExitButton).setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(view: View) {
                val builder = AlertDialog.Builder(this@MySessionGroupActivity)
                builder.setTitle("提示")
                builder.setMessage("您确定要退出当前群组")
                builder.setPositiveButton(
                    "确定"

                ) { dialog, _ ->
                    deleteAndExitGroup()
                    dialog.dismiss()
                }
                builder.setNegativeButton(
                    "取消"
                ) { dialog, _ -> dialog.dismiss() }
                builder.show()
            }
        })

        // Each toggle sends the new state as the string "true" or "false", with "isTop" or
        // "isNodisturb" as the field name.
        findViewById<SwitchCompat>(R.id.mToTopSwitch).setOnCheckedChangeListener { _, isChecked ->
            sessionSetting(isChecked.toString(), "isTop")
        }

        findViewById<SwitchCompat>(R.id.mUnAvoidSwitch).setOnCheckedChangeListener { _, isChecked ->
            sessionSetting(isChecked.toString(), "isNodisturb")
        }
    }

    override fun initData() {
        // Fires after each getGroupMember reply. It hides the loading spinner and replaces the
        // list contents in place.
        mModel.groupMemberList.observe(this, Observer { memberInfoList: List<Contact> ->
            findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
            this.memberLists.clear()
            this.memberLists.addAll(memberInfoList)
            mMemberInfoAdapter.notifyDataSetChanged()
        })

        //添加成员成功
        mModel.mAddMemberSuccess.observe(this, Observer { isSuccess: Boolean ->
            if (isSuccess) {
                showToast("添加成员成功")
                isAddMembers = true
                queryGroupMembers()
            }
        })

        // Both fields come from the reply map, so an icon-only change also sets titleName from its
        // "name" entry. The session row is saved before the views are refreshed.
        mModel.mUpdateGroup.observe(this, Observer {
            titleName = StrUtils.o2s(it["name"])
            val groupIcon = StrUtils.o2s(it["icon"])
            messageSession!!.sessionPic = groupIcon
            messageSession!!.title = titleName
            SessionDaoHelper.insertOrReplaceMessageSession(messageSession)
            val glide = GlideUtil.getInstance()
            glide.loadCircleImage(
                this@MySessionGroupActivity,
                R.drawable.default_contact_org,
                messageSession!!.sessionPic,
                findViewById(R.id.mGroupHeadImageView)
            )
            findViewById<CollapsingToolbarLayout>(R.id.mCollapsingToolbar).title = titleName
            findViewById<TextView>(R.id.mGroupNameTextView)
                .text = titleName
        })

        //更改会话信息
        mModel.mChangeSetting.observe(this, Observer {
            val gson = Gson()
            val otherInfoMap =
                gson.fromJson(messageSession?.otherInfo, MutableMap::class.java) as MutableMap<String, Any>
            // As in initView, a session whose otherInfo has no mySessionSetting entry starts from
            // an empty map.
            val mySessionSettingMap = otherInfoMap["mySessionSetting"] as MutableMap<String, Any>? ?: mutableMapOf()
            if (it["isTop"] != null) {
                mySessionSettingMap["isTop"] = it["isTop"]!!
            }
            if (it["isNodisturb"] != null) {
                mySessionSettingMap["isNodisturb"] = it["isNodisturb"]!!
            }
            otherInfoMap["mySessionSetting"] = mySessionSettingMap
            // The session's putValues builds the new otherInfo from the merged map and the current
            // otherInfo string. The session is then saved, so the switches show the same state
            // next time.
            messageSession!!.otherInfo = messageSession!!.putValues(otherInfoMap, messageSession!!.otherInfo!!)
            SessionDaoHelper.insertOrReplaceMessageSession(messageSession)
        })

        //群头像上传完成
        mModel.mUploadFile.observe(this, Observer {
            // Forwards the upload result to mHandler, which also hides the progress indicator.
            mHandler.sendMessage(mHandler.obtainMessage(UPDATE_HEADIMG_OK, it))
        })

        //解散群/退群
        mModel.mDeleteAndExitSuccess.observe(this, Observer {
            // Sends the BROADCAST_DISMISS_MESSAGE_CHAT action before closing.
            val intent = Intent(Constant.BROADCAST_DISMISS_MESSAGE_CHAT)
            sendBroadcast(intent)
            finish()
        })

        // First member load; later loads follow a successful add or a return from the delete
        // screen.
        queryGroupMembers()
    }

    /**
     * 查询群成员
     */
    protected fun queryGroupMembers() {
        // Without a sessionId no query is made, so the spinner is never hidden.
        if (null != sessionId) {
            mModel.getGroupMember(sessionId!!)
        }
    }

    /**
     * 退群or解散
     */
    protected fun deleteAndExitGroup() {
        // Sends the current user's id from DE together with the session id.
        mModel.deleteAndExitGroup(sessionId, DE.getUserId())
    }

    /**
     * 添加群成员
     */
    protected fun addGroupMember() {
        mModel.addGroupMember(sessionId, selectedContacts)
    }

    /**
     * 更新群设置
     *
     * @param setParam 设置的值
     * @param type     设置的字段
     */
    protected fun sessionSetting(setParam: String, type: String) {
        mModel.changeSessionSetting(sessionId, type, setParam)
    }

    /**
     * 编辑群
     */
    protected fun editGroup(type: String) {
        // A name must be 2 to 12 characters inclusive: "AB" passes, while a 13-character name only
        // shows a toast and sends no request. Any other type sends updateUrl, or "" when no upload
        // has finished.
        var groupName = ""
        if ("name" == type) {
            groupName = this.groupName?.text.toString()
            if (groupName.length < 2 || groupName.length > 12) {
                showToast("请输入正确的群名称！")
                return
            }
        } else {
            groupName = updateUrl ?: ""
        }

        mModel.updateGroupDetail(sessionId, type, groupName)
    }

    /**
     * 显示群名修改dialog
     */
    protected fun showEditNameDialog() {
        val sessionGroup = layoutInflater
            .inflate(R.layout.layout_edit_group, null)
        groupName = sessionGroup.findViewById<View>(R.id.groupName_editText) as EditText
        // The cursor is placed at the length of the trimmed title. For "Team  " (6 characters, 4
        // after trimming) it lands at 4, before the trailing spaces.
        groupName!!.setText(messageSession!!.title)
        groupName!!
            .setSelection(groupName!!.text.trim { it <= ' ' }.length)
        val builder = AlertDialog.Builder(this, R.style.HasEditTextDialog)
        builder.setTitle("修改群名称")
        builder.setView(sessionGroup)
        builder.setPositiveButton(
            "确定"
        ) { dialog, _ ->
            closeSoftKeyboard()
            editGroup("name")
            dialog.dismiss()
        }
        builder.setNegativeButton(
            "取消"
        ) { dialog, _ ->
            closeSoftKeyboard()
            dialog.dismiss()
        }
        builder.show()
        groupName?.requestFocus()
    }

    /**
     * 监听activity返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The photo helper sees every result first, then the member requests are handled below.
        getMTakePhoto()?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Members are added only on RESULT_OK and when the chooser returned at least one contact
        // under "data".
        if (requestCode == CONTACTES_SESION_CREATOR && resultCode == RESULT_OK) {
            data?.let {
                selectedContacts.clear()
                if (it.hasExtra("data")) {
                    selectedContacts.addAll(it.getSerializableExtra("data") as ArrayList<Contact>)
                }
                if (selectedContacts.isNotEmpty()) {
                    addGroupMember()
                }
            }
        } else if (requestCode == DELETE_GROUP_MEMBER) {
            queryGroupMembers()
        }
    }

    override fun onBackPressed() {
        if (!StrUtils.isBlank(titleName) || isAddMembers) {
            val intent = Intent()
            if (!StrUtils.isBlank(titleName)) {
                intent.putExtra("name", titleName)
            }
            if (isAddMembers) {
                val bundle = Bundle()
                bundle.putStringArrayList("ids", newIds)
                intent.putExtra("idData", bundle)
            }
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    /**
     * The compressed image path is what gets prepared and uploaded.
     */
    override fun takeSuccess(result: TResult?) {
        if (result != null) {
            val image: TImage = result.image
            uploadFile(image.compressPath)
        }
    }

    /**
     * The helper's result map gives the prepared picture under "file"; that value, as a string,
     * becomes the upload's payload.
     */
    protected fun uploadFile(filePath: String?) {
        var picBase64Path = ""

        // The prepared picture's path is taken from the "file" entry of the helper's result; a
        // null entry becomes an empty string through o2s.
        picBase64Path = StrUtils.o2s(
            MsgChatDealUtil.dealPicBeforeUpload(
                this,
                filePath,
                false
            )["file"]
        )
        mModel.uploadFile(picBase64Path)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        initTakePhoto()?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Turns the system answer into a permission type; the handler then continues, or drops,
        // the photo call stored in invokeParam.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    /**
     * Checks the permission needed by the requested photo method. A WAIT answer stores the call so
     * it can resume after the permission dialog.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        val permissionType: PermissionManager.TPermissionType
        if (invokeParam != null) {
            val method = invokeParam.method
            permissionType = PermissionManager.checkPermission(TContextWrap.of(this), method)
            if (PermissionManager.TPermissionType.WAIT == permissionType) {
                this.invokeParam = invokeParam
            }
        } else {
            // A null request is handled by the base class.
            permissionType = super.invoke(invokeParam)
        }
        return permissionType
    }

    override fun takeFail(result: TResult?, msg: String?) {
    }

    override fun takeCancel() {
    }
}
