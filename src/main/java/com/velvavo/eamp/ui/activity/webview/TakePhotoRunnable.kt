package com.velvavo.eamp.ui.activity.webview

class TakePhotoRunnable(private val jsToJava: EampWebActivity.JsToJava, private val type: String) : Runnable {
    override fun run() {
        jsToJava.activity!!.showTakePhoteDialog(type)
    }
}
