/*
 * Handles the page's back request. With type "0" and web history available, it steps back and
 * reloads. In every other case, including null data, it closes the activity.
 */
package com.velvavo.eamp.ui.activity.webview

import android.webkit.WebView
import com.cc.mobile.teach.R

internal class AndOcGoBackRunnable(private val jsToJava: EampWebActivity.JsToJava, private val backData: Map<*, *>?) : Runnable {
    override fun run() {
        if (null != backData && "0" == backData["type"] && jsToJava.activity.findViewById<WebView>(R.id.webView).canGoBack()) {
            jsToJava.activity.findViewById<WebView>(R.id.webView).goBack() //后退
            jsToJava.activity.findViewById<WebView>(R.id.webView).reload()
        } else {
            jsToJava.activity.finish()
        }
    }
}
