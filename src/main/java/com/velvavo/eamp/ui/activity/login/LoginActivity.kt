/*
 * Runs the login screen, which switches the same two inputs between password login and SMS-code
 * login, checks them and passes credentials to LoginViewModel. initData then reacts to the view
 * model's LiveData results. WeChat and QQ sign-in each store an id in account and a provider name
 * in type, then ask the view model whether that id is bound. The mIsBind3party observer then
 * either logs in with mode "3party" or opens BindPhoneNumActivity. QR scanning goes through
 * CaptureActivity, and dealAfterScanResult parses its result. loginType, account, type and isShow
 * are shared mutable state read by many listeners, so the last writer decides later behaviour.
 */
package com.velvavo.eamp.ui.activity.login

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.cc.mobile.teach.R
import com.cc.mobile.teach.wxapi.WXEntryActivity
import com.cc.mobile.teach.wxapi.WXUserInfo
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.LogUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.ui.activity.webview.EampWebActivity
import com.velvavo.eamp.ui.utils.SoftKeyBoardListener
import com.velvavo.eamp.viewmodel.LoginViewModel
import com.google.gson.Gson
import com.tencent.connect.UserInfo
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.ToastManager
import core.eamp.cc.push.NotificationUtils

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject

class LoginActivity :BaseActivity<LoginViewModel>()  {
  /**
   * Holds "pwd" or "code" and is set only by the two tab listeners. The password watcher,
   * loginAction and dealAfterScanResult read it to pick toast wording, clear-icon behaviour and
   * the login mode sent to the view model.
   */
  private  var loginType="pwd"
  lateinit var mTencent: Tencent
  lateinit var mIWXAPI: IWXAPI

  /**
   * Request codes that onActivityResult compares against to route each returning activity's
   * result.
   */
  internal val SCAN_REQUEST_CODE = 10011
  private val WECHAT_REQUEST_CODE = 10012
  /**
   * Parsed WeChat user; its unionid becomes account, and its headimgurl and openid are forwarded
   * to the binding page.
   */
  private var wxInfo:WXUserInfo? =null
  val mModel: LoginViewModel by viewModels()
  /**
   * True while the scroll view is shifted up. showScrollView uses it to skip repeated animations,
   * and onKeyDown uses it to choose between collapsing the form and finishing.
   */
  private var isShow: Boolean = false
  internal val RESIVE_PHONE_RQ = 10010

  /**
   * Carry the third-party id and provider name across the asynchronous bind check. A later QQ or
   * WeChat result overwrites them before the mIsBind3party observer reads them.
   */
  private var account:String?=null
  private var type:String?=null

