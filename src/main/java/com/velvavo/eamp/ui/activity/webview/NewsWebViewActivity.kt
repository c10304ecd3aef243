/*
 * Shows a page by fetching the intent's URL with an HTTP GET and passing the returned text to
 * WebViewUtil.loadData, instead of letting the WebView load the URL itself. onCreate sets the
 * layout before calling initView, which wires the title bar and starts the request, so the views
 * exist when they are looked up.
 */
package com.velvavo.eamp.ui.activity.webview

import android.os.Bundle
import android.webkit.WebView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.util.WebViewUtil
import com.velvavo.eamp.base.view.TitleBar
import core.eamp.cc.base.utils.StrUtils
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.InternetUtil
import core.eamp.cc.net.http.RequestInternetBody

class NewsWebViewActivity : BaseActivity<BaseViewModel>() {

    private var url4Load: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_news)
        initView()
    }

    override fun initView() {
        val title = intent.getStringExtra("title")
        // The title bar shows the intent's title extra, and its back button finishes the activity.
        findViewById<TitleBar>(R.id.title_bar)?.setLeftTitleText(title)
        findViewById<TitleBar>(R.id.title_bar).setOnTitleBarClickListener(object :
            TitleBar.OnTitleBarClickedListener {
            override fun onBackButtonClicked() {
                finish()
            }

            override fun onRightButtonClicked() {

            }
        })
        intent.getStringExtra("urlData")

        val url = StrUtils.o2s(intent.getStringExtra("url"))

        val internetBody = RequestInternetBody(url, RequestInternetBody.METHOD.GET)
        InternetUtil.subject(internetBody, object : DataStringObserver() {

            // The whole response arrives as one string, and the WebView is filled only after this
            // callback fires.
            override fun onNext(s: String) {
                val mWebView = findViewById<WebView>(R.id.mWebView)
                WebViewUtil.loadData(mWebView, s)
            }

        })
    }
}
