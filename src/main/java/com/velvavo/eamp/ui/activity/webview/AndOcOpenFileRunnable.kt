/*
 * Opens the local file named by the page's "file" entry in a viewer chosen from its MIME type. The
 * outcome is reported to jsOpenFileCallBack.
 */
package com.velvavo.eamp.ui.activity.webview

import core.eamp.cc.base.utils.FileUtil
import java.io.File
import java.util.HashMap

internal class AndOcOpenFileRunnable(
    /**
     * JS通道回调
     */
    private val jsToJava: EampWebActivity.JsToJava, private val openMap: Map<String, Any>) : Runnable {
    override fun run() {
        // Any failure, such as no installed app for the type, is caught and sent to the page as a
        // fail message.
        try {
            val type = FileUtil.getMIMEType(openMap["file"].toString())
            val intent = FileUtil.getUriIntent(jsToJava.activity, type, File(openMap["file"].toString()))
            jsToJava.activity.startActivity(intent)
            jsToJava.activity.jsAbilityActionSuccess2WebView(jsToJava.activity.jsOpenFileCallBack, "打开成功", HashMap<String, Any>())
        } catch (e: Exception) {
            e.printStackTrace()
            jsToJava.activity.jsAbilityActionFail2WebView(jsToJava.activity.jsOpenFileCallBack, "打开失败！")
        }
    }
}
