/*
 * Starts DeleteMembersActivity with the page's title, subtitle and user id list. Its answer is
 * expected in the activity's result handler under OPERATE_FIXUSER_RESULT_CODE.
 */
package com.velvavo.eamp.ui.activity.webview

import android.content.Intent
import java.util.ArrayList

internal class AndOcOperateFixUserRunnable(
    /**
     * JS通道回调
     */
    private val jsToJava: EampWebActivity.JsToJava, private val title: String, private val subtitle: String, private val userIds: ArrayList<String>) : Runnable {
    override fun run() {
        val deleteUserIntent = Intent(jsToJava.activity, DeleteMembersActivity::class.java)
        deleteUserIntent.putExtra("title", title)
        deleteUserIntent.putExtra("subtitle", subtitle)
        // The ids travel as a string list extra under the key "userIds".
        deleteUserIntent.putStringArrayListExtra("userIds", userIds)
        jsToJava.activity.startActivityForResult(deleteUserIntent, jsToJava.activity.OPERATE_FIXUSER_RESULT_CODE)
    }
}
