/*
 * Lets a user sign in with a phone number and SMS code or with a username and password, then links
 * the third-party identity passed in the launching intent's extras to that account. The
 * passwordLogin and verifyLogin handlers switch the form between the two modes and set loginType,
 * which loginAction passes to LoginViewModel.login. When mLoginSuccess emits, the activity asks
 * whether the user already has a third-party binding. The mIsUserIdBind3party observer then either
 * shows a warning or calls bindAccount, and on success stores the openId globally, opens
 * MainActivity, records the account with add3Party and finishes. The SMS path runs through
 * verifyAction, the mSendMessage observer and countDown.
 */
package com.velvavo.eamp.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.viewmodel.LoginViewModel
import core.eamp.cc.base.engine.DE
import core.eamp.cc.net.http.ResponseBean
import kotlinx.android.synthetic.main.activity_bind_phone_num.*
import java.util.LinkedHashMap

class BindPhoneNumActivity : BaseActivity<LoginViewModel>() {

    val mModel: LoginViewModel by viewModels()
    /**
     * Holds either "code" or "pwd". It is sent as the third argument of login and picks which
     * empty-field toast loginAction shows.
     */
    private var loginType: String = "code" // pwd 密码登陆，code 验证码登陆

    /**
     * These four fields are filled only in onCreate, and only when the intent carries extras.
     */
    var pwdTpye: String? = null
    var openId: String? = null
    var openId_t: String? = null
    var avatar: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone_num)
        setViewModel(mModel)
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            // String templates turn a missing extra into the text "null", not a null reference. So
            // once a bundle exists, all four fields are non-null.
            openId = "${bundle.get("openId")}"
            pwdTpye = "${bundle.get("pwd")}"
            openId_t = "${bundle.get("openId_true")}"
            avatar = "${bundle.get("avatar")}"
            Log.d("BindPhoneNumActivity：", "openId：" + openId + "pwdTpye:" + pwdTpye)
        }
    }

    override fun initData() {
        super.initData()
        //检查该用户是否绑定过了 第三方账号 微信 QQ
        mModel.mLoginSuccess.observe(this, Observer<Boolean> { success ->
            if (pwdTpye != null && openId != null) {
                // Reached only when onCreate found a bundle. The emitted success flag is not read,
                // so any emission starts the binding check.
                showProgress(true)
                Log.d("DE.getUserId()：", DE.getUserId())
                mModel.isBind3party(DE.getUserId(), pwdTpye!!)
            }
        })

        // True means the user already has a binding of this kind. The toast names WeChat when
        // pwdTpye is "wechat" and QQ for any other value.
        mModel.mIsUserIdBind3party.observe(this, Observer<Boolean> {
            if (it) {
                showProgress(false)
                if (pwdTpye == "wechat") {
                    showToast("此账号已绑定微信，请选择其他账号")
                } else {
                    showToast("此账号已绑定QQ，请选择其他账号")
                }

            }else {
                //绑定账号，数据上传服务器 1、若绑定失败的处理，2、若绑定成功的处理
                mModel.bindAccount(pwdTpye!!,openId!!, DE.getUserId()).observe(this, Observer<ResponseBean<String>> {
                    // Each false emission of mIsUserIdBind3party starts a new bindAccount request
                    // and attaches a new observer to its result.
                    showProgress(false)
                    Log.d("BindAccountActivity：","data："+it.data+"errorCode:"+it.errorCode+"success:"+it.success)
                    if(it.success) {
                        if (pwdTpye.equals("wechat") || pwdTpye.equals("qq")) {
                            // Only "wechat" and "qq" store openId as the global wechat_unionid.
                            // Any other type sets it to an empty string.
                            DE.setGlobalVar("wechat_unionid", StrUtils.o2s(openId))
                        }else {
                            DE.setGlobalVar("wechat_unionid", "")
                        }
                        //跳转到MainActivity
                        val intent = Intent()
                        intent.type = "login"
                        // The target is named by a string, so it is resolved at runtime against
                        // this activity's package context.
                        intent.setClassName(this, "com.velvavo.eamp.ui.activity.main.MainActivity")
                        startActivity(intent)
                        //添加第三方账号
                        showToast("账号绑定成功")
                        // Runs after MainActivity has been started and before this screen
                        // finishes. It passes openId_t and avatar, which hold the text "null" when
                        // the extras lacked them.
                        mModel.add3Party(pwdTpye!!, openId_t!!, DE.getUserId(), avatar!!, openId!!)
                        finish()
                    }else{
                        showToast("账号绑定失败")
                    }
                })
            }
        })

        mModel.mSendMessage.observe(this, Observer<LinkedHashMap<String, Any>> { data ->
            showProgress(false)
            if (data["success"] as Boolean) {
                showToast("验证码发送成功")
                countDown()
            } else {
                // Shows the server's message when the map has one, and the generic failure text
                // otherwise.
                showToast(if (data["message"] != null) data["message"] as String else "验证码发送失败")
            }
        })

    }

    override fun initView() {
        super.initView()
        mTitleBar?.setLeftTitleText("绑定用户", true)
        //获取验证码
        tv_verify_text.setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                verifyAction()
            }
        })

        //账户绑定
        tv_account_bind.setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                val intent = Intent(this@BindPhoneNumActivity, ResetPassWordActivity::class.java)
                startActivity(intent)
            }
        })

        //登录
        btn_login.setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                loginAction()
            }
        })

        // Clears only the second field, the code or password. The phone or username field is kept.
        mPasswordClearImgs.setOnClickListener { et_message_word.setText("") }
        // Switches to the phone-and-SMS form. Both inputs become numeric, the code button is
        // shown, the clear icon and account link are hidden, and loginType becomes "code".
        passwordLogin.setOnClickListener { v ->

            passwordLogin.setTextColor(ContextCompat.getColor(
                    this@BindPhoneNumActivity, core.eamp.cc.net.R.color.system_main_text))
            verifyLogin.setTextColor(ContextCompat.getColor(
                    this@BindPhoneNumActivity, core.eamp.cc.net.R.color.system_assist_text))
            phoneInputIcons.setImageResource(R.drawable.ic_phone_input)
            iv_message_word.setImageResource(R.drawable.ic_verify_input)

            et_InputPhone.hint = "请输入手机号码"
            et_InputPhone.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            et_message_word.hint = "请输入短信验证码"
            et_message_word.setText("")
            et_message_word.inputType = android.text.InputType.TYPE_CLASS_NUMBER

            tv_verify_text.visibility = View.VISIBLE
            mPasswordClearImgs.visibility = View.GONE
            tv_account_bind.visibility = View.GONE
            loginType = "code"

        }

        // Switches to the username-and-password form with text inputs, shows the clear icon and
        // account link, hides the code button and sets loginType to "pwd".
        verifyLogin.setOnClickListener { v ->
            passwordLogin.setTextColor(ContextCompat.getColor(this@BindPhoneNumActivity, core.eamp.cc.net.R.color.system_assist_text))
            verifyLogin.setTextColor(ContextCompat.getColor(this@BindPhoneNumActivity, core.eamp.cc.net.R.color.system_main_text))

            phoneInputIcons.setImageResource(R.drawable.ic_jobnumber_input)
            iv_message_word.setImageResource(R.drawable.ic_password_input)

            et_InputPhone.hint = "用户名"
            et_InputPhone.inputType = android.text.InputType.TYPE_CLASS_TEXT
            et_message_word.hint = "密码"
            et_message_word.setText("")
            // Combining the class with the password variation makes the field mask typed
            // characters.
            et_message_word.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD

            tv_verify_text.visibility = View.GONE
            mPasswordClearImgs.visibility = View.VISIBLE
            tv_account_bind.visibility = View.VISIBLE
            loginType = "pwd"

        }
    }

    /**
     * 登录校验
     */
    private fun loginAction() {
        // The trim lambda strips leading and trailing spaces and control characters. Only the code
        // or password field is checked here, so an empty phone or username still reaches login.
        if (StrUtils.isEmpty(et_message_word.text.toString().trim { it <= ' ' })) {
            if (loginType == "code") {
                showToast("请输入验证码")
            } else {
                showToast("请输入密码")
            }
            return
        }
        mModel.login(et_InputPhone.text.toString().trim { it <= ' ' },
                et_message_word.text.toString().trim { it <= ' ' },
                loginType)
    }

    /**
     * 获取验证码
     */
    private fun verifyAction() {
        val phone = et_InputPhone.text.toString()
        // Counts characters after trimming the ends, so inner spaces count too. For example, "138
        // 0000 0000" has 13 characters and is rejected.
        if (phone.trim().count() != 11) {
            showToast("请输入正确的手机号码")
        } else {
            showProgress(true)
            mModel.queryLoginVerifyCode(et_InputPhone.text.toString().trim())
        }
    }

    private fun countDown() {
        tv_verify_text.isClickable = false
        // Locks the code button for 60 seconds. Integer division makes the label read 59秒 when
        // 59400 ms remain. onFinish restores the label and makes the button clickable again.
        val countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_verify_text.text = "${millisUntilFinished / 1000}秒"
            }

            override fun onFinish() {
                tv_verify_text.text = "获取短信码"
                tv_verify_text.isClickable = true
            }
        }
        countDownTimer.start()
    }
}
