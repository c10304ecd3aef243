/*
 * Handles the page's contact-picking request. It parses the JSON parameters and keeps the contacts
 * already chosen in the "data" map. It records the page's callback name and message channel on the
 * activity, then opens the contact chooser under SELECT_CONTACT_REQUEST_CODE.
 */
package com.velvavo.eamp.ui.activity.webview

import core.eamp.cc.base.utils.StrUtils
import java.util.HashMap

internal class AndOcChooseContactsRunnable(
    /**
     * JS通道回调
     */
    private val jsToJava: EampWebActivity.JsToJava, private val paramStr: String?
) : Runnable {
    override fun run() {
        val paramsMap = jsToJava.activity.gson.fromJson<Map<String, Any>>(paramStr, ChooseContactsParamMapToken().type)

        //初始化选择的联系人,原由的联系人木有变动
        val selectedUids: MutableMap<String, Any> = HashMap()
        // A null or empty parameter string parses to a null map, so no chooser opens and no
        // callback is recorded.
        if (paramsMap != null) {
            if (paramsMap["data"] != null && paramsMap["data"] is MutableMap<*, *>) {
                selectedUids.putAll((paramsMap["data"] as Map<String, Any>?)!!)
            }

            jsToJava.activity.jsUserChooseCallBack = StrUtils.o2s(paramsMap["callback"])!!
            jsToJava.activity.callbackChannelMap[jsToJava.activity.jsUserChooseCallBack] = StrUtils.o2s(paramsMap["msgChannelId"])!!

            jsToJava.activity.webViewFun.chooseContactsFromNav(selectedUids, jsToJava.activity.SELECT_CONTACT_REQUEST_CODE)
        }
    }
}
