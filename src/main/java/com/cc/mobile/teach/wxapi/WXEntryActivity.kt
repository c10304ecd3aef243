/*
 * Runs the WeChat login round trip inside one activity. onCreate either passes an incoming WeChat
 * callback to the SDK or sends a new SendAuth request, and the SDK then calls onResp.
 * fetchUserInfo makes two blocking GET calls on a background thread: the first turns the code into
 * an access token and openid, and the second reads the user info with them. The answer comes back
 * to the main thread through runOnUiThread to deliver, which always finishes the activity. api is
 * set in onCreate, and onNewIntent relies on it being ready.
 */
package com.cc.mobile.teach.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velvavo.eamp.ui.activity.login.LoginActivity
import core.eamp.cc.config.EampConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.concurrent.thread

/**
 * WeChat login. Started by LoginActivity for a result: sends the auth request to WeChat. WeChat
 * calls back here with a code, which is exchanged for the user info; the info goes back as JSON
 * under "unionId" with type "wechat" (as a result, or by starting LoginActivity when this
 * instance was not started for a result).
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private val appId = "YOUR_WX_APP_ID"
    private val appSecret = "YOUR_WX_APP_SECRET"
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, appId, true)
        // registerApp is called with the same appId given to createWXAPI, before any request is
        // sent through api.
        api.registerApp(appId)
        // handleIntent returns true when the intent is a WeChat callback, and the SDK then calls
        // onResp; only a plain launch goes on to send a new auth request.
        if (!api.handleIntent(intent, this)) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "login"
            // If sendReq fails, nothing will ever call back, so the activity closes at once.
            if (!api.sendReq(req)) {
                finish()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent current, because the WeChat callback can arrive while this
        // activity is already running.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Only a successful SendAuth answer that carries a code goes on; a cancel, a denial or any
        // other response type ends the flow with no data.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && resp.code != null) {
            fetchUserInfo(resp.code)
        } else {
            Log.d("WXEntryActivity", "auth ended: " + resp?.errCode)
            finish()
        }
    }

    private fun fetchUserInfo(code: String) {
        // The WeChat API calls go to the app's server setting ("teach.server", see EampConfig).
        val base = EampConfig.GATEWAY_URI + "/"
        // The calls block, so they run on a new thread; userInfo stays null if any step fails or
        // throws.
        thread {
            var userInfo: String? = null
            try {
                val client = OkHttpClient()
                val token = get(client, base + "sns/oauth2/access_token?appid=" + appId + "&secret=" + appSecret +
                        "&code=" + code + "&grant_type=authorization_code")
                // The token answer is parsed as a generic map; if access_token or openid is
                // missing, the second call is skipped and userInfo stays null.
                val map: Map<String, Any>? = Gson().fromJson(token, object : TypeToken<Map<String, Any>>() {}.type)
                val accessToken = map?.get("access_token") as String?
                val openId = map?.get("openid") as String?
                if (accessToken != null && openId != null) {
                    userInfo = get(client, base + "sns/userinfo?access_token=" + accessToken + "&openid=" + openId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // deliver touches the activity, so it is posted back to the main thread.
            runOnUiThread { deliver(userInfo) }
        }
    }

    private fun get(client: OkHttpClient, url: String): String? {
        // use closes the response; a missing body gives null, and the HTTP status is not checked,
        // so an error body is returned as text.
        client.newCall(Request.Builder().url(url).build()).execute().use { return it.body()?.string() }
    }

    private fun deliver(userInfo: String?) {
        if (userInfo != null) {
            val data = Intent()
            data.putExtra("unionId", userInfo)
            data.putExtra("type", "wechat")
            // callingActivity is non-null only when the activity was started for a result;
            // otherwise LoginActivity is started with the same extras.
            if (callingActivity != null) {
                setResult(RESULT_OK, data)
            } else {
                data.setClass(this, LoginActivity::class.java)
                data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(data)
            }
        }
        // Finishes on success and on failure alike; when the info is null no result is set, so the
        // caller gets RESULT_CANCELED.
        finish()
    }
}
