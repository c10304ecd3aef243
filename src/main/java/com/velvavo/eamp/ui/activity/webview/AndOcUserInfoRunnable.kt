/*
 * Answers the page's user-info request. It first records the page's callback and channel on the
 * activity, then builds a map of the login user's id and name, the C2 access, refresh and SSO
 * tokens, and the category, role and org values. Stored roles and details are added before the map
 * is sent back as a success.
 */
package com.velvavo.eamp.ui.activity.webview

import android.util.Log
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.StrUtils

class AndOcUserInfoRunnable(private val jsToJava: EampWebActivity.JsToJava, private val userInfoParams: String?) : Runnable {

    override fun run() {
        Log.e("EampWebActivity","and_oc_userInfo")
        val bean = jsToJava.activity!!.gson.fromJson(userInfoParams, Map::class.java) as Map<String, Any>?
        jsToJava.activity!!.jsGetUserInfoCallBack = StrUtils.o2s(bean?.get("callback"))
        jsToJava.activity!!.callbackChannelMap.put(jsToJava.activity!!.jsGetUserInfoCallBack,
                StrUtils.o2s(bean?.get("msgChannelId")))
        val user = LoginUserHelper.getLoginUser(DE.userId)
        val result = HashMap<String, Any?>()
        result["userId"] = DE.userId
        // An unknown login user gives an empty name rather than a failure.
        result["userName"] = if (user != null) user.userName else ""
        result["C2AT"] = DE.getGlobalVar("C2_ACCESS_TOKEN")
        result["C2RT"] = DE.getGlobalVar("C2_REFRESH_TOKEN")
        result["C2ST"] = DE.getGlobalVar("SSO_TOKEN")
        result["categoryId"] = DE.getGlobalVar("categoryId")
        result["dbsRole"] = DE.getGlobalVar("dbsRole")
        result["orgId"] = DE.getGlobalVar("orgId")
        // Roles and details are stored per user id as JSON text and parsed into maps here. Blank
        // text leaves the key out of the reply.
        val userRole = DE.getGlobalVar("SP_UERER_ROLES", DE.userId!!)
        // A parse error is only logged, so the reply still goes out. A bad roles value also skips
        // the details, because both are in one try block.
        try {
            if (!StrUtils.isBlank(userRole)) {
                result["roles"] = jsToJava.activity!!.gson.fromJson(userRole, Map::class.java)
            }

            val userDetail = DE.getGlobalVar("SP_UERER_DETAIL", DE.userId!!)
            if (!StrUtils.isBlank(userDetail)) {
                result["detail"] = jsToJava.activity!!.gson.fromJson(userDetail, Map::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsToJava.activity!!.jsAbilityActionSuccess2WebView(jsToJava.activity!!.jsGetUserInfoCallBack, "获取用户信息成功",
                result)
    }
}
