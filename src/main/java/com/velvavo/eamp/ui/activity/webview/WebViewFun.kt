/*
 * Wraps an Activity's WebView with the native side of a web page bridge: it configures the view,
 * syncs login cookies, shares links, saves cached images, builds the toolbar from page-supplied
 * JSON, dials or texts numbers, picks contacts, uploads files and downloads files with progress.
 * Page-driven calls arrive with maps parsed from JSON, and results go back either as a
 * `javascript:nativeCustomToolbar(...)` call on mWebView or through a caller-supplied
 * ServerCallback or Handler. Toolbar actions are recorded in the caller's barAbiliyFunMap, keyed
 * by menu item id or switch index, so the host can look them up later. Background work (Glide
 * fetches, network callbacks, the download thread) returns to the UI thread via runOnUiThread or
 * the Handler.
 */
package com.velvavo.eamp.ui.activity.webview

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.meltano.eamp.contact.ui.activity.ChooseUserActivity
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.base.util.BitmapUtil
import com.velvavo.eamp.ui.utils.DrawableUtil
import com.velvavo.eamp.ui.utils.ShareUiListener
import com.google.gson.Gson
import com.just.agentweb.AgentWebConfig
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.yanzhenjie.permission.AndPermission
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.DateUtil
import core.eamp.cc.base.utils.DisplayUtil
import core.eamp.cc.base.utils.FileUtil
import core.eamp.cc.base.utils.ShareSdk
import core.eamp.cc.base.utils.StrUtils
import core.eamp.cc.config.EampConfig
import core.eamp.cc.net.R
import core.eamp.cc.net.http.ServerCallback
import core.eamp.cc.net.http.ServerEngine
import core.eamp.cc.net.upload.RestFileEngine
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds the host Activity and its WebView for its whole life, and applies all WebView settings in
 * init. Callers should therefore create it before loading any page. The only mutable state is
 * urlConnection, shared between the download thread and the progress dialog's dismiss listener.
 */
class WebViewFun(var mContext: Activity, var mWebView: WebView) {
    protected val REFRESH_ID: Int = 2500
    /**
     * Chunk size in bytes for each read in downloadFile's copy loop.
     */
    private val BUFFER_SIZE: Int = 10240
    /**
     * Set by the download thread and read by the dialog's dismiss listener, so cancelling the
     * dialog can disconnect a running download. Reset to null in the download's finally block.
     */
    private var urlConnection: HttpURLConnection? = null

