/*
 * Drives a password reset screen where the user asks for an SMS code for a phone number, then
 * submits that code with a new password typed twice. Click handlers run local checks, show a
 * progress indicator and call LoginViewModel. The observers set up in initData hide the indicator
 * when results arrive in mSendMessage and mChangePwd. A sent code starts a 60-second resend
 * countdown, and a successful reset closes the screen.
 */
package com.velvavo.eamp.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.viewmodel.LoginViewModel
import kotlinx.android.synthetic.main.activity_login_reset_password.*

/**
 * @Desc  重置密码
 */
class ResetPassWordActivity : BaseActivity<LoginViewModel>() {

    val mModle: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_reset_password)
        setViewModel(mModle)

    }

    override fun initView() {
        super.initView()
        mTitleBar?.setTitleText("重置登录密码")

        tv_verify_text.setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                verifyAction()
            }
        })

        btn_done.setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                resetPassWord()
            }
        })

        // Opens PasswordAppealActivity with an explicit intent and passes no extras.
        tv_password_appeal.setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                val intent = Intent()
                intent.setClass(this@ResetPassWordActivity, PasswordAppealActivity::class.java)
                startActivity(intent)
            }
        })
    }

    private fun passwordAppeal() {
        showToast("密码申诉功能待开发！！！")
    }

    // The checks run in order: code, then password rules, then confirmation. The first failure
    // shows its toast and returns. A code typed as the literal text "null" is rejected like a
    // blank one.
    private fun resetPassWord() {
        if (et_message_word.text.toString().trim().isEmpty()
            || et_message_word.text == null ||
            "null" == et_message_word.text.toString().trim()
        ) {
            showToast("请输入短信验证码")
            return
        }
        // The password must be at least 6 characters after trimming and must also pass
        // StrUtils.verificationPassword.
        if (et_Input_password.text.toString().trim().length < 6
            || et_Input_password.text == null ||
            !StrUtils.verificationPassword(et_Input_password.text.toString().trim())
        ) {
            showToast("请输入密码:6-12位数字和字母的组合")
            return
        }

        // Both sides are trimmed, so "abc123 " matches "abc123".
        if (et_Input_password.text.toString().trim() == et_Input_password_again.text.toString().trim()) {
            modifyPwd()
        } else {
            showToast("两次输入的密码不一致")
            return
        }


    }

    // Reads the fields by id and trims each value before sending it. The progress shown here is
    // hidden only by the mChangePwd observer.
    fun modifyPwd() {
        showProgress(true)
        val phone = findViewById<EditText>(R.id.et_InputPhone).text.toString().trim()
        val password = findViewById<EditText>(R.id.et_Input_password).text.toString().trim()
        val code = findViewById<EditText>(R.id.et_message_word).text.toString().trim()
        mModle.resetPwd(phone, password, code)
    }

    private fun verifyAction() {
        // Only the trimmed length is checked here, so any 11 characters, such as "12345678901",
        // pass.
        if (et_InputPhone.text.toString().trim().length != 11) {
            showToast("请输入正确的手机号码")
            return
        } else {
            showProgress(true)
            mModle.queryChangeVerifyCode(et_InputPhone.text.toString().trim())
        }
    }

    override fun initData() {
        super.initData()

        // Expects a Boolean under "success". On failure it shows "message" if present, otherwise a
        // fixed fallback text.
        mModle.mSendMessage.observe(this, Observer {
            showProgress(false)
            if (it["success"] as Boolean) {
                showToast("验证码发送成功")
                countDown()
            } else {
                showToast(if (it["message"] != null) it["message"] as String else "验证码发送失败")
            }

        })

        // On success the activity finishes. On failure it shows a fixed toast, not any message
        // from the result.
        mModle.mChangePwd.observe(this, Observer {
            showProgress(false)
            if (it["success"] as Boolean) {
                showToast("密码修改成功,请重新登录")
                finish()
            } else {
                showToast("密码修改失败,请稍后再试")
            }
        })
    }

    // Disables the verify text for 60000 ms and ticks every 1000 ms. Each tick shows whole seconds
    // left, for example 59400 ms shows "59秒". onFinish restores the label and makes the text
    // clickable again.
    private fun countDown() {
        findViewById<TextView>(R.id.tv_verify_text).isClickable = false
        val countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_verify_text).setText("获取短信码")
                findViewById<TextView>(R.id.tv_verify_text).isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_verify_text).text = (millisUntilFinished / 1000).toString() + "秒"
            }
        }
        countDownTimer.start()
    }
}
