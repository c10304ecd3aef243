/*
 * Detail screen for a one-to-one chat session: it shows the other party, lets the user toggle
 * do-not-disturb and pinning, and can start a group chat with more people. initView loads the
 * session from local storage by the intent's sessionId. It reads the saved settings from the
 * session's otherInfo JSON to set the switches and seeds lastSelect with the other party and the
 * current user. Switch changes go to the view model, and each mChangeSetting emission is merged
 * back into otherInfo and saved locally. Chosen members come back through onActivityResult to
 * createGroup. createGroupResult then stores the new session, opens its chat and closes this
 * screen.
 */
package com.meltano.eamp.im.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper
import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.R
import com.meltano.eamp.im.config.IMConfig
import com.meltano.eamp.im.dbhelper.SessionDaoHelper
import com.meltano.eamp.im.moudle.MessageSession
import com.meltano.eamp.im.ui.viewmodel.IMViewModel
import com.velvavo.eamp.base.activity.BaseActivity
import com.google.gson.Gson
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.base.utils.StrUtils

class SessionPrivateDetailActivity : BaseActivity<IMViewModel>() {
    private val verticalDataList = ArrayList<String>()
    /**
     * Holds "true" or "false" from the saved settings, or "" when no session was found, which
     * leaves the switch unchecked.
     */
    var isTop: String = ""
    var isNodisturb: String = ""
    private var sessionId: String? = null
    private var messageSession: MessageSession? = null
    /**
     * Passed to the member chooser as the starting selection and replaced by the chooser's result.
     */
    var lastSelect: ArrayList<Contact> = ArrayList()

    /**
     * Request code that onActivityResult matches to recognise the chooser's reply.
     */
    private val CONTACTES_SESION_CREATOR = 20001