  private var qqOpenId_t:String?=null
  /**
   * Set only inside getUserInfo's callback, so it is still null if the bind result arrives first.
   */
  private var qqAvatar:String?=null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_login)
    setViewModel(mModel)

    // The extras pick an entry path. "wechat" starts the bind check with the unionid parsed from
    // the "unionId" JSON, "wechatlogin" starts WeChat sign-in, and "scan" opens the scanner once
    // camera permission is granted. Any other type does nothing.
    val bundle = intent.extras
    if(bundle!=null){
      // The string template turns a missing extra into the text "null", which Gson parses to null,
      // leaving wxInfo and account null.
      val unionId="${bundle.get("unionId")}"
      wxInfo= Gson().fromJson(unionId, WXUserInfo::class.java)
      account=wxInfo?.unionid
      type="${bundle.get("type")}"
      if(type=="wechat"){
        Log.d("LoginActivity","得到unionId："+ account)
        mModel.isBindAccount(type!!,account!!)
      }else if(type=="wechatlogin"){
        thirdWecahtLoginAction()
      } else if(type=="scan"){
        AndPermission.with(this).runtime()
          .permission(Manifest.permission.CAMERA)
          .onGranted(Action<List<String?>> {
            try {
              val intent = Intent(this, CaptureActivity::class.java)

              startActivityForResult(intent, SCAN_REQUEST_CODE)
            } catch (e: Exception) {
              e.printStackTrace()
            }
          })
          .onDenied(Action<List<String?>> {
            ToastManager.getInstance(this).showToast(
              "未获取到照相机权限,请去设置里面授予！"
            )
          })
          .start()
      }
    }

  }

  override   fun initView() {
    // mTencent is created here because the QQ click listener, loginListener and the mIsBind3party
    // observer all dereference it later.
    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext)

    setFullScreen(false)

    // Restores the password layout. Clearing the field fires afterTextChanged, so the clear icon
    // and button state are recomputed for the new mode.
    passwordLogin.setOnClickListener {
      passwordLogin.setTextColor(ContextCompat.getColor(this, core.eamp.cc.net.R.color.system_main_text))
      verifyLogin.setTextColor(ContextCompat.getColor(this, core.eamp.cc.net.R.color.system_assist_text))
      phoneInputIcon.setImageResource(R.drawable.ic_jobnumber_input)
      passwordInputIcon.setImageResource(R.drawable.ic_password_input)
      mLoginInputPhone.hint="请输入学号/工号"
      mLoginInputPhone.inputType=InputType.TYPE_CLASS_TEXT
      mPasswordInput.hint="请输入登录密码"
      mPasswordInput.setText("")
      mPasswordInput.inputType=InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
      verifyText.visibility = View.GONE
      mPasswordClearImg.visibility = View.VISIBLE
      mForgetPassword.visibility = View.VISIBLE
      loginType="pwd"
    }

    // Switches to SMS-code mode with numeric keyboards, shows the code button and hides the clear
    // and forget-password controls.
    verifyLogin.setOnClickListener {
      verifyLogin.setTextColor(ContextCompat.getColor(this, core.eamp.cc.net.R.color.system_main_text))
      passwordLogin.setTextColor(ContextCompat.getColor(this, core.eamp.cc.net.R.color.system_assist_text))
      phoneInputIcon.setImageResource(R.drawable.ic_phone_input)
      passwordInputIcon.setImageResource(R.drawable.ic_verify_input)
      mLoginInputPhone.hint="请输入手机号码"
      mLoginInputPhone.inputType= InputType.TYPE_CLASS_NUMBER
      mPasswordInput.hint="请输入短信验证码"
      mPasswordInput.setText("")
      mPasswordInput.inputType=InputType.TYPE_CLASS_NUMBER
      verifyText.visibility=View.VISIBLE
      mPasswordClearImg.visibility=View.GONE
      mForgetPassword.visibility=View.GONE
      loginType="code"
    }

    // Focusing either field lifts the form. Moving focus between the two fields does not animate
    // again, because showScrollView returns early while isShow is true.
    mLoginInputPhone.setOnFocusChangeListener { v, hasFocus ->
      if (hasFocus) {
        showScrollView(true, false)
      }
    }
    // Set here so the password is masked on first display, before either tab is tapped.
    mPasswordInput.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
    mPasswordInput.setOnFocusChangeListener { v, hasFocus ->
      if (hasFocus) {
        showScrollView(false, true)
      }
    }
    mPasswordInput.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        // In code mode the clear icon stays hidden whatever the content.
        if(loginType=="pwd"){
          mPasswordClearImg.visibility =
            if (StrUtils.isEmpty(mPasswordInput.text.toString().trim())) View.GONE else View.VISIBLE
        }else{
          mPasswordClearImg.visibility=View.GONE
        }

        // Both watchers recompute the button from both fields, so either edit can change it.
        changeButtonStatus(
          mLoginInputPhone.text.toString().trim(),
          mPasswordInput.text.toString().trim()
        )
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

    })
    mLoginInputPhone.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        mLoginClearImg.visibility =
          if (StrUtils.isEmpty(mLoginInputPhone.text.toString().trim())) View.GONE else View.VISIBLE

        changeButtonStatus(
          mLoginInputPhone.text.toString().trim(),
          mPasswordInput.text.toString().trim()
        )
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

    })

    verifyText.setOnClickListener(object : OnClickAvoidForceListener() {
      override fun onClickAvoidForce(v: View) {
        verifyAction()
      }

    })

    mLoginButton.setOnClickListener(object : OnClickAvoidForceListener() {
      override fun onClickAvoidForce(v: View) {
        // Lowers the form and hides the keyboard before submitting.
        resetStatus()
        loginAction()
      }

    })

    mForgetPassword.setOnClickListener(object : OnClickAvoidForceListener() {
      override fun onClickAvoidForce(v: View) {
        val intent = Intent(this@LoginActivity, ResetPassWordActivity::class.java)
        startActivity(intent)
        resetStatus()
      }

    })

    mLoginClearImg.setOnClickListener {
      mLoginInputPhone.setText("")
    }
    mPasswordClearImg.setOnClickListener {
      mPasswordInput.setText("")
    }
    rootView.setOnClickListener {
      resetStatus()
    }

    // Same permission-then-scan flow as the "scan" extra in onCreate. Its result is handled under
    // SCAN_REQUEST_CODE.
    scan_login.setOnClickListener {
      AndPermission.with(this).runtime()
        .permission(Manifest.permission.CAMERA)
        .onGranted(Action<List<String?>> {
          try {
            val intent = Intent(this, CaptureActivity::class.java)

            startActivityForResult(intent, SCAN_REQUEST_CODE)
          } catch (e: Exception) {
            e.printStackTrace()
          }
        })
        .onDenied(Action<List<String?>> {
          ToastManager.getInstance(this).showToast(
            "未获取到照相机权限,请去设置里面授予！"
          )
        })
        .start()
    }
    onKeyBoardListener()

    thirdLogin()
  }

  override fun initData() {
    // A true value opens MainActivity with type "login" and finishes, so Back cannot return here.
    // A false value is ignored.
    mModel.mLoginSuccess.observe(this, Observer {
      if (it) {
        val intent = Intent()
        intent.type="login"
        intent.setClassName(this, "com.velvavo.eamp.ui.activity.main.MainActivity")
        startActivity(intent)
        finish()
      }
    })

    // Cancel blanks the DE user id and several global values, undoing the partial login. The
    // positive button opens BindPhoneActivity, whose result is handled under RESIVE_PHONE_RQ.
    mModel.mNoPhoneLiveData.observe(this, Observer {
      val d = AlertDialog.Builder(this@LoginActivity)
        .setTitle("提示")
        .setMessage("您的账号暂未绑定手机号码，请前往绑定手机")
        .setNegativeButton(
          "取消"
        ) { dialog, which ->
          DE.setUserId("")
          DE.setGlobalVar("C2_ACCESS_TOKEN","")
          DE.setGlobalVar("VIBRATE_NOTICE", "")
          DE.setGlobalVar("SOUND_NOTICE", "")
          DE.setGlobalVar("aes", "")
          dialog.dismiss()
        }
        .setPositiveButton(
          "前往"
        ) { _, _ ->
          val intent = Intent()
          intent.setClass(this, BindPhoneActivity::class.java)

          startActivityForResult(intent, RESIVE_PHONE_RQ)
        }.create()
      d.show()
    })

    // When the id is bound, the login runs only if account and type are both non-null. Otherwise
    // the binding page receives the id under "openId", the provider name under "pwd", and the
    // avatar and real openid taken from wxInfo or from QQ state.
    mModel.mIsBind3party.observe(this, Observer {
      if(it){
        if(account!=null && type!=null)
        mModel.login(account!!,type!!,"3party")
      }else{
        Log.d("login3party：","跳转绑定页面")
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("openId",account)
        bundle.putString("pwd",type)
        if(type=="wechat"){
          bundle.putString("avatar",wxInfo?.headimgurl)
          bundle.putString("openId_true",wxInfo?.openid)
        }else{
          bundle.putString("avatar",qqAvatar)
          bundle.putString("openId_true",mTencent.openId)
        }
        intent.setClass(this, BindPhoneNumActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
      }
    })

    // The map must hold "success" as a Boolean because of the cast. Success starts the 60 second
    // countdown; failure shows "message" or the fallback text.
    mModel.mSendMessage.observe(this, Observer {
      showProgress(false)

      if(it["success"] as Boolean){
        showToast("验证码发送成功")
        countDown()
      }else{
        val message= if(it["message"]!=null){
          it["message"] as String
        }else{
          "验证码发送失败"
        }

        showToast(message)
      }
    })
    // The QQ union id becomes account, type becomes "qq", and the same bind check as WeChat runs.
    mModel.mQQUnionID.observe(this, Observer {
      account=it
      type="qq"
      mModel.isBindAccount(type!!,account!!)
    })
  }

  private fun resetStatus() {
    showScrollView(false, false)
    closeSoftKeyboard()
    mLoginInputPhone.clearFocus()
    mPasswordInput.clearFocus()
  }

  /**
   * Enables the button when at least one field is non-empty. For example, account "s1" with an
   * empty password enables it, and loginAction then reports the missing password.
   */
  private fun changeButtonStatus(account: String, password: String) {
    mLoginButton.isEnabled = !StrUtils.isEmpty(account) || !StrUtils.isEmpty(password)
  }

  /**
   * Any focus flag slides the form up by login_top_scroll_height, and both false slides it back.
   * Each direction runs only when isShow actually changes.
   */
  private fun showScrollView(isAccountFocus: Boolean, isPasswordFocus: Boolean) {

    val startTranslation: Float
    val endTranslation: Float

    if (isAccountFocus || isPasswordFocus) {
      if (isShow) {
        return
      }
      isShow = true

      startTranslation = 0F
      endTranslation = -resources.getDimensionPixelSize(R.dimen.login_top_scroll_height).toFloat()

    } else {
      if (!isShow) {
        return
      }
      isShow = false

      startTranslation = -resources.getDimensionPixelSize(R.dimen.login_top_scroll_height).toFloat()
      endTranslation = 0F
    }

    val animator =
      ObjectAnimator.ofFloat(mScrollView, "translationY", startTranslation, endTranslation)

    animator.duration = 200

    animator.start()
  }

  /**
   * Validates account first, then password or code, with wording chosen by loginType. The trim
   * drops spaces and control characters. In code mode, the value sent as password is the SMS code.
   */
  private fun loginAction() {
    if (StrUtils.isEmpty(mLoginInputPhone.text.toString().trim())) {
      if("pwd"==loginType){
        showToast("请输入账号")
      }else{
        showToast("请输入手机号码")
      }

      return
    }

    if (StrUtils.isEmpty(mPasswordInput.text.toString().trim { it <= ' ' })) {
      if("pwd"==loginType){
        showToast("请输入密码")
      }else{
        showToast("请输入验证码")
      }

      return
    }

    val account = mLoginInputPhone.text.toString().trim { it <= ' ' }
    val password = mPasswordInput.text.toString().trim { it <= ' ' }

    mModel.login(account, password,loginType)
  }

  override fun onResume() {
    super.onResume()
    // Clears pending notifications whenever the screen becomes visible.
    NotificationUtils.cancelAllNotification(this)
  }

  /**
   * A "register" intent pre-fills the account from LOGIN_PHONE_AND_ACCOUNT when that global value
   * is non-empty.
   */
  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    if (intent != null) {
      if ("register" == intent.type) {
        if (!StrUtils.isEmpty(DE.getGlobalVar("LOGIN_PHONE_AND_ACCOUNT"))) {
          mLoginInputPhone.setText(DE.getGlobalVar("LOGIN_PHONE_AND_ACCOUNT"))
        }
      }
    }
  }

  override fun onSupportNavigateUp(): Boolean {
    finish()
    return super.onSupportNavigateUp()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == core.eamp.cc.net.R.id.home) {
      finish()
    }

    return super.onOptionsItemSelected(item)
  }

  /**
   * Back first lowers a lifted form and finishes only when it is already down. The event is
   * consumed either way.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (isShow) {
        showScrollView(false, false)
      } else {
        finish()
      }
      return true
    }

    return super.onKeyDown(keyCode, event)
  }

  private fun onKeyBoardListener() {
    // Only keyboard hiding matters: it lowers the form, because the focus listeners already handle
    // raising it.
    SoftKeyBoardListener.setListener(this,
      object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
        override fun keyBoardShow(height: Int) {

        }

        override fun keyBoardHide(height: Int) {

          showScrollView(false, false)
        }
      })
  }

  /**
   * Requires exactly 11 characters after trimming, with no digit check, so a 12-character entry is
   * rejected. The progress shown here is hidden by the mSendMessage observer.
   */
  private fun verifyAction():Unit{
    val  phone =mLoginInputPhone.text.toString()
    if(phone.trim().length!=11){
      showToast("请先输入正确手机号")
    }else{
      showProgress(true)
      mModel.queryLoginVerifyCode(phone.trim())
    }
  }
  /**
   * Blocks the code button for 60 seconds. Integer division truncates each tick, so 59500 ms
   * remaining shows "59秒". onFinish restores the label and clickability.
   */
  private fun countDown():Unit{
    verifyText.setClickable(false)
    (object: CountDownTimer(60000, 1000) {
      override fun onTick(millisUntilFinished: Long) {

        verifyText.text = """${millisUntilFinished/1000}秒"""
      }

      override fun onFinish() {
        verifyText.text = """获取短信码"""
        verifyText.setClickable(true)
      }
    }).start()
  }

  /**
   * Dispatches by request code. Scan extras go to dealAfterScanResult, and a successful phone bind
   * saves the phone and opens the main screen. A WeChat result triggers the bind check, and the
   * two QQ codes are forwarded to Tencent with loginListener.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == SCAN_REQUEST_CODE ) {
      if(data==null){
        return
      }
      // A scan result without extras is ignored.
      val extras = data.extras ?: return
      LogUtil.d("data.extras", "${data.extras}")
      dealAfterScanResult(extras)
    }
    else if( requestCode == RESIVE_PHONE_RQ ){
      if(resultCode==RESULT_OK && data!=null){
        showProgress(true)

        //更新手机号
        val loginData = LoginUserHelper.getLoginUser(DE.getUserId())
        // A missing "phone" extra is stored as an empty string.
        loginData.putValue("phone", data.getStringExtra("phone")?:"")
        LoginUserHelper.initLoginBean(loginData)
        val intent = Intent()
        intent.type="login"
        intent.setClassName(this, "com.velvavo.eamp.ui.activity.main.MainActivity")
        startActivity(intent)
        finish()
      }
    }else if( requestCode == WECHAT_REQUEST_CODE){
      if (data != null)
          Log.d("LoginActivity","10012:"+data.extras)
      val bundle = data?.extras
      if(bundle!=null) {
        Log.d("LoginActivity", "10012:" + bundle.getString("unionId"))
        val unioId = bundle.getString("unionId")
        wxInfo = Gson().fromJson(unioId, WXUserInfo::class.java)
        account= wxInfo?.unionid
        // Only type "wechat" triggers the bind check. Any other returned type is ignored here.
        type= bundle.getString("type")
        if(type=="wechat"){
          Log.d("LoginActivity","得到unionId："+ account)
          mModel.isBindAccount(type!!,account!!)
        }
      }
    }else if( requestCode == 11101 || requestCode == 10102) {
      // QQ 登录的请求码
      Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
    }else if(resultCode==10013){
      // Reached for any other request code whose result code is 10013, and it opens the main
      // screen just like a successful login.
      val intent = Intent()
      intent.type="login"
      intent.setClassName(this, "com.velvavo.eamp.ui.activity.main.MainActivity")
      startActivity(intent)
      finish()
    }
  }

  /**
   * result_type 1 means a decoded string and 2 means failure; other values do nothing. A page
   * starting with the fixed app-open address logs in using the xgNo query value as account and its
   * last six characters, lowercased, as password. For example, "AB12CD34" gives "12cd34". A
   * shorter xgNo does nothing, and any other page opens EampWebActivity with the URL and type
   * "scan".
   */
  fun dealAfterScanResult(bundle: Bundle) {

    val result_type = bundle.getInt("result_type")
    if (result_type == 1) {

      val url = bundle.getString("result_string")
      if (url != null) {
        LogUtil.e("resultzxb", url)
      }
      val page = core.eamp.cc.base.utils.StrUtils.UrlPage(url)
      if (page != null) {
        if (page.startsWith("http://download.app.university.example/openApp.jsp")) {
          val appInfo = core.eamp.cc.base.utils.StrUtils.URLRequest(url)
          if (appInfo != null) {
            val xgno =core.eamp.cc.base.utils.StrUtils.o2s(appInfo["xgNo"])
            if(xgno!=null && xgno.length>=6){
              val pwd=xgno.substring(xgno.length-6,xgno.length).toLowerCase()
              mModel.login(StrUtils.o2s(appInfo["xgNo"]),pwd,loginType)
            }
          }
        } else {
          val intent = Intent()
          intent.setClass(this, EampWebActivity::class.java)
          intent.putExtra("url",core.eamp.cc.base.utils.StrUtils.o2s(url))
          intent.putExtra("type","scan")
          startActivity(intent)
        }
      } else {
        val intent = Intent()
        intent.setClass(this, EampWebActivity::class.java)
        intent.putExtra("url",core.eamp.cc.base.utils.StrUtils.o2s(url))
        intent.putExtra("type","scan")
        startActivity(intent)
      }
    } else if (result_type == 2) {
      ToastManager.getInstance(this).showToast("解析二维码失败")
    }
  }
  /**
   * The QQ login logs out first, so the session is invalid and login starts with scope "all". The
   * result comes back through onActivityResult to loginListener.
   */
  private fun thirdLogin():Unit{

    qq_login.setOnClickListener(object :OnClickAvoidForceListener(){
      override fun onClickAvoidForce(v: View) {
        if(!mTencent.isQQInstalled(this@LoginActivity)){
          ToastUtil.showToast("您还未安装QQ客户端")
        }else{
          mTencent.logout(this@LoginActivity)
          if(!mTencent.isSessionValid){
            mTencent.login(this@LoginActivity,"all",loginListener)
          }
        }
      }
    })
    wechat_login.setOnClickListener(object :OnClickAvoidForceListener(){
      override fun onClickAvoidForce(v: View) {
        thirdWecahtLoginAction()
      }
    })
  }

  /**
   * Creates and registers a fresh IWXAPI on every call. WXEntryActivity's result returns under
   * WECHAT_REQUEST_CODE.
   */
  private fun thirdWecahtLoginAction():Unit{
    val app14ID="YOUR_WX_APP_ID"
    mIWXAPI = WXAPIFactory.createWXAPI(this, app14ID, true)
    mIWXAPI.registerApp(app14ID)
    if(!mIWXAPI.isWXAppInstalled()){
      ToastUtil.showToast("您还未安装微信客户端")
    }else{
      val intent = Intent(this, WXEntryActivity::class.java)
      startActivityForResult(intent, WECHAT_REQUEST_CODE)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  /**
   * 初始化Openid和Token
   * @param jsonObject 包含 openid，expires_in，access_token
   */
  fun initOpenidAndToken(jsonObject: JSONObject) {
    // Only when all three values are non-empty does it store the session on mTencent and request
    // the union id. A missing key throws, and the empty catch turns that into no action.
    try {
      val token = jsonObject.getString("access_token")
      val expires = jsonObject.getString("expires_in")
      val openId = jsonObject.getString("openid")
      if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
        mTencent.setAccessToken(token, expires)
        mTencent.openId = openId

        mModel.getQQUnionId(token)
      }
    } catch (e: Exception) {
    }
  }
  //QQ第三方登录
  private val loginListener = object : BaseUiListener() {
    // The token and openid are stored before getUserInfo runs, so the user-info request uses the
    // session just set.
    override fun doComplete(values: JSONObject) {

      super.doComplete(values)
      initOpenidAndToken(values)
      getUserInfo()
    }
  }
  //QQ第三方用户信息
  fun getUserInfo(): Unit{
    // Stores figureurl_qq_2 as the avatar. Errors and cancellation are ignored, leaving qqAvatar
    // as it was.
    val qqToken = mTencent.getQQToken()
    val info = UserInfo(this, qqToken)
    info.getUserInfo(object : IUiListener {
      override fun onComplete(response: Any?) {
        Log.d("userInfo_qq","response:"+response)
        var userInfo = JSONObject(response.toString())

        qqAvatar=userInfo.getString("figureurl_qq_2")
      }

      override fun onError(e: UiError?) {
      }

      override fun onCancel() {
      }
    })
  }
  /**
   * Casts the response to JSONObject and asserts it is non-null before calling doComplete. onError
   * and onCancel do nothing, so a failed or cancelled QQ login ends silently.
   */
  open inner class BaseUiListener : IUiListener {

    override fun onComplete(response: Any?) {
      doComplete((response as JSONObject?)!!)
    }

    protected open fun doComplete(values: JSONObject) {}

    override fun onError(e: UiError) {

    }

    override fun onCancel() {

    }
  }
}