    init {
        // Zoom plus wide viewport and overview mode let pages built for desktop widths render
        // fully zoomed out, and the user can still pinch in.
        mWebView.settings.defaultTextEncodingName = "UTF-8";
        mWebView.settings.setSupportZoom(true);
        mWebView.settings.builtInZoomControls = true
        mWebView.settings.loadWithOverviewMode = true
        mWebView.settings.useWideViewPort = true
        //自适应
        mWebView.settings.apply {
            // SINGLE_COLUMN asks WebView to reflow content into the view width.
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        //允许访问文件
        mWebView.settings.apply {
            allowFileAccess = true
            setAllowFileAccessFromFileURLs(false)
            setAllowUniversalAccessFromFileURLs(false)
        }
        //缓存
        mWebView.settings.apply {
            // JavaScript and DOM storage are required for the page bridge calls like
            // nativeCustomToolbar and for pages that keep state in localStorage. LOAD_DEFAULT uses
            // the cache by normal HTTP rules.
            domStorageEnabled = true;
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT;//LOAD_DEFAULT, LOAD_NO_CACHE， LOAD_CACHE_ELSE_NETWORK， LOAD_CACHE_ONLY。

            blockNetworkImage = false
            domStorageEnabled = true;
        }
        //硬件加速
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //自定义userAgent
        val userAgent = mWebView.settings.userAgentString
        // The suffix is appended to the stock user agent rather than replacing it, so the usual
        // WebView identifiers remain.
        mWebView.settings.userAgentString =  userAgent + " client_Android JGSWY"
    }

    /**
     * 设置h5页面的cookie可通过session中获取
     */
    fun initCookie(url: String?) {
        // Writes one cookie to the fixed auth URL, then two cookies to the reduced origin of the
        // given url. The cookie values come from DE.getGlobalVar under the SSO_TOKEN,
        // C2_ACCESS_TOKEN and C2_REFRESH_TOKEN keys. AgentWebConfig.DEBUG is switched on as a side
        // effect each call. Run it before loading the page so the first request carries the
        // cookies.
        AgentWebConfig.DEBUG = true
        //sso
        AgentWebConfig.syncCookie(EampConfig.C2_AUTH_URL, "SSOAT=" + DE.getGlobalVar("SSO_TOKEN"))
        Log.e("同步到URL的数据", "SSOAT")
        var simpleUrl = ""
        try {
            // Rebuilds the URI from scheme, user info, host and port only, dropping path, query
            // and fragment, so the cookies apply to the whole origin. A null or malformed url
            // throws here; the exception is only printed and the C2 cookie sync below still runs.
            val uri = URI.create(url)
            simpleUrl = URI(uri.scheme, uri.userInfo, uri.host, uri.port, null, null, null)
                    .toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.e("同步到URL的数据", "C2AT")
        //c2
        AgentWebConfig.syncCookie(simpleUrl, "C2AT=" + DE.getGlobalVar("C2_ACCESS_TOKEN"))
        AgentWebConfig.syncCookie(simpleUrl, "C2RT=" + DE.getGlobalVar("C2_REFRESH_TOKEN"))

    }

    /**
     * 分享到微信
     *
     * @param shareUrl 分享内容copyUrl
     * @param position 0:微信聊天;1:朋友圈;
     * @param desc     描述
     */
    fun shareToWeixin(shareUrl: String?, position: Int, desc: String?, title: String?, resource: Bitmap?) {
        // Builds a webpage message for the share SDK's weiXinApi. position 0 sends to a chat
        // session, and any other value goes to the timeline. The title and description are set
        // identically in both branches.
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareUrl
        val msg = WXMediaMessage(webpage)

        // The thumbnail is always scaled to 100x100 with filtering. With no bitmap given, the
        // launcher icon is decoded and scaled instead.
        if (resource != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(resource, 100, 100, true))
        } else {
            msg.setThumbImage(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_launcher), 100, 100, true))
        }
        val req = SendMessageToWX.Req()
        if (position == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession
            msg.title = title
            msg.description = desc
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            msg.title = title
            msg.description = desc
        }