    val mModel: IMViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_session_private_detail)
        setViewModel(mModel)
    }

    override fun initView() {
        sessionId = intent.getStringExtra("sessionId");
        // May be null; the safe calls below still let the screen show, with an empty title.
        messageSession = SessionDaoHelper.querySessionById(sessionId)
        if (messageSession != null) {
            val gson = Gson()
            val infoMap = gson.fromJson(
                messageSession?.otherInfo,
                Map::class.java
            ) as Map<String, Any>
            val mySessionSettingMap = infoMap["mySessionSetting"] as Map<*, *>?
            isTop = if (mySessionSettingMap != null) StrUtils.o2s(mySessionSettingMap["isTop"]) else "false"
            isNodisturb = if (mySessionSettingMap != null) StrUtils.o2s(mySessionSettingMap["isNodisturb"]) else "false"
            verticalDataList.add("消息免打扰")
            verticalDataList.add("会话置顶")
            val c = Contact()
            c.emp_id = messageSession?.oppositeId
            // The pk id is the opposite id prefixed with an underscore, for example "_42" for id
            // "42".
            c.emp_pk_id = "_" + messageSession?.oppositeId
            c.emp_name = messageSession?.title
            c.emp_head_img = messageSession?.sessionPic
            lastSelect.add(c)
            // The current user is added only if found in the local contacts.
            val myUser = ContactDaoHelper.queryContactById(DE.userId)
            if (myUser != null) {
                lastSelect.add(myUser)
            }
        }
        getMTitleBar()?.setLeftTitleText(messageSession?.title ?: "")
        initVerticalRecyclerView()
        initHeadData()

    }

    override fun initData() {

        mModel.mChangeSetting.observe(this, {
            val gson = Gson()
            val infoMap = gson.fromJson(
                messageSession?.otherInfo,
                Map::class.java
            ) as MutableMap<String, Any>
            // A missing "mySessionSetting" entry starts as an empty map, as initView tolerates its
            // absence.
            val mySessionSetingMap = infoMap["mySessionSetting"] as MutableMap<String, Any>? ?: mutableMapOf()
            // Only keys present in the emitted map overwrite saved values. An emission of
            // {"isTop":"true"} changes isTop and keeps the stored isNodisturb.
            it["isTop"]?.also {
                mySessionSetingMap["isTop"] = it
            }
            it["isNodisturb"]?.also {
                mySessionSetingMap["isNodisturb"] = it
            }
            infoMap.set("mySessionSetting", mySessionSetingMap)
            // The merged map is written back into otherInfo before the session is saved, so the
            // next parse sees the new settings.
            messageSession!!.otherInfo = messageSession!!.putValues(infoMap, messageSession!!.otherInfo!!)
            SessionDaoHelper.insertOrReplaceMessageSession(messageSession)
        })

        mModel.createGroupResult.observe(this, {
            // Closes any open message details screen, since the user moves on to the new group
            // chat.
            MessageDetailsActivity.instance?.finish()
            showToast("创建讨论组成功")
            // Saves the new group session from the result map so the chat screen can load it by
            // id.
            SessionDaoHelper.updateMessageSession(mutableListOf<LinkedHashMap<String, Any>>().also { l ->
                l.add(it)
            })
            val intent = Intent().apply {
                setClassName(this@SessionPrivateDetailActivity, IMConfig.ChatActivity)
                putExtra("sessionId", StrUtils.o2s(it["id"]))
            }
            startActivity(intent)
            finish()
        })
    }

    private fun initHeadData() {
        GlideUtil.getInstance().loadCircleImage(this , R.drawable.default_contact_man,messageSession?.sessionPic , findViewById<ImageView>(R.id.mHeadImageView))
        findViewById<TextView>(R.id.mNameTextView).text = messageSession?.title
        findViewById<LinearLayout>(R.id.mUserLayout).setOnClickListener {
            val intent: Intent = Intent().apply {
                setClassName(this@SessionPrivateDetailActivity, IMConfig.ContactDetialActivity)
                putExtra("userId", messageSession?.oppositeId)
            }
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.mAddOtherLayout).setOnClickListener {
            val intent: Intent = Intent().apply {
                setClassName(this@SessionPrivateDetailActivity, IMConfig.IMChooseUserActivity)
                val bundle = Bundle()
                bundle.putSerializable("data", lastSelect)
                putExtras(bundle)
            }
            startActivityForResult(intent, CONTACTES_SESION_CREATOR)
        }
    }


    /**
     * 设置下半部分数据
     */
    private fun initVerticalRecyclerView() {
        // The checked state is set before listeners are attached, so restoring saved values does
        // not send a settings change.
        findViewById<SwitchCompat>(R.id.mMessageNotTellMe).isChecked = ("true" == isNodisturb)
        findViewById<SwitchCompat>(R.id.mToTop).isChecked = ("true" == isTop)

        // Each toggle sends "true" or "false" for its key; the local record is updated only when
        // mChangeSetting emits.
        findViewById<SwitchCompat>(R.id.mMessageNotTellMe).setOnCheckedChangeListener { _, b ->
            sessionSetting(if (b) "true" else "false", "isNodisturb")
        }
        findViewById<SwitchCompat>(R.id.mToTop).setOnCheckedChangeListener { _, b ->
            sessionSetting(if (b) "true" else "false", "isTop")
        }
    }

    /**
     * param is the value and type is the setting key; the view model receives them as session id,
     * key, value.
     */
    private fun sessionSetting(param: String, type: String) {
        mModel.changeSessionSetting(sessionId, type, param)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request, cancellation or reply without a "data" extra is ignored.
        if (requestCode == CONTACTES_SESION_CREATOR && resultCode == RESULT_OK && data != null && data.hasExtra("data")) {
            // Replacing lastSelect makes a reopened chooser start from the last choice.
            lastSelect = data.getSerializableExtra("data") as ArrayList<Contact>
            // An empty selection creates no group.
            if (lastSelect.size > 0) {
                mModel.createGroup(lastSelect)
            }
        }
    }
}
