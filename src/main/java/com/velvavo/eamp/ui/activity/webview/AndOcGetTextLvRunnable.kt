/*
 * Answers the page's font-level query. It reads the stored level from preferences, defaulting to
 * 1, and records the page's callback and channel on the activity. It then replies with the level
 * under "lv".
 */
package com.velvavo.eamp.ui.activity.webview

import com.velvavo.eamp.ui.utils.SPUtils
import core.eamp.cc.base.utils.StrUtils
import java.util.HashMap

internal class AndOcGetTextLvRunnable(
    /**
     * JS通道回调
     */
    private val jsToJava: EampWebActivity.JsToJava, private val userInfoParams: String?) : Runnable {
    override fun run() {
        //从偏好设置里面取得字体大小
        val currentLV = SPUtils.get(jsToJava.activity, "TextFontSize", "lv", 1) as Int

        val params = jsToJava.activity.gson.fromJson<Map<String, Any>>(userInfoParams, GetTextLvParamMapToken().type)

        jsToJava.activity.jsGetTextFontLVCallBack = StrUtils.o2s(params["callback"])!!
        jsToJava.activity.callbackChannelMap[jsToJava.activity.jsGetTextFontLVCallBack] = StrUtils.o2s(params["msgChannelId"])!!

        //回传
        val resData: MutableMap<String, Any> = HashMap()
        // The level is sent as text, so a stored 2 goes out as "2".
        resData["lv"] = "" + currentLV.toString() //字体等级
        jsToJava.activity.jsAbilityActionSuccess2WebView(jsToJava.activity.jsGetTextFontLVCallBack, "获取用户设置的字体等级成功", resData)
    }
}
