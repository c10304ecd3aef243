/*
 * Forwards the page's image url to the activity's webViewFun.getGlideCachePic; nothing else
 * happens here.
 */
package com.velvavo.eamp.ui.activity.webview

internal class AndOcSavePhotoRunnable(
    /**
     * JS通道回调
     */
    private val jsToJava: EampWebActivity.JsToJava, private val url: String) : Runnable {
    override fun run() {
        jsToJava.activity.webViewFun.getGlideCachePic(url)
    }
}
