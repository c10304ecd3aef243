/*
 * Singleton upload progress callback that only logs the total byte count on each progress report.
 */
package com.velvavo.eamp.ui.activity.webview

import android.util.Log
import core.eamp.cc.net.upload.RestFileEngine

object TakeSuccessProgressCallBack : RestFileEngine.ReqProgressCallBack {

        override fun onProgress(total: Long, current: Long) {
            // Empty tag, info level; current is never logged.
            Log.i("", "serverCallback:total$total")
        }
    }
