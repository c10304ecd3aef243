/*
 * Hosts one web page in a fragment and links it to native screens. getInstance puts the page
 * address in the fragment arguments. initView then sets up the chrome client, the "ecloud"
 * JavaScript bridge, the view client and cookies, and only then loads the address. The view
 * model's progress flag is raised before loading and cleared when the page reports full progress.
 * The page can also raise or clear that flag itself. Each resource request goes first to a local
 * source lookup. The hosting screen handles back navigation through canGoBack and goBack.
 */
package com.velvavo.eamp.ui.activity.logistics.fragments

import android.content.Intent
import android.content.IntentFilter
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.viewModels

import com.meltano.eamp.im.ui.activity.ImageShowActivity
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.ui.activity.webview.EampWebActivity
import com.velvavo.eamp.ui.activity.webview.PDFViewerActivity
import com.velvavo.eamp.ui.activity.webview.WebViewFun
import com.velvavo.eamp.ui.utils.PubJumpUtils
import com.google.gson.Gson

import core.eamp.cc.base.constant.Constant
import core.eamp.cc.base.utils.StrUtils
import core.eamp.cc.config.EampConfig

class LogisticsDataFragment : BaseFragment<BaseViewModel>() {

    /**
     * Holds the address the fragment was created with; later navigation does not change it, unlike
     * url4Load.
     */
    private var mBaseUrl: String? = null
    /**
     * Starts as the argument URL and is replaced by each URL the page navigates to through
     * shouldOverrideUrlLoading.
     */
    private var url4Load: String? = null

    val mModel: BaseViewModel by viewModels()

    private var jsGetUserInfoCallBack: String? = null
    private var webViewFun: WebViewFun? = null

    companion object {
        /**
         * Stores the URL under the "url" argument key, which initView reads back; a null URL is
         * stored as it is.
         */
        fun getInstance(url: String?): LogisticsDataFragment {
            val fragment = LogisticsDataFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_logistics_data_web, container, false)
    }

    /**
     * Needs the fragment view to exist already, because every step looks up mWebView through
     * requireView().
     */
    override fun initView() {
        setViewModel(mModel)
        url4Load = arguments?.getString("url")
        mBaseUrl = url4Load
        // The flag is raised before any client is attached; only the progress callback below or
        // the page's close call through the bridge clears it.
        mModel.showProgress().postValue(true)
        requireView().findViewById<WebView>(R.id.mWebView).webChromeClient =
            object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    Log.e("", "FKLAG---bigdata-22----$newProgress")
                    // Progress counts up to 100, so reaching it means the page has fully loaded.
                    if (newProgress >= 100) {
                        mModel.showProgress().postValue(false)
                    }
                }

