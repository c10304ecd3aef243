/*
 * Permission-granted action for the location request; all it does is start location on the
 * activity.
 */
package com.velvavo.eamp.ui.activity.webview

import com.yanzhenjie.permission.Action

internal class AndOcGetLocationGranted(
    /**
     * JS通道回调
     */
    private val jsToJava: EampWebActivity.JsToJava) : Action<List<String>> {
    override fun onAction(permissions: List<String>) {
        jsToJava.activity.startLocation()
    }
}
