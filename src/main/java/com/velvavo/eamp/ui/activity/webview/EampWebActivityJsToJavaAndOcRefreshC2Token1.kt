package com.velvavo.eamp.ui.activity.webview

import com.velvavo.eamp.base.util.ToastUtil

internal object EampWebActivityJsToJavaAndOcRefreshC2Token1 : Runnable {
    override fun run() {
        ToastUtil.showToast("刷新凭证...")
    }
}