                override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                    Log.d("MyApplication", cm.message())
                    // Returning true tells the WebView the message is handled, so this Log.d entry
                    // is the only place it is recorded.
                    return true
                }

                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                }
            }

        webViewFun = WebViewFun(requireActivity(), requireView().findViewById(R.id.mWebView))
        // Exposes JsToJava to page scripts as the global object "ecloud"; scripts can call only
        // its @JavascriptInterface methods.
        requireView().findViewById<WebView>(R.id.mWebView)
            .addJavascriptInterface(JsToJava(), "ecloud")

        requireView().findViewById<WebView>(R.id.mWebView).webViewClient =
            object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                }

                override fun shouldInterceptRequest(
                    view: WebView,
                    url: String
                ): WebResourceResponse? {
                    return super.shouldInterceptRequest(view, url)
                }

                override fun shouldInterceptRequest(
                    view: WebView,
                    request: WebResourceRequest
                ): WebResourceResponse? {
                    // If the local lookup returns a response, it is served in place of the
                    // network; if it returns null, the request falls back to the default loading.
                    val reqUrl: String = request.url.toString()
                    return WebViewFun.getLocalSource(
                        requireContext(), reqUrl
                    ) ?: super.shouldInterceptRequest(view, request)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    urllStr: String
                ): Boolean {
                    // Records the target before using the default behaviour, which lets the
                    // WebView load the URL itself.
                    url4Load = urllStr
                    return super.shouldOverrideUrlLoading(view, urllStr)
                }

                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
                ) {
                    // Any certificate error cancels the request, so the page does not load over
                    // that connection.
                    handler.cancel()
                }

                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                }

                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }
            }


        // Runs before loadUrl so that any cookies it sets are in place for the first request.
        webViewFun?.initCookie(url4Load)

        val intentFilter: IntentFilter = IntentFilter(Constant.C2_BROADCAST_TOKEN_FAILUER)
        intentFilter.addAction(EampConfig.C2_BROADCAST_TOKEN_REFRESH_OK)
        requireView().findViewById<WebView>(R.id.mWebView).loadUrl(url4Load)
    }


    /**
     * Returns true when the WebView lookup gives null; otherwise it returns the WebView's own
     * back-history state.
     */
    fun canGoBack(): Boolean {
        return if (requireView().findViewById<WebView>(R.id.mWebView) == null) true else requireView().findViewById<WebView>(
            R.id.mWebView
        ).canGoBack()
    }

    /**
     * 回退上一页面
     */
    fun goBack() {
        // Does nothing when the WebView lookup gives null; otherwise it steps back one entry in
        // the WebView's history.
        if (requireView().findViewById<WebView>(R.id.mWebView) != null) {
            requireView().findViewById<WebView>(R.id.mWebView).goBack()
        }
    }

    /**
     * Labels and icons are paired by index, with five entries each.
     */
    private val titles: Array<String> =
        arrayOf("微信好友", "微信朋友圈", "腾讯QQ", "复制链接", "刷新")
    private val images: IntArray =
        intArrayOf(
            R.drawable.icon_share_wx_friend,
            R.drawable.icon_share_wx_circle,
            R.drawable.icon_share_tx_friend,
            R.drawable.icon_share_copy_url,
            R.drawable.icon_share_refresh
        )


    /**
     * The single Gson instance here is shared by the PDF, web view and micro app bridge calls.
     */
    private val callbackChannelMap = HashMap<String, String>()
    private val gson = Gson()

    /**
     * Page JavaScript calls these methods on a WebView background thread, not the main thread.
     * Each takes a JSON object string and reads its keys through a Map.
     */
    private inner class JsToJava {

        @JavascriptInterface
       public fun and_oc_showImage(params:String) {
            // Switches to the UI thread before parsing the JSON and starting the image screen.
            requireActivity().runOnUiThread(object : Runnable{
                override fun run() {
                    val info = Gson().fromJson(params, Map::class.java)
                    val intent = Intent()
                    intent.setClass(requireContext(), ImageShowActivity::class.java)
                    intent.putExtra("title", StrUtils.o2s(info["title"]))
                    intent.putExtra("fileUrl", StrUtils.o2s(info["imageUrl"]))
                    startActivity(intent)
                }
            })

        }

        @JavascriptInterface
        public fun and_oc_pdf_preview(paramsStr: String) {
            // Reads title and pdfUrl from the JSON and passes them as extras to the PDF viewer.
            val pm = gson.fromJson(paramsStr, Map::class.java)
            val intent = Intent(context, PDFViewerActivity::class.java)
            intent.putExtra("title", StrUtils.o2s(pm["title"]))
            intent.putExtra("pdfUrl", StrUtils.o2s(pm["pdfUrl"]))
            startActivity(intent)

        }


        @JavascriptInterface
        public fun and_oc_open_webview(paramsStr: String) {
            // Opens the given url with its title in a separate EampWebActivity instead of this
            // fragment's WebView.
            val pm = gson.fromJson(paramsStr, Map::class.java)
            val intent = Intent(context, EampWebActivity::class.java)
            intent.putExtra("title", StrUtils.o2s(pm["title"]))
            intent.putExtra("url", StrUtils.o2s(pm["url"]))
            startActivity(intent)
        }

        @JavascriptInterface
        public fun and_oc_open_micro_app(paramsStr: String) {
            // Passes the code and uri values on unchanged to PubJumpUtils.jumpToPublicAccount.
            val pm = gson.fromJson(paramsStr, Map::class.java)
            val code = StrUtils.o2s(pm["code"])
            val paramsJsonStr = StrUtils.o2s(pm["uri"])

            PubJumpUtils.jumpToPublicAccount(requireContext(), code, paramsJsonStr)
        }

        @JavascriptInterface
        fun and_oc_userInfo(userInfoParams: String) {

        }

        @JavascriptInterface
        public fun and_oc_open_refresh_dialog() {
            // Lets the page show the same progress flag the loader uses; postValue fits here
            // because this call runs off the main thread.
            mModel.showProgress().postValue(true)
        }

        @JavascriptInterface
        public fun and_oc_close_refresh_dialog() {
            // Clears the flag whatever its current state, so repeated close calls have no further
            // effect.
            mModel.showProgress().postValue(false)
        }


    }
}
