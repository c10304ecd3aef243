/*
 * Lets the user bind a phone number by requesting an SMS code and then submitting the number
 * together with that code. The verify label and login button call verifyAction and bindAction,
 * which ask AllViewModel to do the work. The results come back through the mSendMessage and
 * mModifySuccess LiveData observed in initData, and each result is a map read by its "success" and
 * "message" keys. A successful send starts a 60-second countdown that blocks new code requests. A
 * successful bind, like the skip button, returns the entered phone to the caller as a RESULT_OK
 * extra and finishes.
 */
package com.velvavo.eamp.ui.activity.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.viewmodel.AllViewModel
import core.eamp.cc.net.R as CoreR
import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity : BaseActivity<AllViewModel>() {

    val mModel: AllViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        // Hands the base class the same model instance whose LiveData initData observes.
        setViewModel(mModel)

    }

    override fun initView() {
        super.initView()
        mTitleBar?.setLeftTitleText("手机号码绑定",true)

        btn_login.setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                bindAction()
            }
        })

        tv_verify_texts.setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                verifyAction()
            }
        })
        // Skipping returns the phone field as typed, untrimmed, without any code having been
        // checked.
        mSkip.setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                val intent = Intent()
                intent.putExtra("phone",et_InputPhone.text.toString())
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        })
    }

    override fun initData() {
        super.initData()
        mModel.mSendMessage.observe(this, Observer {
            // Hides the progress indicator that verifyAction showed, whether the send succeeded or
            // failed.
            showProgress(false)
            if (it!!["success"] as Boolean) {
                showToast("验证码发送成功")
                countDown()
            } else {
                showToast(it["message"] as String)
            }
        })

        mModel.mModifySuccess.observe(this, Observer {
            if (it!!["success"] as Boolean) {
                showToast("手机号绑定成功")
                val intent = Intent()
                intent.putExtra("phone",et_InputPhone.text.toString())
                setResult(Activity.RESULT_OK,intent)
                finish()
            } else {
                showToast(it["message"] as String)
            }
        })

    }

    //验证码获取
    private fun verifyAction() {
        val phoneNumber: String = et_InputPhone.text.toString()
        // Only the length after trimming is checked, so any 11 characters pass, letters included.
        if (phoneNumber.trim().length != 11) {
            showToast("请输入正确的手机号码");
        } else {
            showProgress(true)
            // Sends the trimmed number, the same value whose length was just checked.
            mModel.queryLoginVerifyCodes(et_InputPhone.text.toString().trim())
        }
    }

    //绑定手机号
    private fun bindAction() {
        // Trimming every character up to space also strips tabs and control characters, so a code
        // made only of whitespace counts as empty.
        if (StrUtils.isEmpty(et_message_word.text.toString().trim { it <= ' ' })) {
            showToast("请输入验证码");
            return
        }
        // No progress is shown here; success or failure arrives through the mModifySuccess
        // observer.
        mModel.changePhone(
            et_InputPhone.text.toString().trim { it <= ' ' },
            et_message_word.text.toString().trim { it <= ' ' }
        )
    }

    //开启计时器
    private fun countDown() {
        // Blocks taps until onFinish restores the label, so no second code can be requested during
        // the 60 seconds.
        tv_verify_texts.isClickable = false
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division shows whole seconds, e.g. 59999 ms left displays 59.
                tv_verify_texts.text = "${millisUntilFinished / 1000}" + "秒"
            }

            override fun onFinish() {
                tv_verify_texts.text = "获取短信码"
                tv_verify_texts.isClickable = true
            }
        }.start()
    }

    //显示成功弹框
    private fun showDialog() {
        var builder = AlertDialog.Builder(this,CoreR.style.CommDialog)
        builder.setTitle("手机号码绑定成功")
        builder.setMessage("绑定成功，选择确定结束当前操作！")
        builder.setPositiveButton("确定") { _, _ ->
            val intent = Intent()
            intent.putExtra("phone",et_InputPhone.text.toString())
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
        builder.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
        val mDialog = builder.create()
        mDialog.show()
        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(
                ContextCompat.getColor(
                    this,
                    CoreR.color.common_text_gray
                )
            )

    }
}
