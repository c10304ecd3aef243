/*
 * Shows a share sheet built from the page's picUrl, title, desc and url. The tapped item is routed
 * to the matching activity action: sharing, copying the link or reloading the page.
 */
package com.velvavo.eamp.ui.activity.webview

import android.webkit.WebView
import com.cc.mobile.teach.R
import core.eamp.cc.base.ui.views.ShareBottomDialog
import core.eamp.cc.base.utils.StrUtils

class AndOcShareToWeiXinRunnable(private val jsToJava: EampWebActivity.JsToJava, private val shareData: Map<String, Any>) :
        Runnable {

    override fun run() {
        // Only one sheet shows at a time: while the previous dialog is still showing, a new
        // request is ignored.
        if (jsToJava.activity?.shareBottomDialog != null && jsToJava.activity!!.shareBottomDialog!!.isShowing) {
            return
        }
        val picUrl = StrUtils.o2s(shareData["picUrl"])
        val title = StrUtils.o2s(shareData["title"])
        val desc = StrUtils.o2s(shareData["desc"])
        val shareUrl = StrUtils.o2s(shareData["url"])

        jsToJava.activity?.shareBottomDialog = ShareBottomDialog(jsToJava.activity!!)
        jsToJava.activity?.shareBottomDialog?.setOnItemClickListener(ShareBottomDialog.OnItemClickListener { position ->
            when (jsToJava.activity!!.images[position]) {
                // Both of these icons take the same path; shareGetBitmap receives the position
                // along with the share data.
                R.drawable.icon_share_wx_circle, R.drawable.icon_share_wx_friend -> {
                    jsToJava.activity!!.shareGetBitmap(position, picUrl, shareUrl, desc, title)
                }

                R.drawable.icon_share_tx_friend -> jsToJava.activity!!.webViewFun.shareToQQ(shareUrl, desc, title, picUrl)
                R.drawable.icon_share_copy_url -> {
                    jsToJava.activity!!.copy(shareUrl)
                }

                // Refresh only reloads the web page, and only when the web view is found.
                R.drawable.icon_share_refresh -> {
                    if (jsToJava.activity!!.findViewById<WebView>(R.id.webView) != null) {
                        jsToJava.activity!!.findViewById<WebView>(R.id.webView)
                                .reload()
                    }
                }
            }

        })
        jsToJava.activity?.shareBottomDialog?.show()
    }
}
