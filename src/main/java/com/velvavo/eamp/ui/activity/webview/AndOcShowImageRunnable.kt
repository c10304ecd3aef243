/*
 * Opens ImageShowActivity for one image sent by the page. Its "title" and "imageUrl" entries are
 * passed as the title and fileUrl extras.
 */
package com.velvavo.eamp.ui.activity.webview

import android.content.Intent
import com.meltano.eamp.im.ui.activity.ImageShowActivity
import com.google.gson.Gson
import core.eamp.cc.base.utils.StrUtils

class AndOcShowImageRunnable(private val jsToJava: EampWebActivity.JsToJava, private val params: String?) : Runnable {

    override fun run() {
        // A fresh Gson instance parses the parameters here, not the activity's shared one.
        val bean: Map<String, Any> = Gson().fromJson<Map<String, Any>>(params, ShowImageMapToken().type)

        val intent = Intent()
        intent.setClass(jsToJava.activity!!, ImageShowActivity::class.java)
        intent.putExtra("title", StrUtils.o2s(bean["title"]))
        intent.putExtra("fileUrl", StrUtils.o2s(bean["imageUrl"]))
        jsToJava.activity!!.startActivity(intent)
    }
}
