/*
 * Ends a user session. clearUserDetail sends the OAuth2 logout request, clears WebView cookies and
 * the saved user id, optionally stops push services, and blanks the in-memory user id and access
 * token. goToLoginActivity then restarts the UI at LoginActivity, and loginOut runs both steps in
 * that order.
 */
package com.velvavo.eamp.ui.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.velvavo.eamp.service.LoginService
import com.velvavo.eamp.ui.activity.login.LoginActivity
import core.eamp.cc.base.engine.DE
import core.eamp.cc.net.http.DataNullObserver
import core.eamp.cc.net.http.InternetUtil
import core.eamp.cc.push.EampPushSDK

object LoginUtil {
    fun loginOut(activity: Activity) {
        clearUserDetail(activity, true)
        goToLoginActivity(activity)
    }

    fun goToLoginActivity(activity: Activity) {
        val intent = Intent()
        intent.setClass(activity, LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK finishes every activity in the task before LoginActivity starts,
        // so no earlier screen stays behind it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        activity.startActivity(intent)
    }

    /*
   1. oauth2 退出
   2. 停止所有服务
   3. 清除信息，缓存等
    */
    fun clearUserDetail(activity: Activity, isHaveService: Boolean) {
        unRegistDevice()
        InternetUtil.subject(LoginService.oauth2LogOut(), DataNullObserver())

        clearCookies(activity)
        // Push services are stopped only when the caller passes isHaveService as true.
        if (isHaveService) {
            EampPushSDK.stopAllService(activity)
        }
        DE.userId = ""
        DE.setGlobalVar("C2_ACCESS_TOKEN", "")
        Log.e("退出了","LoginUtil")
    }

    private fun unRegistDevice() {
        // Prefers the HMS push token and falls back to the XIAOMI one when the HMS token is empty.
        var deviceToken = DE.getGlobalVar("HMS_PUSH_TOKONE")
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = DE.getGlobalVar("XIAOMI_PUSH_TOKONE")
        }
        val  map = HashMap<String,String?>()
        map["userId"] = DE.userId
        map["deviceToken"] = deviceToken
    }

    private fun clearCookies(context: Context) {
        // On older Android versions, CookieSyncManager must be created before CookieManager is
        // used.
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        // Besides the cookies, this blanks the userId saved under USER_INFO.
        SPUtils.put(context, "USER_INFO", "userId", "")
    }
}
