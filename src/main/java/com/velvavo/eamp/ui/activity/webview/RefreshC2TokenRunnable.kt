/*
 * Only shows a toast about refreshing credentials; no token is touched here.
 */
package com.velvavo.eamp.ui.activity.webview

import com.velvavo.eamp.base.util.ToastUtil

internal object RefreshC2TokenRunnable : Runnable {
    override fun run() {
        ToastUtil.showToast("刷新凭证...")
    }
}
