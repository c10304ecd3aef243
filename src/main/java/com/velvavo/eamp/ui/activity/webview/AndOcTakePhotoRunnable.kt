/*
 * Shows the activity's photo dialog with the type the page asked for.
 */
package com.velvavo.eamp.ui.activity.webview

class AndOcTakePhotoRunnable(private val jsToJava: EampWebActivity.JsToJava, private val type: String) : Runnable {
    override fun run() {
        jsToJava.activity!!.showTakePhoteDialog(type)
    }
}
