/*
 * Wraps an HTML fragment in a full page whose style keeps images no wider than the view and scales
 * them to keep their shape, then loads that page into a WebView.
 */
package com.velvavo.eamp.base.util

import android.webkit.WebView

object WebViewUtil {
    private fun getHtmlData(bodyHTML: String): String {
        val head =
                "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style></head><body>"
        val end = "</body></html>"
        return head + bodyHTML + end
    }

    @JvmStatic
    fun loadData(mWebView: WebView, data: String) {
        // No base URL or history URL is given; the content is declared as UTF-8 HTML.
        mWebView.loadDataWithBaseURL(null, getHtmlData(data), "text/html", "utf-8", null)
    }
}
