/*
 * Shows one notice: the title comes straight from the intent extras, and the body is requested by
 * id through AllViewModel. When mNoticeDetail emits, the content is unescaped and its fixed sizes
 * are rewritten before it is loaded into a WebView.
 */
package com.velvavo.eamp.ui.activity.main.home

import android.os.Bundle
import android.text.Html
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.viewmodel.AllViewModel

class NoticeDetailActivity : BaseActivity<AllViewModel>() {

    var noticeId: String? = null
    var noticeTitle: String? = null
    val mModel by viewModels<AllViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_detail)
        setViewModel(mModel)

        val extras: Bundle? = intent.extras
        extras?.run {
            // A string template turns a missing key into the text "null", so noticeId is never
            // null here and the !! below cannot throw. With no extras at all, nothing is
            // requested.
            noticeId = "${get("noticeId")}"
            noticeTitle = "${get("noticeTitle")}"
            findViewById<TextView>(R.id.tv_notice_title).text = noticeTitle
            mModel.getNoticeDetail(noticeId!!)
        }
    }

    override fun initView() {
        super.initView()
        mTitleBar?.setLeftTitleText("通知详情", true)
    }

    override fun initData() {
        super.initData()
        mModel.mNoticeDetail.observe(this, Observer {
            it?.run {
                // The content is stored escaped: fromHtml turns it back into markup text.
                val fromHtml = Html.fromHtml(noticeContent).toString()
                // Stretch fixed-size elements to fit the WebView
                val scaledWidth = fromHtml.replace("width=\"\\d+\"".toRegex(), "width=\"100%\"")
                // For example, width="640" height="480" becomes width="100%" height="auto".
                val content = scaledWidth.replace("height=\"\\d+\"".toRegex(), "height=\"auto\"")
                // Renders as text/html in UTF-8 with no history URL.
                findViewById<WebView>(R.id.wv_p).loadDataWithBaseURL("http://webhost.net", content, "text/html", "UTF-8", null)
            }
        })
    }
}
