/*
 * Permission-denied action for the location request: it tells the page through jsLocationCallBack
 * that no permission was granted, and location is not started.
 */
package com.velvavo.eamp.ui.activity.webview

import com.yanzhenjie.permission.Action

internal class AndOcGetLocationDenied(
    /**
     * JS通道回调
     */
    private val jsToJava: EampWebActivity.JsToJava) : Action<List<String>> {
    override fun onAction(permissions: List<String>) {
        jsToJava.activity.jsAbilityActionFail2WebView(jsToJava.activity.jsLocationCallBack, "未获取到权限")
    }
}
