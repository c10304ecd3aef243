/*
 * Hosts a web page in a WebView and exposes a JavaScript bridge named "ecloud" through which the
 * page asks for native work: scanning, photo capture and upload, file choosing, download,
 * location, contact picking, gateway HTTP calls and toolbar setup. Each bridge method records the
 * page's callback function name, usually with its message channel id in callbackChannelMap, and
 * then starts the work directly, on the UI thread, or through mHandler. Results come back through
 * onActivityResult, the TakePhoto listener methods, the location listener or handler messages.
 * Every path ends in jsAbilityActionSuccess2WebView, jsAbilityActionFail2WebView or
 * jsAbilityActionSuccess2WebView1, which evaluate "callback(json)" in the page through a
 * javascript: URL.
 */
package com.velvavo.eamp.ui.activity.webview

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RadioGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.baoyz.actionsheet.ActionSheet
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.base.util.WebViewUtil
import com.velvavo.eamp.ui.utils.PubJumpUtils
import com.velvavo.eamp.ui.utils.QrAnalyzeUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

import core.eamp.cc.base.constant.Constant
import core.eamp.cc.base.takephoto.app.TakePhoto
import core.eamp.cc.base.takephoto.app.TakePhotoImpl
import core.eamp.cc.base.takephoto.compress.CompressConfig
import core.eamp.cc.base.takephoto.model.InvokeParam
import core.eamp.cc.base.takephoto.model.TContextWrap
import core.eamp.cc.base.takephoto.model.TResult
import core.eamp.cc.base.takephoto.permission.InvokeListener
import core.eamp.cc.base.takephoto.permission.PermissionManager
import core.eamp.cc.base.takephoto.permission.TakePhotoInvocationHandler
import core.eamp.cc.base.ui.basic.BaseActivity
import core.eamp.cc.base.ui.views.ShareBottomDialog
import core.eamp.cc.base.utils.FileUtil
import core.eamp.cc.base.utils.StrUtils
import core.eamp.cc.config.EampConfig
import core.eamp.cc.net.http.InternetUtil
import core.eamp.cc.net.http.RequestInternetBody
import core.eamp.cc.net.http.ServerCallback
import core.eamp.cc.net.upload.RestFileEngine

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

import java.io.File

import kotlinx.android.synthetic.main.activity_web.*

import timber.log.Timber

/**
 * Implements TakePhoto.TakeResultListener so capture and gallery results arrive in takeSuccess,
 * takeFail and takeCancel, and InvokeListener so permission checks made by the TakePhoto proxy
 * pass through invoke.
 */
