/*
 * Starts a code scan for the page by requesting the camera permission at runtime. When it is
 * granted, the zxing CaptureActivity opens and its result arrives under SCAN_REQUEST_CODE.
 */
package com.velvavo.eamp.ui.activity.webview

import android.content.Intent
import com.velvavo.eamp.base.util.ToastUtil
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

internal class AndOcScanRunnable(

    /**
     * JS通道回调
     */
    private val jsToJava: EampWebActivity.JsToJava) : Runnable {
    override fun run() {
        AndPermission.with(jsToJava.activity)
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted(object : Action<List<String?>?> {
                    override fun onAction(permissions: List<String?>?) {
                        val intent = Intent(jsToJava.activity, CaptureActivity::class.java)
                        jsToJava.activity.startActivityForResult(intent, jsToJava.activity.SCAN_REQUEST_CODE)
                    }
                })
                .onDenied { permissions ->
                    ToastUtil.showToast("未获取摄像头权限,请到设置里面授予")
                }
                .start()
    }
}