        // The current time in milliseconds serves as the request's transaction string, so each
        // send carries a distinct id.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        val shareSdk = ShareSdk.getInstance(mContext)
        val wxapi = shareSdk.weiXinApi
        // Sends only when the client app is installed; otherwise a toast is shown and nothing is
        // sent.
        if (wxapi.isWXAppInstalled) {
            ShareSdk.getInstance(mContext).weiXinApi.sendReq(req)
        } else {
            ToastUtil.showToast("您还未安装微信客户端")
        }
    }

    fun shareToWeiBo(shareUrl: String?, desc: String?, title: String?, resource: Bitmap?) {
    }

    /**
     * 分享到QQ
     *
     * @param shareUrl 分享内容copyUrl
     * @param desc     描述
     */
    fun shareToQQ(shareUrl: String?, desc: String?, title: String?, imageUrl: String?) {
        // Asks ShareSdk for a prepared share Bundle built from title, description, url and image
        // url, and passes a ShareUiListener as the result callback. When QQ is not installed, only
        // a toast is shown.
        val shareSdk = ShareSdk.getInstance(mContext)
        if (shareSdk.getTencentApi().isQQInstalled(mContext)) {
            ShareSdk.getInstance(mContext).getTencentApi().shareToQQ(mContext, ShareSdk.getInstance(mContext).getTencentShareBundle(title, desc, shareUrl, imageUrl), ShareUiListener(mContext));
        } else {
            ToastUtil.showToast("请下载最新版本的QQ客户端！");
        }
    }

    /***
     *  获取glide所缓存的图片
     */
    fun getGlideCachePic(url: String?) {
        // Glide's downloadOnly(...).get() blocks until the original-size file is in Glide's disk
        // cache, so this must run off the main thread. That is why fileCopy posts its toast
        // through runOnUiThread. Any failure, including a failed fetch, is only printed.
        try {
            // 可以获得缓存的File地址。
            val cachePicFile = Glide.with(mContext).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            // The target name is the current millisecond time plus .jpg under EAMP/Camera on
            // external storage. The parent directories are created on first use.
            val targetFile = File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EAMP/Camera/" + System.currentTimeMillis() + ".jpg")
            if (!targetFile.parentFile.exists()) {
                targetFile.parentFile.mkdirs()
            }
            fileCopy(cachePicFile, targetFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /***
     * 保存文件到/EAMP/Camera/
     */
    private fun fileCopy(oSource: File, oTarget: File) {
        // Copies in 1024-byte chunks until read returns -1 (end of stream); the loop test `> 0`
        // stops on that value. The success toast is posted to the UI thread because this is
        // reached from getGlideCachePic's background work.
        try {
            // 0创建输入输出流
            var input = FileInputStream(oSource)
            var output = FileOutputStream(oTarget)
            var buf = ByteArray(1024)

            // 1读入文件
            var bytesRead = input.read(buf)
            while (bytesRead > 0) {
                // 2输出文件
                output.write(buf, 0, bytesRead)
                bytesRead = input.read(buf)
            }
            input.close()
            output.close()
            mContext.runOnUiThread {
                ToastUtil.showToast("图片已保存至 /EAMP/Camera/")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the toolbar from a page request. conetMap["data"] may hold title, hidden, backfun,
     * leftbutton and one of switchbutton, rightbutton or morebutton, and conetMap["msgChannelId"]
     * is echoed back to the page on every click. The menu is cleared first, so each call replaces
     * the previous buttons. Chosen actions are recorded in barAbiliyFunMap for the host to use.
     */
    fun abilittBaronloadMenu(mRadioGroup: RadioGroup?, toolbar: Toolbar, leftView: TextView, barAbiliyFunMap: HashMap<String, String>, conetMap: Map<String, Any?>) {
        toolbar.menu.clear()
        val data: HashMap<Any?, Any?> = HashMap()
        if (
                conetMap["data"] != null
                && conetMap["data"] is Map<*, *>
        ) {
            // Copies the nested map only when it really is a Map. Otherwise data stays empty and
            // every lookup below sees null.
            data.putAll(conetMap["data"] as Map<out Any?, Any?>)
        }
        if (!StrUtils.isBlank(data["title"])) {
            toolbar.title = data["title"].toString().trim()
        }
        // Only a true Boolean hides the bar; a string like "true" does not. The toolbar's parent
        // view is hidden, not the toolbar itself, and the flag is recorded as the string "true".
        if (data["hidden"] != null && data["hidden"] is Boolean && data["hidden"] as Boolean) {
            barAbiliyFunMap["hidden"] = "true"
            (toolbar.parent as View).visibility = View.GONE
        }
        if (!StrUtils.isBlank(data["backfun"])) {
            barAbiliyFunMap["backfun"] = data["backfun"].toString()
        }
        if (!StrUtils.isBlank(conetMap["msgChannelId"])) {
            barAbiliyFunMap["msgChannelId"] = conetMap["msgChannelId"].toString()
        }

        //leftbutton--------------------------------------------------------------------------
        if (
                data["leftbutton"] != null
                && data["leftbutton"] is Map<*, *>
        ) {
            val leftButton = (data["leftbutton"] as Map<Any?, Any?>)
            leftView.visibility = View.VISIBLE
            // `toString()` on a missing "fun" stores the text "null", which is what the click
            // handler would then report as code.
            barAbiliyFunMap["leftfun"] = leftButton["fun"].toString()
            if (!StrUtils.isBlank(leftButton["fundesc"])) {
                leftView.text = leftButton["fundesc"].toString()
            }
            // A click sends
            // `nativeCustomToolbar({"msgChannelId":...,"success":"0","desc":...,"data":{"code":leftfun}})`
            // into the page. The code is re-read from barAbiliyFunMap at click time, so a later
            // call that overwrites "leftfun" changes what an existing listener reports.
            leftView.setOnClickListener(object : OnClickAvoidForceListener() {
                override fun onClickAvoidForce(v: View) {
                    val data: HashMap<String, Any?> = HashMap()
                    data["code"] = barAbiliyFunMap["leftfun"]
                    val dataMap: HashMap<String, Any> = HashMap()
                    dataMap["msgChannelId"] = StrUtils.o2s(conetMap["msgChannelId"])
                    dataMap["success"] = "0"
                    dataMap["desc"] = "标题栏操作成功"
                    dataMap["data"] = data
                    val json = Gson().toJson(dataMap)
                    val webLoad = "nativeCustomToolbar($json)"
                    mWebView.loadUrl("javascript:$webLoad")
                }
            })
        } else {
            leftView.visibility = View.GONE
        }
        //---------------------------------------------------------------------------------------
        toolbar.setNavigationIcon(R.drawable.arrow_nar)
        //switchbutton rightbutton morebutton
        if (!StrUtils.isBlank(data["switchbutton"])
                && data["switchbutton"] is List<*>) {
            // When switchbutton is a list, it becomes a row of segment-style RadioButtons in
            // mRadioGroup, and the method returns before rightbutton and morebutton are read. So
            // these kinds never mix. A null mRadioGroup or an empty list still returns early with
            // no buttons added.
            val switchbuttons = (data["switchbutton"] as List<Map<Any, Any>>)
            if (switchbuttons.isNotEmpty()) {
                if (mRadioGroup != null) {
                    mRadioGroup.removeAllViews()
                    val paddingTBS = mContext.resources.getDimensionPixelSize(com.cc.mobile.teach.R.dimen.radio_layout_top_padding)
                    val paddingLRS = mContext.resources.getDimensionPixelSize(com.cc.mobile.teach.R.dimen.radio_layout_left_padding)
                    val radioss = mContext.resources.getDimensionPixelSize(com.cc.mobile.teach.R.dimen.radio_layout_radio)
                    for (i in switchbuttons.indices) {
                        val switchbutton = switchbuttons[i]
                        // Each segment's action is stored under "switchFun" plus its index, e.g.
                        // "switchFun0", "switchFun1".
                        barAbiliyFunMap["switchFun" + i] = StrUtils.o2s(switchbutton["fun"])
                        val radioButton = RadioButton(mContext)
                        // Ids are offset by 65536 so the checked-change listener can recover the
                        // index. For example, the third button gets id 65538, and 65538 - 65536 =
                        // 2 selects "switchFun2".
                        radioButton.id = i + 65536
                        radioButton.text = StrUtils.o2s(switchbutton["title"])
                        radioButton.setPadding(paddingLRS, paddingTBS, paddingLRS, paddingTBS)
                        mRadioGroup.addView(radioButton)
                        radioButton.setTextColor(mContext.resources.getColorStateList(com.cc.mobile.teach.R.color.selector_web_switch))
                        radioButton.buttonDrawable = null
                        // L is the corner radius for the left side and R for the right. With three
                        // buttons, the first gets L = radioss on its left, the middle gets 0 on
                        // both sides, and the last gets R = radioss on its right, so the row reads
                        // as one rounded pill. A single button gets both. The first button is also
                        // pre-checked.
                        val L = if (i == 0) {
                            radioButton.isChecked = true
                            radioss
                        } else {
                            0
                        }
                        val R = if (i == switchbuttons.size - 1) {
                            radioss
                        } else {
                            0
                        }
                        // The eight radii are passed as left, left, right, right, right, right,
                        // left, left, i.e. four x/y pairs. The checked state uses the filled
                        // drawable and every other state uses the outlined one.
                        radioButton.background = DrawableUtil.getSelector(intArrayOf(android.R.attr.state_checked), getCheckDrawable(L.toFloat(), L.toFloat(), R.toFloat(), R.toFloat(), R.toFloat(), R.toFloat(), L.toFloat(), L.toFloat()), intArrayOf(), getUnCheckDrawable(L.toFloat(), L.toFloat(), R.toFloat(), R.toFloat(), R.toFloat(), R.toFloat(), L.toFloat(), L.toFloat()))
                        // The listener is set on the group, so each iteration replaces the
                        // previous one and the last one set handles every segment. It reports the
                        // selected segment's stored function as data.code, in the same JSON shape
                        // as the left button.
                        mRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                            val data: HashMap<String, Any?> = HashMap()
                            data["code"] = barAbiliyFunMap["switchFun" + (checkedId - 65536)]
                            val dataMap: HashMap<String, Any> = HashMap()
                            dataMap["msgChannelId"] = StrUtils.o2s(conetMap["msgChannelId"])
                            dataMap["success"] = "0"
                            dataMap["desc"] = "标题栏操作成功"
                            dataMap["data"] = data
                            val json = Gson().toJson(dataMap)
                            val webLoad = "nativeCustomToolbar($json)"
                            mWebView.loadUrl("javascript:$webLoad")
                        }
                    }
                }
            }
            return
        }

        if (!StrUtils.isBlank(data["rightbutton"])
                && data["rightbutton"] is List<*>) {
            // Each right button becomes a menu item with id i+200, group i+300 and order i+100.
            // Its action is stored under the id's string form; for example, index 1 gives item 201
            // and key "201". Non-map entries are skipped but still use up their index.
            val rightbutton = data["rightbutton"] as List<Any>
            for (i in rightbutton.indices) {
                if (rightbutton.isNotEmpty()) {
                    if (rightbutton[i] != null && rightbutton[i] is Map<*, *>) {
                        val right = rightbutton[i] as Map<Any?, Any?>
                        if (StrUtils.isBlank(StrUtils.o2s(right["iconurl"]))) {
                            // Removing the id before adding keeps one item per index if this is
                            // called again.
                            toolbar.menu.removeItem(i + 200)
                            toolbar.menu.add(i + 300, i + 200, i + 100, StrUtils.o2s(right["fundesc"])).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                            barAbiliyFunMap[(i + 200).toString()] = right["fun"].toString()
                        } else {
                            // With an icon URL, the item is added only when Glide delivers the
                            // bitmap, on the main thread. If the load fails, no item for that
                            // index is ever added, because only onResourceReady is overridden.
                            Glide.with(mContext)
                                    .asBitmap()
                                    .load(StrUtils.o2s(right["iconurl"]))
                                    .into(object : SimpleTarget<Bitmap?>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                                            val drawable = BitmapDrawable(mContext.resources, resource)
                                            // The icon is scaled into a 50dp square. If
                                            // BitmapUtil.uniformScale returns null, the unscaled
                                            // drawable is used instead.
                                            val uniformScaleDrawable = BitmapUtil.uniformScale(DisplayUtil.dip2px(mContext, 50f), DisplayUtil.dip2px(mContext, 50f), drawable)
                                            toolbar.menu
                                                    .removeItem(i + 200)
                                            toolbar
                                                    .menu
                                                    .add(
                                                            i + 300,
                                                            i + 200,
                                                            i + 100,
                                                            StrUtils
                                                                    .o2s(right["fundesc"])
                                                    )
                                                    .setIcon(
                                                            uniformScaleDrawable
                                                                    ?: drawable
                                                    )
                                                    .setShowAsAction(
                                                            MenuItem
                                                                    .SHOW_AS_ACTION_IF_ROOM
                                                    )
                                            barAbiliyFunMap[(i + 200).toString()] = right["fun"].toString()
                                        }
                                    })
                        }
                    }
                }
            }
        }

        if (!StrUtils.isBlank(data["morebutton"])
                && data["morebutton"] is Map<*, *>
        ) {
            // Overflow menu entries use id i+2000, group i+3000 and order i+1000, with
            // SHOW_AS_ACTION_NEVER, so they never appear as toolbar icons. The keys "meunname" and
            // "meunfun" are read exactly as spelled, and the action is stored under the id string,
            // e.g. "2000".
            val morebutton = data["morebutton"] as Map<Any, Any>
            if (!StrUtils.isBlank(morebutton["menu"])
                    && morebutton["menu"]
                    is List<*>
            ) {
                val menus = morebutton["menu"] as List<Any>
                if (menus.isNotEmpty()) {
                    for (i in menus.indices) {
                        if (menus[i] != null && menus[i]
                                        is Map<*, *>
                        ) {
                            val menu = menus[i] as Map<Any, Any>
                            toolbar.menu.removeItem(i + 2000)
                            toolbar
                                    .menu
                                    .add(
                                            i + 3000,
                                            i + 2000,
                                            i + 1000,
                                            menu["meunname"].toString()
                                    )
                                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                            barAbiliyFunMap[(i + 2000).toString()] =
                                    menu["meunfun"].toString()
                        }
                    }
                }
            }
        }
    }


    /**
     * Outlined look for an unchecked segment. It differs from getCheckDrawable only in passing a
     * transparent color as the first argument where the checked version passes colorPrimaryEdit.
     */
    private fun getUnCheckDrawable(vararg radios: Float): GradientDrawable {
        return DrawableUtil.getShapeDrawable(
                mContext.resources.getColor(
                        com.cc.mobile.teach.R.color.transparent
                ), 1, mContext.resources.getColor(R.color.colorPrimaryEdit), *radios
        )
    }

    /**
     * Filled look for the checked segment. The radii vararg is forwarded unchanged to
     * DrawableUtil.getShapeDrawable.
     */
    private fun getCheckDrawable(vararg radios: Float): GradientDrawable {
        return DrawableUtil.getShapeDrawable(mContext.resources.getColor(R.color.colorPrimaryEdit), 1, mContext.resources.getColor(R.color.colorPrimaryEdit), *radios)
    }

    companion object {
        /**
         * Serves some requested URLs from bundled assets instead of the network. The first branch
         * whose substring appears anywhere in the url wins, and the matching asset is streamed
         * with the given MIME type and UTF-8. The result is null when nothing matches or the asset
         * cannot be opened. Matching is by substring, so any URL containing one of these names, on
         * any host or path, gets the local file.
         */
        fun getLocalSource(context: Context, url: String): WebResourceResponse? {
            var localFileResponse: WebResourceResponse? = null
            if (url.contains("index.8c8494ac.js")) {
                try {
                    localFileResponse = WebResourceResponse("application/x-javascript", "UTF-8",
                            context.assets.open("index.8c8494ac.js"))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (url.contains("index.9a4f9596.css")) {
                try {
                    localFileResponse = WebResourceResponse("text/css", "UTF-8",
                            context.assets.open("index.9a4f9596.css"))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (url.contains("index.ddb1d5d7.js")) {
                try {
                    localFileResponse = WebResourceResponse("application/x-javascript", "UTF-8",
                            context.assets.open("index.ddb1d5d7.js"))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (url.contains("index.4df48360.css")) {
                try {
                    localFileResponse = WebResourceResponse("text/css", "UTF-8",
                            context.assets.open("index.4df48360.css"))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (url.contains("fastclick.js")) {
                try {
                    localFileResponse = WebResourceResponse("application/x-javascript", "UTF-8",
                            context.assets.open("fastclick.js"))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (url.contains("cn.ttf")) {
                try {
                    localFileResponse = WebResourceResponse("application/octet-stream", "UTF-8",
                            context.assets.open("fonts/cn.ttf"))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (url.contains("cn_w.ttf")) {
                try {
                    localFileResponse = WebResourceResponse("application/octet-stream", "UTF-8",
                            context.assets.open("fonts/cn_w.ttf"))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (url.contains("jssdk.js")) {
                try {
                    localFileResponse = WebResourceResponse("application/octet-stream", "UTF-8",
                            context.assets.open("jssdk.js"))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (url.contains("eamp.style.css")) {
                try {
                    localFileResponse = WebResourceResponse("text/css", "UTF-8",
                            context.assets.open("fonts/eamp.style.css"))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return localFileResponse
        }
    }

    /**
     * 从原生调起拨打电话
     */
    fun dialPhoneFromNative(phoneParams: String?) {
        // Gson parses the JSON into a raw Map. A null string yields null, and then no dialog is
        // shown. The phone value is read with StrUtils.o2s and inserted into tel: or smsto: URIs
        // as is.
        val json = Gson().fromJson(phoneParams, Map::class.java)
        //需要把电话号码的参数取出到
        json?.let {
            val phone = StrUtils.o2s(it["phone"])
            mContext?.runOnUiThread {
                val builder = AlertDialog.Builder(mContext!!)
                // Item 0 requests CALL_PHONE and then places the call directly with ACTION_CALL.
                // Item 1 requests SEND_SMS and opens the messaging app via ACTION_SENDTO. The
                // matching permission is asked for only after the user picks an item.
                builder.setItems(arrayOf<CharSequence>("拨打电话", "发送短信")) { dialog, which ->
                    AndPermission.with(mContext).runtime().permission(if (which == 0) "android.permission.CALL_PHONE" else "android.permission.SEND_SMS").onGranted { permissions ->
                        if (which == 0) {
                            val intent = Intent()
                            //设置动作为拨号
                            intent.action = Intent.ACTION_CALL
                            //获取拨号对象
                            intent.data = Uri.parse("tel:$phone")
                            mContext.startActivity(intent)
                        } else {
                            //获取系统的短信发送器
                            val uri = Uri.parse("smsto:$phone")
                            val intent = Intent(Intent.ACTION_SENDTO, uri)
                            mContext.startActivity(intent)
                        }
                    }.onDenied { permissions ->
                        ToastUtil.showToast("未获取到发送短信的权限,请去设置里面授予")
                        return@onDenied
                    }.start()

                }
                val dialog: AlertDialog = builder.create()
                dialog.show()
            }
        }



    }


    /**
     * With a non-empty checkUsers list, the ids are first resolved to Contact objects by a GET to
     * /app/v1/eampusers. ChooseUserActivity then starts with them as the serializable "data"
     * extra. If the request fails or returns no data, nothing is started. With a missing, non-list
     * or empty checkUsers, the picker starts at once with no extras. In both paths the result
     * arrives at the host's onActivityResult under rqCode.
     */
    fun chooseContactsFromNav(params: Map<String, Any?>, rqCode: Int) {
        //需要根据传参的个数去查询用户
        if (params["checkUsers"] != null && params["checkUsers"] is List<*>) {
            val checkUsers = params["checkUsers"] as List<*>
            if (checkUsers.isNotEmpty()) {
                val bodyMap = java.util.HashMap<String, Any>()
                bodyMap["id"] = checkUsers

                ServerEngine.serverCallRest("GET", "/app/v1/eampusers", bodyMap, null, ServerCallback { _, result, isSuccsee, _, _, _ ->
                    if (isSuccsee && result != null) {
                        val contacts: ArrayList<Contact> = ArrayList()
                        // The unchecked cast assumes "data" is a list of maps, and each map is
                        // handed whole to the Contact constructor.
                        val data = result["data"] as List<Map<String, Any>>?
                        if (data != null && data.isNotEmpty()) {
                            for (obj in data) contacts.add(Contact(obj))
                            //这里跳去选择联系人
                            mContext.runOnUiThread {
                                val intent: Intent = Intent()
                                val bundle = Bundle()
                                bundle.putSerializable("data", contacts)
                                intent.putExtras(bundle)
                                intent.setClass(mContext, ChooseUserActivity::class.java)
                                mContext.startActivityForResult(intent, rqCode)
                            }
                        }
                    }
                    false
                }, false)
            } else {
                val intent: Intent = Intent()
                intent.setClass(mContext, ChooseUserActivity::class.java)
                mContext.startActivityForResult(intent, rqCode)
            }
        } else {
            val intent: Intent = Intent()
            intent.setClass(mContext, ChooseUserActivity::class.java)
            mContext.startActivityForResult(intent, rqCode)
        }

    }


    //选择文件后得上传操作
    fun uploadFileFormNav(filePath: String, serverCallback: ServerCallback) {
        // Wraps one local path as the "file" entry and uploads it with RestFileEngine. Success is
        // reported to the caller as code 200 and any failure as 400. The fixed messages and the
        // request dataMap are passed along, and result goes through even when it is null on
        // failure.
        val dataMap = HashMap<String, Any?>()
        dataMap["file"] = filePath
        RestFileEngine.upLoadFile(dataMap, null, ServerCallback { _, result, isSuccsee, _, _, _ ->
            if (isSuccsee && result != null) {
                serverCallback.serverCallback("", result, true, 200, "文件选择并上传成功！", dataMap)
            } else {
                serverCallback.serverCallback("", result, false, 400, "文件选择失败！", dataMap)
            }
            false
        })

    }

    //选择多个文件后得上传操作
    fun uploadFilesFormNav(flieMaps: Map<*, *>, serverCallback: ServerCallback) {
        // Same flow as uploadFileFormNav, but forwards the caller's "files" entry unchanged under
        // "files" for RestFileEngine.upLoadFiles.
        val dataMap = HashMap<String, Any?>()
        dataMap["files"] = flieMaps["files"]
        RestFileEngine.upLoadFiles(dataMap, null, ServerCallback { _, result, isSuccsee, _, _, _ ->
            if (isSuccsee && result != null) {
                serverCallback.serverCallback("", result, true, 200, "文件选择并上传成功！", dataMap)
            } else {
                serverCallback.serverCallback("", result, false, 400, "文件选择失败！", dataMap)
            }
            false
        })

    }

    /**
     * 下载文件
     *
     * @param dialog            显示一个下载提示给用户
     * @param urlD              下载链接
     */
    fun downloadFile(dialog: ProgressDialog, urlD: String, mHandler: Handler) {

        // The dialog can only be closed by its Cancel button, because setCancelable(false) blocks
        // back and outside taps. Dismissing it disconnects urlConnection. A read blocked in the
        // copy loop then fails, and the catch posts MSG_JS_DOWN_LOAD_ERR.
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        dialog.setTitle("提示")
        dialog.setIcon(R.drawable.ic_launcher)
        dialog.setMessage("下载中...")
        dialog.setCancelable(false)
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消") { dialogInterface, which -> dialogInterface.dismiss() }
        dialog.setOnDismissListener {
            if (null != urlConnection) {
                urlConnection!!.disconnect()
            }
        }
        dialog.show()
        // Network and file IO run on a new thread. All progress and outcome reports go back
        // through mHandler using the EampWebActivity message codes.
        Thread {
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                urlConnection = URL(urlD).openConnection() as HttpURLConnection
                urlConnection!!.requestMethod = "GET"
                urlConnection!!.doOutput = false
                urlConnection!!.connectTimeout = 10 * 1000
                urlConnection!!.readTimeout = 10 * 1000
                urlConnection!!.setRequestProperty("Connection", "Keep-Alive")
                urlConnection!!.setRequestProperty("Charset", "UTF-8")
                // Asking for identity encoding keeps the body uncompressed, so contentLength
                // matches the bytes read and the percentage can reach 100.
                urlConnection!!.setRequestProperty("Accept-Encoding", "identity")
                urlConnection!!.connect()
                val contentLength = urlConnection!!.contentLength.toLong()
                // 获取文件大小
                var read: Int
                inputStream = urlConnection!!.inputStream
                val dir_download = Environment.getExternalStorageDirectory().absolutePath + "/EAMP/Download/"
                val file_dir = File(dir_download)
                if (!file_dir.exists()) {
                    file_dir.mkdirs()
                    Log.d("", "")
                }
                // The saved name is DateUtil.getCurrentDateTime1() followed by everything after
                // the URL's last slash. For a URL ending in /a.pdf, the file is that date-time
                // text plus a.pdf in EAMP/Download.
                val file = File(file_dir, DateUtil.getCurrentDateTime1() + urlD.substring(urlD.lastIndexOf("/") + 1, urlD.length))
                outputStream = FileOutputStream(file)
                var bytesTotal: Long = 0
                val buffer = ByteArray(BUFFER_SIZE)
                var lastPrg = 0
                while (inputStream.read(buffer).also { read = it } != -1) {
                    bytesTotal += read.toLong()
                    outputStream.write(buffer, 0, read)
                    // The percentage is integer math. For example, 5,000 of 20,000 bytes gives
                    // 5000*100/20000 = 25. A message with arg1 = 25 is sent only when the value
                    // changes from the last chunk, so mHandler gets at most one update per
                    // percent.
                    val fen = (bytesTotal * 100L / contentLength).toInt()
                    if (fen != lastPrg) {
                        val msg = Message.obtain()
                        msg.what = EampWebActivity.MSG_JS_UPDATE_PROGRESS_OK
                        msg.arg1 = fen
                        mHandler.sendMessage(msg)
                    }
                    lastPrg = fen
                }
                // After the copy finishes, tries to open the file with an intent built from its
                // MIME type. A failure here, for example when no app handles the type, is only
                // printed, and the success message is still sent with the file path in obj.
                try {
                    val mimeType = FileUtil.getMIMEType(file.path)
                    val uri = FileUtil.getUriIntent(mContext, mimeType, file)
                    mContext.startActivity(uri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val msg = Message.obtain()
                msg.what = EampWebActivity.MSG_JS_DOWN_LOAD_OK
                msg.obj = file.path
                mHandler.sendMessage(msg)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure in connect, read or write ends here and posts only the error code,
                // with no path.
                mHandler.sendEmptyMessage(EampWebActivity.MSG_JS_DOWN_LOAD_ERR)
            } finally {
                // The streams are closed separately so a failure closing one does not skip the
                // other. The shared connection is then disconnected and cleared, so a later
                // dismiss of the dialog finds null.
                if (outputStream != null) try {
                    outputStream.close()
                } catch (ignored: IOException) {
                }
                if (inputStream != null) try {
                    inputStream.close()
                } catch (ignored: IOException) {
                }
                if (null != urlConnection) {
                    urlConnection!!.disconnect()
                    urlConnection = null
                }
            }
        }.start()
    }


}
