/*
 * Reports a multi-file upload result to the page under the given callback. It then posts an OK or
 * FAIL message to the activity's handler.
 */
package com.velvavo.eamp.ui.activity.webview

import core.eamp.cc.net.http.ServerCallback

class AndOcUploadMultiFileCallback(private val jsToJava: EampWebActivity.JsToJava, private val callback: String) : ServerCallback {
    override fun serverCallback(tag: String?, data: Map<String, Any>?, success: Boolean, code: Int, result: String?, extra: Map<String, Any>?): Boolean {
        if (success) {
            jsToJava.activity!!.jsAbilityActionSuccess2WebView(callback, result!!, data!!)
        } else {
            jsToJava.activity!!.jsAbilityActionFail2WebView(callback, result!!)
        }
        // The handler message goes out after the page reply, on success and failure alike.
        jsToJava.activity!!.mHandler!!.sendEmptyMessage(if (success) jsToJava.activity!!.MSG_JS_MULIPHOTO_UPLOAD_OK else jsToJava.activity!!.MSG_JS_MULIPHOTO_UPLOAD_FAIL)
        return false
    }
}
