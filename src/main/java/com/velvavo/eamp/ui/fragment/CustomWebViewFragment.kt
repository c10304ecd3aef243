/*
 * Shows a web page inside a fragment and keeps login tokens in the web cookie store for the app's
 * own hosts. It also drives a title bar whose back arrow follows the page history, plus
 * pull-to-refresh and a toolbar menu. onCreateView seeds cookies for mUrl first. initView then
 * configures the view, loads mUrl and installs a client that, after each page finishes, stores the
 * new URL in mUrl and re-syncs cookies for it. Refresh and menu actions read the shared mUrl.
 * Everything after inflation looks up views through requireView, so initView must run only once
 * the layout exists.
 */
package com.velvavo.eamp.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.view.TitleBar
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.ycbjie.webviewlib.InterWebListener
import com.ycbjie.webviewlib.X5WebView
import com.ycbjie.webviewlib.X5WebViewClient
import core.eamp.cc.base.engine.DE
import core.eamp.cc.config.EampConfig
import java.net.URI

class CustomWebViewFragment :
    BaseFragment<BaseViewModel>() {

    // 当前页面url
    var mUrl = "http://www.university.example/"

    /**
     * Syncs cookies before inflating, so the tokens are already stored when initView issues the
     * first load.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 初始化cookie
        initCookie(mUrl)
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    val mModel by viewModels<BaseViewModel>()

    /**
     * The web view is looked up by id at each use rather than kept in a field, so each lookup
     * reflects the current view hierarchy.
     */
    override fun initView() {
        super.initView()
        setViewModel(mModel)
        // 设置标题
        mTitleBar?.setLeftTitleText("师大新闻", false)
        mTitleBar?.setBackgroundColor(Color.parseColor("#f7f7f7"))
        mTitleBar?.setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickedListener {
            override fun onBackButtonClicked() {
                goBack()
            }

            override fun onRightButtonClicked() {

            }
        })
        (mTitleBar?.layoutParams as LinearLayout.LayoutParams).topMargin = getHeadTopMargin()

        // 设置webview
        val mWebView = requireView().findViewById<X5WebView>(R.id.wv_fragment)
        mWebView.settings.defaultTextEncodingName = "UTF-8"
        mWebView.settings.setJavaScriptEnabled(true);
        mWebView.settings.setDomStorageEnabled(true);
        mWebView.settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.settings.setLoadWithOverviewMode(true)
        mWebView.settings.setUseWideViewPort(true)
        mWebView.settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        // File access is allowed for the page itself, but the next two settings stop file URLs
        // from reading other files or other origins.
        mWebView.settings.setAllowFileAccess(true) // 设置允许访问文件数据
        mWebView.settings.setAllowUniversalAccessFromFileURLs(false)
        mWebView.settings.setAllowFileAccessFromFileURLs(false)
        // This hardware layer is replaced by LAYER_TYPE_NONE further down once the listeners are
        // attached, so the view ends up with no layer.
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        var userAgent: String? = mWebView.settings.getUserAgentString()
        // Appends a client marker to the existing agent string, so the server can tell these
        // requests come from this client.
        mWebView.settings.setUserAgentString(userAgent + " client_Android JGSWY")
        mWebView.loadUrl(mUrl)
        mWebView.setWebViewClient(object : X5WebViewClient(mWebView, requireContext()) {
            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                // Keeps mUrl on the page actually shown, redirects included, so refresh, copy and
                // cookie sync target it rather than the starting address.
                mUrl = url!!
                initCookie(url)
                // The second argument is true only when the history has an earlier entry, so the
                // arrow appears just when goBack can step back.
                if (canGoBack()) {
                    mTitleBar?.setLeftTitleText("师大新闻", true)
                } else {
                    mTitleBar?.setLeftTitleText("师大新闻", false)
                }
            }

            override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, url, bitmap)
                // Stops the refresh spinner as soon as any load begins, whether it came from a
                // swipe, the menu or a link.
                requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
                    ?.isRefreshing = false
                if (canGoBack()) {
                    mTitleBar?.setLeftTitleText("师大新闻", true)
                } else {
                    mTitleBar?.setLeftTitleText("师大新闻", false)
                }
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                super.onReceivedSslError(view, handler, error)
                // Any certificate error cancels the request, so such a page is never shown.
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // These schemes are not web pages, so they go to the system as ACTION_VIEW
                // intents; for example "tel:123" opens a dialer. If no app can handle the intent,
                // startActivity throws, the exception is only printed, and true is still returned
                // so the view does not try to load the URL.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith(
                        "tel:"
                    )
                    || url.startsWith("sms:") || url.startsWith("weixin://") || url.startsWith(
                        "alipays://"
                    )
                ) {
                    try {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
                // Ordinary URLs load in this same view, and returning true marks the navigation as
                // handled here, so links never leave the fragment.
                view.loadUrl(url)
                return true
            }
        })
        // 设置监听
        requireView().findViewById<X5WebView>(R.id.wv_fragment)!!.x5WebChromeClient.setWebListener(object :
            InterWebListener {
            // The progress, error, title and hide callbacks are empty, so chrome events cause no
            // UI change here.
            override fun startProgress(newProgress: Int) {

            }

            override fun showErrorView(type: Int) {

            }

            override fun showTitle(title: String?) {

            }

            override fun hindProgressBar() {
            }
        })
        requireView().findViewById<X5WebView>(R.id.wv_fragment)!!
            .setLayerType(View.LAYER_TYPE_NONE, null);
        // 下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)!!
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Re-syncs tokens before reloading, because they may have changed since the
                    // last page finished.
                    initCookie(mUrl)
                    requireView().findViewById<X5WebView>(R.id.wv_fragment)!!
                        .loadUrl(mUrl)
                }
            })


        // 添加标题任menu
        mTitleBar?.getToolbar()?.let {
            it.inflateMenu(R.menu.fragment_webview_refresh_menu)
            it.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    when (item.itemId) {
                        // Reloads the current page without re-syncing cookies, unlike the swipe
                        // refresh.
                        R.id.item_reflash -> {
                            // 刷新页面
                            requireView().findViewById<X5WebView>(R.id.wv_fragment)!!.loadUrl(mUrl)
                        }
                        // Cookies are synced for the current page's host, not the home page's. If
                        // mUrl is outside the app hosts, only the SSO cookie is refreshed before
                        // the home page loads.
                        R.id.item_first -> {
                            // 转到首页
                            initCookie(mUrl)
                            requireView().findViewById<X5WebView>(R.id.wv_fragment)!!
                                .loadUrl("http://www.university.example/".toString())
                        }
                        R.id.item_copy_url -> {
                            // 复制链接
                            val clipboard =
                                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val mWebView = requireView().findViewById<X5WebView>(R.id.wv_fragment)
                            // Copies the view's own URL, which can differ from mUrl while a load
                            // has started but not yet finished.
                            val clip: ClipData = ClipData.newPlainText(
                                "Label",
                                mWebView!!.url
                            )
                            clipboard.setPrimaryClip(clip)
                        }
                    }
                    // Returning false reports the item as unhandled to the toolbar, even after
                    // acting on it.
                    return false
                }
            })
        }
    }

    /**
     * 是否可以返回
     */
    fun canGoBack(): Boolean {
        // Reads the web view's own history rather than any state kept in this fragment.
        val mWebView = requireView().findViewById<X5WebView>(R.id.wv_fragment)
        return if (mWebView != null) mWebView!!.canGoBack() else true
    }

    /**
     * 外部back返回上一页
     */
    fun goBack() {
        val mWebView = requireView().findViewById<X5WebView>(R.id.wv_fragment)
        if (mWebView != null) {
            // With no history left, it only hides the back arrow and does not leave the fragment.
            if (canGoBack()) {
                mWebView.goBack()
            } else {
                mTitleBar?.setLeftTitleText("师大新闻", false)
            }
        }
    }

    /**
     * 初始化cookie
     */
    fun initCookie(url: String?) {
        var cookieUrl = ""
        Log.e("initCookie", "")
        // The SSO token goes to the auth URL on every call, whatever the url argument is,
        // including null or foreign URLs.
        syncCookie(EampConfig.C2_AUTH_URL, "SSOAT=" + DE.getGlobalVar("SSO_TOKEN"))
        try {
            // A null or malformed url throws here and the catch returns early, so only the SSO
            // cookie gets set.
            val uri = URI.create(url)
            // The access token is sent only to a host matching the home page or the auth URL, so
            // other sites' pages never receive it.
            if (!isAppHost(uri.host)) {
                return
            }
            cookieUrl = URI(
                uri.scheme,
                uri.userInfo,
                uri.host,
                uri.port,
                null,
                null,
                null
            ).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        syncCookie(cookieUrl, "C2AT=" + DE.getGlobalVar("C2_ACCESS_TOKEN"))
    }

    private fun isAppHost(host: String?): Boolean {
        if (host == null) return false
        // Host names are compared without regard to case. An entry that fails to parse, or that
        // has no host, counts as no match.
        return listOf("http://www.university.example/", EampConfig.C2_AUTH_URL).any {
            try {
                host.equals(URI.create(it).host, ignoreCase = true)
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Stores one cookie string for the given URL, then persists it. Nothing happens if no cookie
     * manager instance is available.
     */
    fun syncCookie(url: String?, cookies: String?) {
        val cookieManager = CookieManager.getInstance()
        if (cookieManager != null) {
            cookieManager.setCookie(url, cookies)
            toSyncCookies()
        }
    }

    private fun toSyncCookies() {
        // Below API 21, the legacy sync manager writes synchronously. Otherwise flush runs on a
        // background pool, keeping the disk write off the calling thread.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync()
            return
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(Runnable {
            val instance: CookieManager = CookieManager.getInstance()
            instance.flush()
        })
    }
}
