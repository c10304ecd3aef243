/*
 * Relays a gateway call's answer to the web page through the activity's jsServerCallCallBack,
 * tagged with msgChannelId. Both server-reported errors and transport errors go back as a fail
 * message.
 */
package com.velvavo.eamp.ui.activity.webview

import com.velvavo.eamp.base.util.GsonUtil
import core.eamp.cc.net.http.DataStringObserver
import java.util.HashMap

internal class AndOcGatewayServerCallObserver(private val jsToJava: EampWebActivity.JsToJava, private val msgChannelId: String) : DataStringObserver() {
    override fun onNext(it: String) {
        // The success reply takes a map, so a JSON array body is wrapped as {"data": [...]}. Any
        // other body is parsed as an object, and a null parse result sends an empty map.
        if (it.startsWith("[")) {
            //json列表
            val dataMap: MutableMap<String, Any> = HashMap()
            dataMap["data"] = GsonUtil.fromJsonToList<Any>(it)
            jsToJava.activity.jsAbilityActionSuccess2WebView(jsToJava.activity.jsServerCallCallBack, "success", dataMap, msgChannelId)
        } else {
            jsToJava.activity.jsAbilityActionSuccess2WebView(jsToJava.activity.jsServerCallCallBack, "success", GsonUtil.fromJson<Any>(it, GatewayServerCallResultMapToken().type) as HashMap<String, Any>?
                    ?: HashMap<String, Any>(), msgChannelId)
        }
    }

    override fun onNextError(t: String) {
        jsToJava.activity.jsAbilityActionFail2WebView(jsToJava.activity.jsServerCallCallBack, "fail：$t", msgChannelId)
    }

    override fun onError(e: Throwable) {
        jsToJava.activity.jsAbilityActionFail2WebView(jsToJava.activity.jsServerCallCallBack, "fail：" + e?.message, msgChannelId)
    }
}
