/*
 * Shows the "about" screen for a public account linked to an IM session. onCreate resolves the
 * session and the account from the local database, initView wires the buttons and switches, and
 * initData fills them from the session's otherInfo JSON and the account's values, preferring the
 * session and falling back to the account. Toggling mute or pin sends a PUT whose result is posted
 * to mHandler, which merges the returned settings into the stored session. The follow switch POSTs
 * or DELETEs a favorite and updates the local account's "favorite" flag.
 */
package com.velvavo.eamp.ui.activity.im

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.dbhelper.PublicAccountHelper
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.meltano.eamp.im.dbhelper.SessionDaoHelper
import com.meltano.eamp.im.moudle.MessageSession
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.ui.utils.PubJumpUtils
import com.google.gson.Gson
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.net.http.ServerEngine
import java.util.HashMap

class MyPublicAccountDetailActivity : BaseActivity<BaseViewModel>() {
    /**
     * Message codes passed from network callbacks to mHandler, one OK/ERR pair per request type.
     */
    private val SESSION_SET_OK = 1016
    private val SESSION_SET_ERR = 1017
    private val PUBLIC_INFO_GET_OK = 1020
    private val PUBLIC_INFO_GET_ERR = 1021
    protected var sessionId: String? = null
    /**
     * True when the caller says so or when no session exists for sessionId; initData then hides
     * the mute, pin and history rows.
     */
    private var fromMarket = false

    private val mModel: BaseViewModel by viewModels()
    protected var messageSession: MessageSession? = null
    protected var mPublicAccount: PublicAccount? = null

    /**
     * Network results arrive here as Messages, so toasts, progress and session writes run on the
     * thread that created the Activity.
     */
    private val mHandler: Handler = Handler(Handler.Callback { msg ->
        showProgress(false)
        when (msg.what) {
            SESSION_SET_OK -> {
                showToast("设置成功")
                // obj is the "data" entry of the PUT response; it is merged into otherInfo and the
                // session is saved again, so a later initData reads the new state.
                val map = msg.obj as Map<String, Any>?
                if (map != null) {
                    val otherInfo = messageSession!!.otherInfo!!
                    messageSession!!.otherInfo = messageSession!!.putValues(map, otherInfo);
                    SessionDaoHelper.insertOrReplaceMessageSession(messageSession)
                }
            }
            SESSION_SET_ERR -> showToast("设置失败")
            PUBLIC_INFO_GET_OK -> {
                showProgress(false)
                // Rebuilds the account from the response's "data" map and redraws the whole
                // screen.
                val map = msg.obj as Map<String, Any>
                val data = map["data"] as Map<String, Any>
                mPublicAccount = PublicAccount(data)
                initData()
            }
            PUBLIC_INFO_GET_ERR -> {
                showProgress(false)
                showToast("查询应用详情失败！")
            }
        }
        false
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myapplication_detail)
        // The same id is used as the session key, as the first public account lookup key and in
        // the setting URL.
        sessionId = intent.getStringExtra("sessionId")
        if (StrUtils.isEmpty(sessionId)) {
            showToast("无法获取应用详情！");
            // Returning here skips setViewModel(mModel).
            return;
        }
        val intent = intent
        fromMarket = intent.getBooleanExtra("fromMarket", false)
        if (!fromMarket) {
            messageSession = SessionDaoHelper.querySessionById(sessionId)
            if (messageSession == null) {
                fromMarket = true
            }
        }
        // The account is looked up by sessionId first, then by the session's oppositeId, for
        // sessions whose id differs from the account id.
        mPublicAccount = PublicAccountHelper.getPublicById(sessionId)
        if (mPublicAccount == null) {
            if (messageSession != null) {
                mPublicAccount = PublicAccountHelper.getPublicById(messageSession!!.oppositeId)
            }
        }
        // At least one source is needed, because initData takes title and icon from either one.
        if (mPublicAccount == null && messageSession == null) {
            showToast("获取该微应用信息详情失败,请退出重试！")
            return
        }
        setViewModel(mModel)
    }