class EampWebActivity : BaseActivity(), TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Hands the bundle to the photo helper before the superclass saves, so the helper can write
     * its own state. Reading takePhoto here also creates the helper if it does not exist yet.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        takePhoto!!.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState, outPersistentState)

    }

    /**
     * Same forwarding for the single-argument overload, which the framework calls for activities
     * that are not persistable.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        takePhoto!!.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
    }

    //分享弹出层
    internal var shareBottomDialog: ShareBottomDialog? = null

    /**
     * These codes are public Handler message kinds: mHandler updates or dismisses
     * downPorgresDialog for them and answers jsDownloadCallBack. mHandler is passed, together with
     * that dialog, to webViewFun.downloadFile.
     */
    companion object {
        //js收到下载文件结果
        const val MSG_JS_DOWN_LOAD_OK = 1006
        const val MSG_JS_DOWN_LOAD_ERR = 1019
        const val MSG_JS_UPDATE_PROGRESS_OK = 1005
    }

    /**
     * Time of the last back press that was acted on. onBackPressed ignores presses that come
     * within 300 ms of it.
     */
    private var exitTime: Long = 0

    /**
     * Set only when invoke gets a WAIT result, so that onRequestPermissionsResult can resume the
     * pending TakePhoto call once the user answers.
     */
    private var invokeParam: InvokeParam? = null

    /**
     * Looked up at the end of onCreate and passed to abilittBaronloadMenu when the page sends its
     * bar configuration.
     */
    private var mRadioGroup: RadioGroup? = null

    /**
     * A new dialog is created for each download request and stays null until the first one, which
     * is why mHandler reaches it with safe calls.
     */
    private var downPorgresDialog: ProgressDialog? = null

    /**
     * Started in onCreate and stopped and hidden when a load reaches 100%. Nothing else starts it,
     * so later navigations do not show it again.
     */
    private lateinit var myProgressBar: SmoothProgressBar

    /**
     * Created in onCreate before any client or bridge is attached. It serves cookies, uploads,
     * downloads, sharing and phone dialing.
     */
    internal lateinit var webViewFun: WebViewFun

    /**
     * Built over web_action_container. The page fills it through and_oc_actionbutton.
     */
    private var webFloatActionFun: WebFloatActionFun? = null

    /**
     * Current page URL. shouldOverrideUrlLoading overwrites it on every navigation it sees,
     * including external schemes, and the token-refresh receiver re-seeds cookies for it.
     */
    private var url4Load = ""

    /**
     * Looked up by the key "backfun" for back handling and by menu item ids turned into strings
     * for custom toolbar items. Whatever value is found goes back to the page as the "code" field.
     * The map is handed to abilittBaronloadMenu together with the toolbar.
     */
    private val barAbiliyFunMap = HashMap<String, String>()
    //取出rightacbiton 之类 对应的jscalback中的msgchaannelId
    internal val callbackChannelMap = HashMap<String, String>()

    //获取个人信息的js callback
    internal var jsGetUserInfoCallBack = ""
    /**网关代收 callback*/
    internal var jsServerCallCallBack = ""

    /**
     * Set by and_oc_scan and read when a scan result returns through SCAN_REQUEST_CODE. Each
     * callback field holds one slot, so a second request of the same kind replaces the first
     * request's callback.
     */
    private var jsScanCallBack = ""
    /**
     * Callback answered when a result for SELECT_CONTACT_REQUEST_CODE returns, whether it is
     * confirmed or cancelled.
     */
    internal var jsUserChooseCallBack = ""
    /**获取地理位置 callback*/
    internal var jsLocationCallBack = ""
    /**上传文件 js callback*/
    private var jsChooseFileCallBack = ""
    /**选择收货地址 callback*/
    private var jsChooseAddressCallBack = ""
    /**上传文件 js callback*/
    private var jsTakePhotoCallback = ""
    /**下载文件 js callback*/
    private var jsDownloadCallBack = ""

    /**
     * Set by and_oc_operate_fix_user and answered in onActivityResult for
     * OPERATE_FIXUSER_RESULT_CODE.
     */
    private var jsOperateFixedUserCallback = ""

    private var offLineHtmlPath: String? = null

    /**打开文件 callback*/
    internal var jsOpenFileCallBack = ""
    /**
     * Becomes true only when the activity is started with a data Uri. and_oc_gatawayServerCall
     * does nothing unless it is true.
     */
    var isLocation = false

    internal var jsGetTextFontLVCallBack = ""


    /**
     * The getter builds the helper lazily by wrapping TakePhotoImpl in TakePhotoInvocationHandler
     * bound to this activity, so the helper's calls pass through invoke for permission checks.
     * Every read applies the compression config again: at most 50 * 1024 = 51200 bytes and 800
     * pixels. Only the getter assigns the field, because the setter is private.
     */
    var takePhoto: TakePhoto? = null
        get() {
            if (field == null) {
                field = TakePhotoInvocationHandler.of(this)
                    .bind(TakePhotoImpl(this, this)) as TakePhoto
            }
            val compressConfig = CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create()
            field!!.onEnableCompress(compressConfig, true)
            return field
        }
        private set


    /**
     * The private codes below tell mHandler what each message means. Together with the companion
     * codes they must all stay distinct, because the handler's when takes the first branch that
     * matches.
     */
    private val MSG_JS_ABILITY_INIT_BAR = 1004

    private val MSG_JS_ABILITY_INIT_ACTIONBUTON = 1003

    private val MSG_JS_CONTACT_INFO = 1007

    private val MSG_JS_SHOWPROGRESS_BAR_DIALOG = 5008
    //多图上传ok
    internal val MSG_JS_MULIPHOTO_UPLOAD_OK = 3008
    //多图上传fail
    internal val MSG_JS_MULIPHOTO_UPLOAD_FAIL = 3009

    //选择文件上传ok
    private val MSG_JS_FILES_UPLOAD_OK = 4008
    //选择文件upload fail
    private val MSG_JS_FILES_UPLOAD_FAIL = 4009


    //拍照上传ok
    private val MSG_JS_TAKEPHOTO_UPLOAD_OK = 1008
    //拍照上传fail
    private val MSG_JS_TAKEPHOTO_UPLOAD_FAIL = 1020

    /**
     * Request codes that onActivityResult compares to decide which JS callback gets the returned
     * data.
     */
    internal val SCAN_REQUEST_CODE = 10010

    internal val SELECT_CONTACT_REQUEST_CODE = 10011

    //选择文件
    internal val REQ_REACT_CHOOSE_FILE = 10012

    /**
     * This request code is also checked in onActivityResult, where a non-null intent must carry
     * "locationBundle".
     */
    private val CHOOSE_LOCATION_RESULT_CODE = 11188

    internal val OPERATE_FIXUSER_RESULT_CODE = 11189


    //网关代收接口传递json回调字符串map类型
    internal val gson = Gson()

    //分享
    private val titles = arrayOf("微信好友", "微信朋友圈", "腾讯QQ", "复制链接", "刷新")
    /**
     * Parallel to titles index by index. Both arrays have five entries, and a change to one needs
     * a matching change to the other.
     */
    internal val images = intArrayOf(R.drawable.icon_share_wx_friend, R.drawable.icon_share_wx_circle,
        R.drawable.icon_share_tx_friend, R.drawable.icon_share_copy_url, R.drawable.icon_share_refresh)


    /**
     * Created in initLocation with the application context. startLocation does nothing while it is
     * null.
     */
    var mLocationClient: AMapLocationClient? = null

    /**
     * The order of steps matters: takePhoto restores its state first, webViewFun exists before the
     * clients use it, and the bridge and clients are attached before loadUrl so the first page
     * already sees window.ecloud.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        takePhoto!!.onCreate(savedInstanceState);
        val title = intent.getStringExtra("title")
        val urlData = intent.getStringExtra("urlData")

        // Taken from the "url" extra. The data Uri branch below replaces it when present.
        url4Load = StrUtils.o2s(intent.getStringExtra("url"))
        var intent: Intent = getIntent()
        var uri: Uri? = intent.getData()
        if (null != uri) {
            url4Load = "file:///android_asset/index.html?/#/" + uri.getQueryParameter("code")
            isLocation = true
            var paramSet: Set<String> = uri.getQueryParameterNames()//获取参数集合
            if (paramSet != null && !paramSet.isEmpty()) {
                val paramsStr = StringBuilder()
                for (key in paramSet) {
                    if (key == "code") continue
                    val splitChar = if (paramsStr.isNotEmpty()) {
                        "&"
                    } else {
                        "?"
                    }
                    paramsStr.append(splitChar).append("$key=${uri.getQueryParameter(key)}")
                }
                if (paramsStr.isNotEmpty()) {
                    url4Load = url4Load + paramsStr.toString()
                }
            }
        }

        // With no "backfun" registered, the navigation icon walks back through history and
        // finishes at its start. Otherwise the page keeps control: nativeCustomToolbar is called
        // with {"code": backfun}.
        toolbar.setNavigationIcon(core.eamp.cc.net.R.drawable.arrow_nar)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (StrUtils.isBlank(barAbiliyFunMap["backfun"]))
                    if (webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        finish()
                    }
                else {
                    val callFun = barAbiliyFunMap["backfun"]
                    val param = HashMap<String, Any?>()
                    param["code"] = callFun
                    jsAbilityActionSuccess2WebView("nativeCustomToolbar", "标题栏操作成功", param)
                }
            }
        })
        // The first three ids are built-in actions. Any other item counts as page-defined when
        // barAbiliyFunMap has a non-blank entry for its id string. The listener always returns
        // false.
        toolbar.inflateMenu(R.menu.webview_refresh_menu)
        toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (item.itemId == R.id.item_reflash) {
                    webView.reload()
                } else if (item.itemId == R.id.item_close) {
                    finish()
                } else if (item.itemId == R.id.item_copy_url) {
                    val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", webView.url))
                } else if (!StrUtils.isBlank(barAbiliyFunMap[item.itemId.toString()])) {
                    val param = HashMap<String, Any?>()
                    param["code"] = barAbiliyFunMap[item.itemId.toString()]
                    jsAbilityActionSuccess2WebView("nativeCustomToolbar", "标题栏操作成功", param)
                }

                return false
            }
        })
        toolbar.title = StrUtils.o2s(title)
        myProgressBar = this.findViewById(R.id.myProgressBar)
        myProgressBar.progressiveStart()
        //初始化webviewutil 帮助类
        webViewFun = WebViewFun(this, this.webView)

        //webview绑定到progressbar
        webView.webChromeClient = object : WebChromeClient() {
            // Only the value 100 is acted on. Intermediate progress leaves the indeterminate bar
            // running.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    myProgressBar.progressiveStop()
                    myProgressBar.visibility = View.GONE
                }
            }

            // Returning true marks the console message as handled, so the WebView does not log it
            // itself. It is logged under the "MyApplication" tag instead.
            override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                Log.d("MyApplication", cm.message())
                return true
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }
        }

        webFloatActionFun = WebFloatActionFun(this, webView, web_action_container)

        // JavaScript is on and the page may open windows. File access is allowed, but scripts on
        // file: URLs cannot read other file: URLs.
        webView.settings.javaScriptEnabled = true

        webView.settings.allowFileAccess = true

        //本地页面的脚本不得读取其他本地文件
        webView.settings.setAllowFileAccessFromFileURLs(false)
        webView.settings.setJavaScriptCanOpenWindowsAutomatically(true)

        // Methods of JsToJava marked @JavascriptInterface become callable as
        // window.ecloud.name(...). They run on the WebView's own background thread, which is why
        // they hop to the UI thread through runOnUiThread or mHandler before touching views.
        webView.addJavascriptInterface(JsToJava(), "ecloud")
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                android.util.Log.e("onPageFinished", "url:" + url)
                super.onPageFinished(view, url)

            }

            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }


            // Runs on a background thread for every request. getLocalSource is asked first, and a
            // non-null response is served in place of the network, so bundled offline resources
            // win over the server copy.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                //复写此函数，如果此方法有返回值，WebView会根据返回值的数据（字节流inputStream）来显示网页
                val url = request.url.toString()
                //根据url判断本地是否存在对应的离线资源
                val localRet = WebViewFun.getLocalSource(this@EampWebActivity, url)
                return if (localRet != null) {
                    localRet
                } else {    //未获取到内建的离线资源
                    super.shouldInterceptRequest(view, request)
                }
            }

            //处理支付宝和mailto等协议链接
            override fun shouldOverrideUrlLoading(view: WebView, urllStr: String): Boolean {
                url4Load = urllStr
                if (urllStr.startsWith("mailto:") || urllStr.startsWith("geo:") || urllStr.startsWith("tel:")
                    || urllStr.startsWith("sms:") || urllStr.startsWith("weixin://")
                    || urllStr.startsWith("alipays://")
                ) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urllStr))
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return true
                }

                return super.shouldOverrideUrlLoading(view, urllStr)
            }

            // 证书校验失败时取消加载
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                android.util.Log.e("onReceivedError", "" + errorCode + ":" + description)
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)
            }
        })

        // Inline data is loaded only when no URL was given. A launch with a data Uri always has a
        // URL. Cookies are seeded before loadUrl so the first request already carries them.
        if (TextUtils.isEmpty(url4Load) && !TextUtils.isEmpty(urlData)) {
            WebViewUtil.loadData(webView, urlData)
        } else {
            webViewFun!!.initCookie(url4Load)
            webView.loadUrl(url4Load)
        }
        //添加刷新广播
        val intentFilter = IntentFilter(Constant.C2_BROADCAST_TOKEN_FAILUER)
        intentFilter.addAction(EampConfig.C2_BROADCAST_TOKEN_REFRESH_OK)
        registerReceiver(broadcastReceiver, intentFilter)

        //实例化定位
        initLocation()
        mRadioGroup = findViewById<RadioGroup>(core.eamp.cc.net.R.id.radio)
    }

    /**
     * Sets a listener that answers jsLocationCallBack. errorCode 0 sends the coordinates and
     * address parts as data, and any other code sends a failure. A null location gets no reply at
     * all. The listener reads jsLocationCallBack when a fix arrives, so it answers whichever
     * request set that field most recently.
     */
    private fun initLocation() {
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient!!.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation?) {
                if (aMapLocation != null) {
                    val callbackData = HashMap<String, Any>()
                    val gsonBuilder = Gson()
                    if (aMapLocation.errorCode == 0) {
                        callbackData["latitude"] = aMapLocation.latitude
                        callbackData["longitude"] = aMapLocation.longitude
                        callbackData["address"] = aMapLocation.address
                        callbackData["city"] = aMapLocation.city
                        callbackData["country"] = aMapLocation.district
                        callbackData["district"] = aMapLocation.district
                        callbackData["street"] = aMapLocation.street
                        callbackData["citycode"] = aMapLocation.cityCode
                        callbackData["adcode"] = aMapLocation.adCode
                        callbackData["aoiname"] = aMapLocation.aoiName
                        val callback = "获取经纬度成功！"
                        jsAbilityActionSuccess2WebView(jsLocationCallBack, callback, callbackData)
                    } else {
                        val callback = "获取经纬度失败！"
                        jsAbilityActionFail2WebView(jsLocationCallBack, callback)
                    }
                }
            }
        })
    }

    /**
     * 获取位置
     */
    internal fun startLocation() {
        // Requests a single high-accuracy fix with an address. Stopping before starting restarts a
        // request that is still running, so the new options take effect.
        val locationOption = AMapLocationClientOption()
        locationOption.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        locationOption.isOnceLocation = true
        locationOption.isNeedAddress = true
        //给定位客户端对象设置定位参数
        if (mLocationClient != null) {
            mLocationClient!!.setLocationOption(locationOption)
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()
        }
    }


    /**
     * A registered "backfun" takes priority and is sent to the page without any throttling.
     * Otherwise presses are throttled: with exitTime 1000, a press at 1200 is ignored because 200
     * <= 300, while a press at 1400 is handled and sets exitTime to 1400. The first press is
     * always handled because exitTime starts at 0.
     */
    override fun onBackPressed() {
        if (!StrUtils.isBlank(barAbiliyFunMap["backfun"])) {
            val callFun = barAbiliyFunMap["backfun"]
            val param = HashMap<String, Any?>()
            param["code"] = callFun
            jsAbilityActionSuccess2WebView("nativeCustomToolbar", "标题栏操作成功", param)
        } else if (System.currentTimeMillis() - exitTime > 300) {
            exitTime = System.currentTimeMillis()
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }
    }


    /**
     * takePhoto sees every result first, so capture and gallery results reach takeSuccess. The
     * request codes below then route the other results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        takePhoto!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // result_type 1 means decoded text, which is analyzed and sent through the data-only
        // callback variant. result_type 2 only shows a toast. A missing extras bundle or any other
        // type sends nothing to the page.
        if (requestCode == SCAN_REQUEST_CODE) {
            if (data == null || data.extras == null) return
            if (data.extras!!.getInt("result_type") == 1) {
                val result = data.extras!!.getString("result_string")
                Timber.e("jsAbilityActionSuccess2WebView_callbackStr:result_string")
                QrAnalyzeUtil.getInstance(this).analyzeQrCode(result,
                    object : QrAnalyzeUtil.AnalyzeResultCallBack {
                        override fun callBack(isDone: Boolean, info: String?) {
                            val callbackData = HashMap<String, Any>()
                            callbackData["QrCodeInfo"] = info!!
                            val callback = "扫码成功！"
                            jsAbilityActionSuccess2WebView1(jsScanCallBack, callback, callbackData)
                        }
                    })
            } else if (data.extras!!.getInt("result_type") == 2) {
                ToastUtil.showToast("解析二维码失败")
            }
        } else if (requestCode == SELECT_CONTACT_REQUEST_CODE) {
            // An seType of "3" puts the returned list under "orgs" and anything else puts it under
            // "users". With no intent, both keys get empty lists. "confirm" reflects RESULT_OK, so
            // a cancellation still calls back with success "0".
            val callbackData = HashMap<String, Any?>()
            if (data != null) {

                val to_orgs = data.extras!!.getSerializable("data") as ArrayList<*>?
                if ("3" == data.extras!!["seType"]) callbackData["orgs"] = to_orgs
                else callbackData["users"] = to_orgs

            } else {
                callbackData["orgs"] = ArrayList<Any>()
                callbackData["users"] = ArrayList<Any>()
            }
            callbackData["confirm"] = if (resultCode == Activity.RESULT_OK) true else false
            val callback = "选人成功！"
            jsAbilityActionSuccess2WebView(jsUserChooseCallBack, callback, callbackData)
        } else if (requestCode == REQ_REACT_CHOOSE_FILE) {
            //选择文件
            if (data != null) {
                // Files larger than 10 * 1024 * 1024 = 10,485,760 bytes are refused with a toast,
                // and the page gets no callback. On success the server's status map becomes the
                // data. The message sent afterwards has no branch of its own in mHandler and falls
                // to its else branch, which closes the progress shown here.
                val filePath = data.getStringExtra("result_file_path")

                if (!TextUtils.isEmpty(filePath)) {
                    val size = FileUtil.getFilseSize(filePath)
                    if (size > 10 * 1024 * 1024) {
                        ToastUtil.showToast("文件大小不能超过10M！")
                        return
                    }
                    showProgress("文件上传中...")
                    webViewFun!!.uploadFileFormNav(filePath, object : ServerCallback {
                        override fun serverCallback(
                            isDone: String,
                            status: Map<String, Any>?,
                            success: Boolean,
                            rspStatus: Int,
                            callbackStr: String,
                            responseData: Map<String, Any>?
                        ): Boolean {
                            if (success) {
                                jsAbilityActionSuccess2WebView(jsChooseFileCallBack, callbackStr, status!!)
                            } else {
                                jsAbilityActionFail2WebView(jsChooseFileCallBack, callbackStr)
                            }
                            mHandler.sendEmptyMessage(
                                if (success) MSG_JS_FILES_UPLOAD_OK else
                                    MSG_JS_FILES_UPLOAD_FAIL
                            )
                            return false

                        }
                    })
                }
            }
        } else if (requestCode == CHOOSE_LOCATION_RESULT_CODE) {
            if (data != null) {
                // All three values must be non-empty for success. With no intent at all,
                // jsChooseAddressCallBack is not called.
                val bundle = data.getBundleExtra("locationBundle")
                val address = bundle.getString("address")
                val latitude = bundle.getString("latitude")
                val longitude = bundle.getString("longitude")
                val callbackData = HashMap<String, Any?>()
                callbackData["address"] = address
                callbackData["latitude"] = latitude
                callbackData["longitude"] = longitude
                if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    val callback = "获取地址成功！"
                    jsAbilityActionSuccess2WebView(jsChooseAddressCallBack, callback, callbackData)
                } else {
                    val callback = "获取地址失败！"
                    jsAbilityActionFail2WebView(jsChooseAddressCallBack, callback)
                }
            }
        } else if (requestCode == OPERATE_FIXUSER_RESULT_CODE) {
            val callbackData = HashMap<String, Any?>()
            if (data != null) {
                // A missing intent still reports success, with an empty userIds list.
                val bundle = data.getBundleExtra("bundle")
                val userIds = bundle.getStringArrayList("userIds")
                callbackData["userIds"] = userIds
            } else {
                callbackData["userIds"] = ArrayList<String>()
            }
            val callback = "操作固定人员成功！"
            jsAbilityActionSuccess2WebView(jsOperateFixedUserCallback, callback, callbackData)
        }
    }

    /**
     * 获取bitmap
     */
    internal fun shareGetBitmap(
        position: Int,
        picUrl: String,
        shareUrl: String,
        desc: String,
        title: String?
    ) {
        // The image is fetched as a 100x100 center-cropped bitmap. Success and failure both close
        // the progress and share, the failure path without an image, so the share still goes ahead
        // when the picture cannot load.
        showProgress("分享准备中...")

        Glide.with(this)
            .asBitmap()
            .load(picUrl)
            .centerCrop()
            .into(object : SimpleTarget<Bitmap>(100, 100) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    closeProgress()
                    shareWithBitmap(resource, shareUrl, position, desc, title)

                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    closeProgress()
                    shareWithBitmap(null, shareUrl, position, desc, title)
                }
            })
    }

    private fun shareWithBitmap(
        resource: Bitmap?,
        shareUrl: String,
        position: Int,
        desc: String,
        title: String?
    ) {
        // Position 3 goes to shareToWeiBo, and positions 0 and 1 go to shareToWeixin with the
        // position passed along. Any other position does nothing here.
        when (position) {
            3 -> {
                webViewFun!!.shareToWeiBo(shareUrl, desc, title, resource)
            }
            0, 1 -> {
                webViewFun!!.shareToWeixin(shareUrl, position, desc, title, resource)
            }
        }
    }


    /**
     * Any exception from the clipboard service is swallowed and only changes which toast the user
     * sees.
     */
    internal fun copy(copyStr: String) {
        var ret = false
        try {
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("Label", copyStr))
            ret = true
        } catch (e: Exception) {

        }

        if (ret)
            ToastUtil.showToast("已复制链接到剪切板")
        else
            ToastUtil.showToast("复制链接到剪切板失败")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver)
        }
    }

    /**
     * Collects each image's compressPath, posts a progress message and uploads the files through
     * RestFileEngine. The result goes back as a message whose obj is the status map, or "" when
     * status is null, so the handler can choose between that map and an empty one.
     */
    override fun takeSuccess(result: TResult) {
        val images = result.images
        val picArr: MutableList<Any> = ArrayList()
        for (image in images) {
            picArr.add(image.compressPath)
        }

        val dataMap = HashMap<String, Any>()
        dataMap["files"] = picArr
        val message = Message.obtain()
        message.what = MSG_JS_SHOWPROGRESS_BAR_DIALOG
        message.obj = "文件上传中..."
        mHandler.sendMessage(message)
        RestFileEngine.upLoadFiles(dataMap, TakeSuccessProgressCallBack, object : ServerCallback {
            override fun serverCallback(
                isDone: String,
                status: Map<String, Any>?,
                success: Boolean,
                rspStatus: Int,
                callbackStr: String,
                responseData: Map<String, Any>?
            ): Boolean {
                val message = Message.obtain()
                message.what = if (success) MSG_JS_TAKEPHOTO_UPLOAD_OK else MSG_JS_TAKEPHOTO_UPLOAD_FAIL
                message.obj = if (status == null) "" else status
                mHandler.sendMessage(message)
                return false
            }
        })
    }


    /**
     * Failure and cancel both answer jsTakePhotoCallback with success "1". They differ only in the
     * desc text.
     */
    override fun takeFail(result: TResult?, msg: String) {
        Log.i("", "takeFail:$msg")
        jsAbilityActionFail2WebView(jsTakePhotoCallback, "选择图片失败！")
    }

    override fun takeCancel() {
        Log.i("", "cancel")
        jsAbilityActionFail2WebView(jsTakePhotoCallback, "选择图片取消！")
    }


    /**
     * Runs on the UI thread because loadUrl must. An explicit msgChannelId wins, and otherwise the
     * id stored under the callback name is used. For callback "cb", channel "7" and desc "x" it
     * evaluates cb({"msgChannelId":"7","success":"1","desc":"x"}); the key order follows the
     * HashMap.
     */
    internal fun jsAbilityActionFail2WebView(jsCallback: String, desc: String, msgChannelId: String? = null) {
        this.runOnUiThread {
            val jsonMap = HashMap<String, Any>()
            val channelId = msgChannelId
                ?: StrUtils.o2s(callbackChannelMap[jsCallback])
            jsonMap["msgChannelId"] = channelId
            jsonMap["success"] = "1"
            jsonMap["desc"] = desc

            val jsonstr = gson.toJson(jsonMap)
            val callbackStr = "$jsCallback($jsonstr)"
            Timber.e("callbackStr:$callbackStr")
            webView.loadUrl("javascript:$callbackStr")
        }
    }

    /**
     * Same envelope as the failure helper, but with success "0" and the given map under "data".
     */
    internal fun jsAbilityActionSuccess2WebView(
        jsCallback: String,
        desc: String,
        map: Map<*, *>,
        msgChannelId: String? = null
    ) {
        this.runOnUiThread {
            val jsonMap = HashMap<String, Any?>()
            val channelId = msgChannelId
                ?: StrUtils.o2s(callbackChannelMap[jsCallback])
            jsonMap["msgChannelId"] = channelId
            jsonMap["success"] = "0"
            jsonMap["desc"] = desc
            jsonMap["data"] = map

            val jsonstr = gson.toJson(jsonMap)
            val callbackStr = "$jsCallback($jsonstr)"
            webView.loadUrl("javascript:$callbackStr")
        }
    }

    private fun jsAbilityActionSuccess2WebView1(
        jsCallback: String,
        desc: String,
        map: Map<*, *>,
        msgChannelId: String? = null
    ) {
        this.runOnUiThread {
            val gson = GsonBuilder().disableHtmlEscaping().create()
            val jsonMap = HashMap<String, Any>()
            val channelId = msgChannelId
                ?: StrUtils.o2s(callbackChannelMap[jsCallback])
            jsonMap["msgChannelId"] = channelId
            jsonMap["success"] = "0"
            jsonMap["desc"] = desc
            jsonMap["data"] = map

            // 回调只传递数据本身
            val jsonstr = gson.toJson(map)
            val callbackStr = "$jsCallback($jsonstr)"
            webView.loadUrl("javascript:$callbackStr")
        }
    }

    /**
     * PermissionManager turns the grant results into a permission type, and
     * handlePermissionsResult resumes or aborts the call saved in invokeParam.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    /**
     * Called by the TakePhoto proxy before a guarded method runs. Only a WAIT result is
     * remembered, because only that case finishes later in onRequestPermissionsResult.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    /**
     * 拍照/相册选择弹出层
     */
    internal fun showTakePhoteDialog(type: String) {
        // Type "1" offers only the camera and "2" only the gallery. Anything else offers both,
        // where button index 0 is the camera and index 1 the gallery. Touching outside is
        // disabled, so a cancel comes from the cancel button and reports a failure to the page.
        val builder = ActionSheet.createBuilder(this, supportFragmentManager)
        builder.setCancelButtonTitle("取消")
        if ("1" == type) {
            builder.setOtherButtonTitles("拍照")
        } else if ("2" == type) {
            builder.setOtherButtonTitles("本地相册")
        } else {
            builder.setOtherButtonTitles("拍照", "本地相册")
        }
        builder.setCancelableOnTouchOutside(false)
        builder.setListener(object : ActionSheet.ActionSheetListener {
            override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {
                if (isCancel) {
                    jsAbilityActionFail2WebView(jsTakePhotoCallback, "选择图片取消！")
                }
            }

            override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                if (index == 0) {
                    if ("1" == type) {
                        takePhoteFromCamrea()
                    } else if ("2" == type) {
                        takePhoto!!.onPickFromGallery()
                    } else {
                        takePhoteFromCamrea()
                    }
                } else {
                    takePhoto!!.onPickFromGallery()
                }
            }
        })
        builder.show()
    }

    private fun takePhoteFromCamrea() {
        // Each capture gets a new file, named by the current millis, under EAMP/Camera on external
        // storage. From API 24 a content Uri from FileProvider with authority packageName +
        // ".fileprovider" is required, because passing file: Uris to other apps throws
        // FileUriExposedException there.
        val dir = Environment.getExternalStorageDirectory().absolutePath + "/EAMP/Camera/"
        val file = File(dir + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        val imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, applicationContext.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        takePhoto!!.onPickFromCapture(imageUri)
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so messages posted from the bridge thread are handled on the UI thread.
     */
    internal val mHandler: Handler = object : Handler() {


        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // The bar JSON is parsed here on the UI thread. Its msgChannelId is stored under
                // its "callback" name, and the menu and radio group are then built from it. Parse
                // errors are only printed.
                MSG_JS_ABILITY_INIT_BAR -> try {
                    val map = gson.fromJson<Map<String, Any>>(
                        msg.obj.toString(), object : TypeToken<Map<String, Any>>() {

                        }.type
                    )

                    callbackChannelMap[StrUtils.o2s(map["callback"])] = StrUtils.o2s(map["msgChannelId"])
                    webViewFun!!.abilittBaronloadMenu(mRadioGroup, toolbar, leftToolButton, barAbiliyFunMap, map)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The JSON must be an array of objects. The float action views are rebuilt from
                // it.
                MSG_JS_ABILITY_INIT_ACTIONBUTON -> try {
                    val map = Gson().fromJson<List<Map<String, Any>>>(
                        msg.obj.toString(),
                        object : TypeToken<List<Map<String, Any>>>() {

                        }.type
                    )

                    webFloatActionFun!!.initFloatActionFunView(map)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Starts a session screen chosen by class name, passing the contact's "id" as
                // userId.
                MSG_JS_CONTACT_INFO -> try {
                    val map = Gson().fromJson<Map<String, Any>>(
                        msg.obj.toString(), object : TypeToken<Map<String, Any>>() {

                        }.type
                    )

                    val sessionIntent = Intent()
                    sessionIntent.setClassName(this@EampWebActivity, "com.meltano.eamp.im.ui.activity.MySessionUserActivity")
                    sessionIntent.putExtra("userId", StrUtils.o2s(map["id"]))
                    startActivity(sessionIntent)


                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // The progress value travels in arg1.
                MSG_JS_UPDATE_PROGRESS_OK -> downPorgresDialog?.progress = msg.arg1

                // Whatever object came with the message is returned to the page under "file".
                MSG_JS_DOWN_LOAD_OK -> {
                    downPorgresDialog?.dismiss()

                    val result = HashMap<String, Any>()
                    result["file"] = msg.obj
                    jsAbilityActionSuccess2WebView(jsDownloadCallBack, "下载成功", result)
                }
                MSG_JS_DOWN_LOAD_ERR -> {
                    downPorgresDialog?.dismiss()
                    jsAbilityActionFail2WebView(jsDownloadCallBack, "下载失败！")
                }

                // obj is the status map from takeSuccess, or "" when the server gave none, in
                // which case an empty map is sent.
                MSG_JS_TAKEPHOTO_UPLOAD_OK -> {
                    closeProgress()
                    if (msg.obj is Map<*, *>)
                        jsAbilityActionSuccess2WebView(
                            jsTakePhotoCallback,
                            "选择图片上传成功！",
                            msg.obj as Map<String, Any>
                        )
                    else jsAbilityActionSuccess2WebView(
                        jsTakePhotoCallback,
                        "选择图片上传成功！",
                        HashMap<String, Any>()
                    )
                }

                MSG_JS_TAKEPHOTO_UPLOAD_FAIL -> {
                    closeProgress()
                    jsAbilityActionFail2WebView(jsTakePhotoCallback, "选择图片上传是吧！")
                }
                else -> closeProgress()
            }

        }
    }


    /**
     * Only the refresh-success action is handled. Cookies are re-seeded for the current url4Load
     * before the reload so the new token applies.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (EampConfig.C2_BROADCAST_TOKEN_REFRESH_OK == intent.action) {
                Log.d("", "FLAGTOKEN--------web收到拼在刷新成功广播！$url4Load")
                if (webViewFun != null) {
                    webViewFun!!.initCookie(url4Load)
                }

                if (webView != null)
                    webView.reload()

            }
        }
    }


    /**
     * js2Java交互接口
     */
    inner class JsToJava {
        /**
         * Gives helper runnables built with this bridge object access to the outer activity.
         */
        internal val activity: EampWebActivity get() = this@EampWebActivity

        @JavascriptInterface
        fun jsAndroid(msg: String) {
            ToastUtil.showToast("弹出")
        }

        @JavascriptInterface
        fun and_oc_scan(infoCallback: String?) {
            Timber.e("infoCallback+$infoCallback")
            this@EampWebActivity.jsScanCallBack = StrUtils.o2s(infoCallback)
            this@EampWebActivity.runOnUiThread(AndOcScanRunnable(this))

        }

        @JavascriptInterface
        fun and_oc_savePhoto(obj: String?) {
            val paramsMap = gson.fromJson(obj, MutableMap::class.java)

            val url = StrUtils.o2s(paramsMap["url"])
            Thread(AndOcSavePhotoRunnable(this, url)).start()
        }


        @JavascriptInterface
        fun and_oc_goBack(nativeCoustomBackFun: String?) {
            // The JSON is parsed on the bridge thread, and the resulting map is handed to a
            // runnable on the UI thread.
            val paramsMap = gson.fromJson(nativeCoustomBackFun, MutableMap::class.java)

            this@EampWebActivity.runOnUiThread(AndOcGoBackRunnable(this, paramsMap))

        }


        @JavascriptInterface
        fun and_oc_baronload(param: String?) {
            val message = Message.obtain()
            message.what = MSG_JS_ABILITY_INIT_BAR
            message.obj = param
            mHandler.sendMessage(message)
        }

        @JavascriptInterface
        fun and_oc_userInfo(userInfoParams: String?) {
            this@EampWebActivity.runOnUiThread(AndOcUserInfoRunnable(this, userInfoParams))
        }

        /**
         * 刷新页面
         */
        @JavascriptInterface
        fun and_oc_refreshUrl() {
            this@EampWebActivity.runOnUiThread {
                webView.clearCache(true)
                webView.clearFormData()
                val mWebBackForwardList = webView.copyBackForwardList()
                if (mWebBackForwardList != null
                    && mWebBackForwardList.currentItem != null
                ) {
                    webView.loadUrl(mWebBackForwardList.currentItem!!.url)
                }
            }

        }


        /**
         * 网关代收
         * @param callInfoParams
         */
        @JavascriptInterface
        fun and_oc_gatawayServerCall(callInfoParams: String?) {
            // Ignored unless the activity was started from a data Uri. The callback and channel
            // are stored before the request so the observer can answer them.
            if (!isLocation) {
                return
            }
            val paramsMap = gson.fromJson<Map<String, Any>>(
                callInfoParams,
                object : TypeToken<Map<String, Any>>() {}.type
            )

            jsServerCallCallBack = StrUtils.o2s(paramsMap["callback"])

            val msgChannelId = StrUtils.o2s(paramsMap["msgChannelId"])
            callbackChannelMap[jsServerCallCallBack] = msgChannelId

            val dataMap = HashMap<String, Any>()

            if (paramsMap["data"] != null && paramsMap["data"] is Map<*, *>) {
                val dataTmpMap = paramsMap["data"] as Map<String, Any>?
                dataMap.putAll(dataTmpMap!!)
            }
            val url = StrUtils.o2s(dataMap["path"])
            val methodStr = StrUtils.o2s(dataMap["method"])
            val method: RequestInternetBody.METHOD
            // The comparison is case-insensitive against each METHOD's type. An empty or unknown
            // method, such as "PATCH", falls back to GET.
            val methodStrLowerCase = methodStr.toLowerCase()
            if (methodStrLowerCase == RequestInternetBody.METHOD.GET.type) {
                method = RequestInternetBody.METHOD.GET
            } else if (methodStrLowerCase == RequestInternetBody.METHOD.PUT.type) {
                method = RequestInternetBody.METHOD.PUT
            } else if (methodStrLowerCase == RequestInternetBody.METHOD.POST.type) {
                method = RequestInternetBody.METHOD.POST
            } else if (methodStrLowerCase == RequestInternetBody.METHOD.DELETE.type) {
                method = RequestInternetBody.METHOD.DELETE
            } else {
                method = RequestInternetBody.METHOD.GET
            }

            val requestInternetBody = RequestInternetBody(url, method)
            // bodyMap and queryMap are passed along as Gson parsed them, so numbers inside them
            // arrive as Double.
            val bodyMap = dataMap["bodyMap"]
            if (bodyMap != null) {
                requestInternetBody.bodyMap = bodyMap as MutableMap<String, Any>
            }
            val queryMap = dataMap["queryMap"]
            if (queryMap != null) {
                requestInternetBody.queryMap = queryMap as MutableMap<String, Any>
            }

            InternetUtil.subject(
                requestInternetBody,
                AndOcGatewayServerCallObserver(this, msgChannelId)
            )


        }

        @JavascriptInterface
        fun and_oc_actionbutton(param: String?) {
            val message = Message.obtain()
            message.what = MSG_JS_ABILITY_INIT_ACTIONBUTON
            message.obj = param
            mHandler.sendMessage(message)
        }

        //刷新C2令牌
        @JavascriptInterface
        fun and_oc_refreshC2Token(param: String?) {
            // Checks the login token first and then runs RefreshC2TokenRunnable on the UI thread.
            // This method sends no callback to the page.
            InternetUtil.checkLoginToken()
            runOnUiThread(RefreshC2TokenRunnable)

        }

        //选人
        @JavascriptInterface
        fun and_oc_chooseContacts(paramStr: String?) {
            this@EampWebActivity.runOnUiThread(AndOcChooseContactsRunnable(this, paramStr))

        }

        //设置屏幕方向
        @JavascriptInterface
        fun and_oc_screen_orizentation(horizen: String) {
            this@EampWebActivity.runOnUiThread(AndOcScreenOrientationRunnable(this, horizen))
        }

        @JavascriptInterface
        fun and_oc_callPhone(phoneParams: String?) {
            // Runs directly on the bridge thread, without switching to the UI thread.
            webViewFun!!.dialPhoneFromNative(phoneParams)
        }


        //选择文件
        @JavascriptInterface
        fun and_oc_chooseFile(paramStr: String?) {
            // Stores the callback and channel before opening the chooser, so the later
            // REQ_REACT_CHOOSE_FILE result answers the right page function.
            val paramsMap = Gson().fromJson<Map<String, Any>>(paramStr, object : TypeToken<Map<String, Any>>() {}.type)
            jsChooseFileCallBack = StrUtils.o2s(paramsMap["callback"])
            callbackChannelMap[jsChooseFileCallBack] = StrUtils.o2s(paramsMap["msgChannelId"])
            this@EampWebActivity.runOnUiThread(AndOcChooseFileRunnable(this))
        }


        /**
         * 下载文件
         * @param paramStr
         */
        @JavascriptInterface
        fun and_oc_downloadFile(paramStr: String?) {
            Log.d("and_oc_downloadFile", "paramStr:$paramStr")
            val paramsMap = gson.fromJson<Map<String, Any>>(paramStr, object : TypeToken<Map<String, Any>>() {}.type)
            val dataMap = HashMap<String, Any>()
            if (paramsMap["data"] != null && paramsMap["data"] is Map<*, *>) {
                val dataTmpMap = paramsMap["data"] as Map<String, Any>?
                dataMap.putAll(dataTmpMap!!)
            }
            jsDownloadCallBack = StrUtils.o2s(paramsMap["callback"])
            callbackChannelMap[jsDownloadCallBack] = StrUtils.o2s(paramsMap["msgChannelId"])
            // A new dialog replaces the previous one on every request, and mHandler later updates
            // and dismisses whichever dialog is current.
            downPorgresDialog = ProgressDialog(this@EampWebActivity)
            webViewFun!!.downloadFile(
                downPorgresDialog!!,
                StrUtils.o2s(dataMap["fileUrl"]),
                mHandler
            )

        }

        /**
         * 打开文件
         * @param paramStr
         */
        @JavascriptInterface
        fun and_oc_openFile(paramStr: String?) {
            // The "data" object is copied only when it is a JSON object. The runnable receives the
            // copy, possibly empty.
            val paramsMap = gson.fromJson<Map<String, Any>>(paramStr, object : TypeToken<Map<String, Any>>() {}.type)
            val dataMap = HashMap<String, Any>()
            if (paramsMap["data"] != null && paramsMap["data"] is Map<*, *>) {
                val dataTmpMap = paramsMap["data"] as Map<String, Any>?
                dataMap.putAll(dataTmpMap!!)
            }
            jsOpenFileCallBack = StrUtils.o2s(paramsMap["callback"])
            callbackChannelMap[jsOpenFileCallBack] = StrUtils.o2s(paramsMap["msgChannelId"])
            this@EampWebActivity.runOnUiThread(AndOcOpenFileRunnable(this, dataMap))
        }


        /**
         * 分享到微信(包括朋友和朋友圈)
         * @param param
         */
        @JavascriptInterface
        fun and_oc_shareToWeiXin(param: String?) {

            val paramsMap = gson.fromJson<Map<String, Any>>(param, object : TypeToken<Map<String, Any>>() {}.type)
            val dataMap = HashMap<String, Any>()

            if (paramsMap["data"] != null && paramsMap["data"] is Map<*, *>) {
                val dataTmpMap = paramsMap["data"] as Map<String, Any>?
                dataMap.putAll(dataTmpMap!!)
            }

            // The share goes ahead only when "data" contains a non-blank title. Otherwise nothing
            // happens and the page gets no reply.
            if (!StrUtils.isBlank(dataMap["title"]))
                this@EampWebActivity.runOnUiThread(AndOcShareToWeiXinRunnable(this, dataMap))

        }

        @JavascriptInterface
        fun and_oc_ContactsInfos(obj: String?) {
            // Passes the raw JSON to mHandler, which opens the session screen.
            val message = Message.obtain()
            message.obj = obj
            message.what = MSG_JS_CONTACT_INFO
            mHandler.sendMessage(message)

        }


        /**
         * 多图上传
         * @param paramsStr
         */
        @JavascriptInterface
        fun and_oc_uploadMultiFile(paramsStr: String?) {
            // The progress message is sent before parsing. The callback name is kept in a local
            // variable and given to the upload callback object instead of a field, so each call
            // carries its own name.
            val message = Message.obtain()
            message.what = MSG_JS_SHOWPROGRESS_BAR_DIALOG
            message.obj = "文件上传中..."
            mHandler.sendMessage(message)

            val paramsMap = gson.fromJson<Map<String, Any>>(paramsStr, object : TypeToken<Map<String, Any>>() {}.type)

            val dataMap = HashMap<String, Any>()

            if (paramsMap["data"] != null && paramsMap["data"] is Map<*, *>) {
                val dataTmpMap = paramsMap["data"] as Map<String, Any>?
                dataMap.putAll(dataTmpMap!!)
            }
            val callback = StrUtils.o2s(paramsMap["callback"])
            callbackChannelMap[callback] = StrUtils.o2s(paramsMap["msgChannelId"])
            webViewFun!!.uploadFilesFormNav(dataMap, AndOcUploadMultiFileCallback(this, callback))

        }

        @JavascriptInterface
        fun and_oc_showImage(obj: String?) {

            this@EampWebActivity.runOnUiThread(AndOcShowImageRunnable(this, obj))

        }

        /**
         * 获取地理位置
         * @param obj
         */
        @JavascriptInterface
        fun and_oc_getLocation(obj: String?) {
            val paramsMap = gson.fromJson<Map<String, Any>>(obj, object : TypeToken<Map<String, Any>>() {}.type)

            jsLocationCallBack = StrUtils.o2s(paramsMap["callback"])
            // The channel id is cast directly to String, with "" used when it is absent. Location
            // work starts only after the LOCATION permission group is granted or denied.
            callbackChannelMap[jsLocationCallBack] = paramsMap["msgChannelId"] as String?
                ?: ""
            AndPermission.with(this@EampWebActivity).runtime()
                .permission(Permission.Group.LOCATION).onGranted(AndOcGetLocationGranted(this))
                .onDenied(AndOcGetLocationDenied(this)).start()
        }

        /**
         * 拍照
         * @param paramsStr
         */
        @JavascriptInterface
        fun and_oc_takephoto(paramsStr: String?) {
            val paramsMap = gson.fromJson<Map<String, Any>>(paramsStr, object : TypeToken<Map<String, Any>>() {}.type)
            val dataMap = HashMap<String, Any>()

            if (paramsMap["data"] != null && paramsMap["data"] is Map<*, *>) {
                val dataTmpMap = paramsMap["data"] as Map<String, Any>?
                dataMap.putAll(dataTmpMap!!)
            }

            // The type string chooses which options the photo dialog offers, as described at
            // showTakePhoteDialog.
            val type = StrUtils.o2s(dataMap["type"])

            jsTakePhotoCallback = StrUtils.o2s(paramsMap["callback"])
            callbackChannelMap[jsTakePhotoCallback] = StrUtils.o2s(paramsMap["msgChannelId"])
            this@EampWebActivity.runOnUiThread(AndOcTakePhotoRunnable(this, type))
        }

        /**
         * 打开PDF文件预览
         * @param paramsStr
         */
        @JavascriptInterface
        fun and_oc_pdf_preview(paramsStr: String?) {
            val paramsMap = gson.fromJson<Map<String, Any>>(paramsStr, object : TypeToken<Map<String, Any>>() {}.type)
            // Only "title" and "pdfUrl" are read from the JSON and passed to the viewer.
            val intent = Intent(this@EampWebActivity, PDFViewerActivity::class.java)
            intent.putExtra("title", StrUtils.o2s(paramsMap["title"]))
            intent.putExtra("pdfUrl", StrUtils.o2s(paramsMap["pdfUrl"]))
            startActivity(intent)
        }

        /**
         * 打开第三方网页
         */
        @JavascriptInterface
        fun and_oc_open_webview(paramsStr: String?) {
            val paramsMap = gson.fromJson<Map<String, Any>>(paramsStr, object : TypeToken<Map<String, Any>>() {}.type)
            PubJumpUtils.jumpToApp(
                this@EampWebActivity, StrUtils.o2s(paramsMap["url"]),
                StrUtils.o2s(paramsMap["title"])
            )
        }

        /**
         * 打开微应用
         */
        @JavascriptInterface
        fun and_oc_open_micro_app(paramsStr: String?) {

            val paramsMap = gson.fromJson<Map<String, Any>>(paramsStr, object : TypeToken<Map<String, Any>>() {}.type)
            PubJumpUtils.jumpToPublicAccount(
                this@EampWebActivity, StrUtils.o2s(paramsMap["code"]),
                StrUtils.o2s(paramsMap["uri"])
            )
        }

        /**
         * 显示刷新对话框
         */
        @JavascriptInterface
        fun and_oc_open_refresh_dialog() {
            // Called straight from the bridge thread, with no switch to the UI thread.
            showProgress()
        }

        /**
         * 关闭刷新对话框
         */
        @JavascriptInterface
        fun and_oc_close_refresh_dialog() {
            closeProgress()
        }

        /**
         * 操作固定人员
         */
        @JavascriptInterface
        fun and_oc_operate_fix_user(paramsStr: String?) {
            val paramsMap = gson.fromJson<Map<String, Any>>(paramsStr, object : TypeToken<Map<String, Any>>() {}.type)
            val dataMap = HashMap<String, Any>()

            if (paramsMap["data"] != null && paramsMap["data"] is Map<*, *>) {
                val dataTmpMap = paramsMap["data"] as Map<String, Any>?
                dataMap.putAll(dataTmpMap!!)
            }
            // Only a JSON array of userIds, which Gson turns into an ArrayList, starts the
            // operation. Otherwise no callback is stored and the page gets no reply.
            if (dataMap["userIds"] != null && dataMap["userIds"] is ArrayList<*>) {
                val title = StrUtils.o2s(dataMap["title"])
                val subtitle = StrUtils.o2s(dataMap["subtitle"])
                val userIds = dataMap["userIds"] as ArrayList<String>
                jsOperateFixedUserCallback = StrUtils.o2s(paramsMap["callback"])
                callbackChannelMap[jsOperateFixedUserCallback] = StrUtils.o2s(paramsMap["msgChannelId"])
                this@EampWebActivity.runOnUiThread(AndOcOperateFixUserRunnable(this, title, subtitle, userIds))
            }
        }

        @JavascriptInterface
        fun and_oc_get_text_lv(userInfoParams: String?) {
            this@EampWebActivity.runOnUiThread(AndOcGetTextLvRunnable(this, userInfoParams))
        }

        @JavascriptInterface
        fun and_oc_choosephoto() {
        }

    }
}