    override fun initView() {
         getMTitleBar()?.setLeftTitleText("关于")
        findViewById<TextView>(R.id.mHistoryMessage).setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                finish()
            }
        })
        findViewById<Button>(R.id.mApplicationButton).setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                PubJumpUtils.pubJumpTo(this@MyPublicAccountDetailActivity, mPublicAccount!!);
            }
        })
        // Switches start unchecked; initData sets their real state afterwards.
        findViewById<SwitchCompat>(R.id.mNoticeSwitch).isChecked = false
        // The checked state is sent as the string "true" or "false" under the key isNodisturb.
        findViewById<SwitchCompat>(R.id.mNoticeSwitch).setOnCheckedChangeListener { buttonView, isChecked -> sessionSetting(if (isChecked) "true" else "false", "isNodisturb") }
        findViewById<SwitchCompat>(R.id.mTopSwitch).isChecked = false
        findViewById<SwitchCompat>(R.id.mTopSwitch).setOnCheckedChangeListener { buttonView, isChecked -> sessionSetting(if (isChecked) "true" else "false", "isTop") }
        findViewById<SwitchCompat>(R.id.mAboutSwitch).isChecked = false
        // Uses a click listener rather than a check-change listener, so setting isChecked in code
        // (initData, rollbacks) sends no request.
        findViewById<SwitchCompat>(R.id.mAboutSwitch).setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                onPubAttentionSwitchClick();
            }
        })
    }

    /**
     * 关注/取消关注
     */
    private fun onPubAttentionSwitchClick() {
        // On click the switch has already toggled, so the negated value is the state before the
        // click. Example: it was checked (following), the click unchecks it, attention is true,
        // and the unfollow dialog opens.
        val attention = !findViewById<SwitchCompat>(R.id.mAboutSwitch).isChecked
        // Default-entry accounts cannot be unfollowed; if the click unchecked the switch, it is
        // flipped back and nothing is sent.
        val defaultEntry = (mPublicAccount as PublicAccount).getValue("defaultEntry") == true
        if (mPublicAccount != null && defaultEntry) {
            if (!findViewById<SwitchCompat>(R.id.mAboutSwitch).isChecked) {
                showToast("默认应用不可取消关注")
                findViewById<SwitchCompat>(R.id.mAboutSwitch).isChecked = !findViewById<SwitchCompat>(R.id.mAboutSwitch).isChecked
                return
            }
        }
        // "取消" flips the switch back; "确定" sends type "0", which is a DELETE.
        if (mPublicAccount != null && attention) {
            AlertDialog.Builder(this)
                    .setTitle("要取消关注“" + mPublicAccount!!.appName + "”吗？")
                    .setMessage("取消关注后此应用将不会在工作台首页显示!")
                    .setNegativeButton("取消") { negativeDialog, whichButton ->
                        findViewById<SwitchCompat>(R.id.mAboutSwitch).isChecked = !findViewById<SwitchCompat>(R.id.mAboutSwitch).isChecked
                    }
                    .setPositiveButton("确定") { positiveDialog, whichButton -> subCribePub(mPublicAccount!!.appId, "0"); }
                    .setCancelable(false)
                    .show()
        } else {
            // The switch was unchecked before the click, so this follows with type "1", which is a
            // POST.
            subCribePub(mPublicAccount!!.appId, "1")
        }
    }


    override fun initData() {
        // Title and icon prefer the session, then the account, else an empty string.
        val title = if (messageSession != null) messageSession!!.title else if (mPublicAccount != null) mPublicAccount!!.appName else ""
        getMTitleBar()?.setLeftTitleText("关于$title")
        findViewById<TextView>(R.id.mApplicationName).text = title
        val icon = if (messageSession != null) messageSession!!.sessionPic else if (mPublicAccount != null) mPublicAccount!!.headImg else ""
        GlideUtil.getInstance().loadCircleImage(this, core.eamp.cc.net.R.drawable.icon_default_work, icon, findViewById<ImageView>(R.id.mApplicationIcon))
        val desc: Any? = if (mPublicAccount == null) "" else mPublicAccount?.getValue("desc")
        findViewById<TextView>(R.id.mApplicationIntroduceText).text = StrUtils.o2s(desc)
        // The open button is hidden without an account, since its click dereferences
        // mPublicAccount.
        findViewById<Button>(R.id.mApplicationButton).visibility = if (mPublicAccount == null) View.GONE else View.VISIBLE
        findViewById<FrameLayout>(R.id.mNoticeMessage).visibility = if (fromMarket) View.GONE else View.VISIBLE
        findViewById<FrameLayout>(R.id.mTopMessage).visibility = if (fromMarket) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.mHistoryMessage).visibility = if (fromMarket) View.GONE else View.VISIBLE

        // The account may be null here, in which case the follow switch shows unchecked.
        val attento = mPublicAccount?.getValue("attention")
        var attention = attento == true

        val defaultEntry = mPublicAccount?.getValue("defaultEntry") == true
        // Default-entry accounts show as followed even when their attention flag is false,
        // matching the rule in onPubAttentionSwitchClick.
        findViewById<SwitchCompat>(R.id.mAboutSwitch).isChecked = attention || defaultEntry
        if (!fromMarket) {
            var mute = false
            var top = false
            val gson = Gson()
            // otherInfo is JSON whose "mySessionSetting" map holds the string flags. Example:
            // {"mySessionSetting":{"isTop":"true"}} gives top true and mute false. A missing map
            // gives both false, and any parse failure leaves both false.
            try {
                val otherInfo = messageSession!!.otherInfo
                val otherMap = gson.fromJson(otherInfo, MutableMap::class.java) as Map<String, Any>
                val mySetting = otherMap["mySessionSetting"] as Map<String, Any>?
                val isMute = if (mySetting != null) StrUtils.o2s(mySetting["isNodisturb"]) else "false"
                val isTop = if (mySetting != null) StrUtils.o2s(mySetting["isTop"]) else "false"
                mute = "true" == isMute
                top = "true" == isTop
            } catch (e: Exception) {
                e.printStackTrace()
            }
            findViewById<SwitchCompat>(R.id.mNoticeSwitch).isChecked = mute
            findViewById<SwitchCompat>(R.id.mTopSwitch).isChecked = top
        }
    }

    private fun sessionSetting(setParam: String, type: String) {
        showProgress(true)
        // Each request carries a single key; any other type sends an empty map.
        val map = HashMap<String, Any>()
        if ("isTop" == type) {
            map["isTop"] = setParam
        } else if ("isNodisturb" == type) {
            map["isNodisturb"] = setParam
        }
        val url = String.format("/im/v1/mysessions/%s/setting", sessionId)
        // Both outcomes go through mHandler; on success only the response's "data" entry is
        // forwarded.
        ServerEngine.serverCallRest("PUT", url, null, map) { s, map, success, statusCode, response1, response2 ->
            val message = Message.obtain()
            if (success) {
                message.what = SESSION_SET_OK
                message.obj = map!!["data"]
                mHandler.sendMessage(message)
            } else {
                message.what = SESSION_SET_ERR
                message.obj = response1
                mHandler.sendMessage(message)
            }
            return@serverCallRest false
        }
    }

    override fun onBackPressed() {
        // Always reports RESULT_OK, however the screen was used.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Type "0" unfollows with DELETE, and any other value follows with POST. appId is sent as both
     * "id" and "appId", together with the global categoryId.
     */
    fun subCribePub(appId: String?, type: String) {
        val param: MutableMap<String, Any?> = HashMap()
        param["categoryId"] = DE.getGlobalVar("categoryId")
        param["id"] = appId
        param["appId"] = appId
        ServerEngine.serverCallRest(if ("0" == type) "DELETE" else "POST", "/app/v1/favorites", param, null) { url, requestData, success, errorCode, response, responseData ->
            if (success) {
                // Prefers the stored account whose id matches the response's "id", otherwise uses
                // the current one; its "favorite" flag is set to match the request and saved. The
                // switch is left as the user set it.
                var appAccount = PublicAccountHelper.getPublicById(StrUtils.o2s(responseData?.get("id")))
                if (appAccount == null) {
                    appAccount = mPublicAccount
                }
                if (appAccount != null) {
                    if ("0" == type) {
                        appAccount!!.putValue("favorite", false)
                    } else {
                        appAccount!!.putValue("favorite", true)
                    }
                    PublicAccountHelper.updatePublicAccount(appAccount)
                }
            } else {
                // On failure the switch toggle is undone on the UI thread, and
                // errorData.errorMessage from requestData is shown, or a generic busy message if
                // either is missing.
                runOnUiThread {
                    findViewById<SwitchCompat>(R.id.mAboutSwitch).isChecked = !findViewById<SwitchCompat>(R.id.mAboutSwitch).isChecked
                    val err = requestData?.get("errorData") as Map<String, Any>?
                    if (err != null) {
                        val error = err!!["errorMessage"] as String?
                        showToast(if (error == null) "服务器繁忙，请稍后再试" else error)
                    } else {
                        showToast("服务器繁忙，请稍后再试")
                    }
                }
            }
            false
        }
    }
}
