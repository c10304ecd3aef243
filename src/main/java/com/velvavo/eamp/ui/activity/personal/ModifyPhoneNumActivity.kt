/*
 * Lets the user replace the phone number on record in two steps: a button swaps the panel showing
 * the current number for an entry form, where the user requests an SMS code for a new number and
 * then submits it with that code. Requests go through AllViewModel, whose mSendMessage and
 * mModifySuccess results arrive as maps with "success" and "message" keys; the observers turn them
 * into toasts, a 60-second resend countdown or a confirmation dialog.
 */
package com.velvavo.eamp.ui.activity.personal

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.viewmodel.AllViewModel

import core.eamp.cc.base.engine.DE
import core.eamp.cc.net.R as NetR

class ModifyPhoneNumActivity : BaseActivity<AllViewModel>() {
    private val mModel by viewModels<AllViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_phone)
        setViewModel(mModel)
    }

    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.btn_modify).setOnClickListener(object : OnClickAvoidForceListener(){
            override fun onClickAvoidForce(v: View) {
                // The click switches from the panel ll_1 to the form cl_2, and nothing on this
                // screen switches back.
                findViewById<LinearLayout>(R.id.ll_1).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_2).visibility = View.VISIBLE
            }
        })

        mTitleBar?.setLeftTitleText("修改手机号",true)
        findViewById<TextView>(R.id.tv_verify_text).setOnClickListener(object : OnClickAvoidForceListener(){
            override fun onClickAvoidForce(v: View) {
                verifyAction()
            }
        })
        findViewById<Button>(R.id.btn_login).setOnClickListener(
            object : OnClickAvoidForceListener() {
                override fun onClickAvoidForce(v: View) {
                    changeAction()
                }
            }
        )
        // Both labels take "phone_no" once, in initView; nothing here refreshes them after a
        // successful change.
        findViewById<TextView>(R.id.tv_phone).text =
            "您当前的手机号码：" + DE.getGlobalVar("phone_no")
        findViewById<TextView>(R.id.tv_descriptions).text =
            "当前手机号码：" + DE.getGlobalVar("phone_no")
    }

    override fun initData() {
        super.initData()
        // The progress indicator is always cleared first; only a true "success" starts the
        // countdown.
        mModel.mSendMessage.observe(this) { map ->
            showProgress(false)
            if (map!!["success"] as Boolean) {
                showToast("验证码发送成功")
                countDown()
            } else {
                showToast(map["message"] as String)
            }
        }
        mModel.mModifySuccess.observe(this) { map ->
            if (map!!["success"] as Boolean) {
                // Success opens a dialog rather than closing the screen directly.
                showDialog()
            } else {
                showToast(map["message"] as String)
            }
        }
    }

    private fun verifyAction() {
        val phone = findViewById<EditText>(R.id.et_Phone).text.toString()
        // Characters up to space are trimmed from both ends, so " 13800000000 " passes with 11
        // characters; only the length is checked, not digits.
        if (phone.trim { it <= ' ' }.length != 11) {
            showToast("请输入正确的手机号码")
            return
        }
        showProgress(true)
        mModel.queryLoginVerifyCodes(findViewById<EditText>(R.id.et_Phone).text.toString().trim { it <= ' ' })
    }

    private fun changeAction() {
        // Only the code is required here; the phone field is sent without repeating the
        // 11-character check.
        if (StrUtils.isEmpty(findViewById<EditText>(R.id.et_message_words).text.toString().trim { it <= ' ' })) {
            showToast("请输入验证码")
            return
        }
        val phone = findViewById<EditText>(R.id.et_Phone).text.toString().trim { it <= ' ' }
        val code = findViewById<EditText>(R.id.et_message_words).text.toString().trim { it <= ' ' }
        mModel.changePhone(phone, code)
    }

    /**
     * 验证码倒计时
     */
    private fun countDown() {
        // The label doubles as the resend button, so it stays unclickable until onFinish.
        findViewById<TextView>(R.id.tv_verify_text).isClickable = false
        val timer: CountDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(l: Long) {
                // Remaining milliseconds are truncated by integer division, so 45300 ms shows as
                // 45秒.
                findViewById<TextView>(R.id.tv_verify_text).text = (l / 1000).toString() + "秒"
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tv_verify_text).text = "获取短信码"
                findViewById<TextView>(R.id.tv_verify_text).isClickable = true
            }
        }
        timer.start()
    }

    private fun showDialog() {
        val builder = AlertDialog.Builder(this, NetR.style.CommDialog)
        builder.setTitle("手机号码修改成功")
        builder.setMessage("修改成功，选择确定结束当前操作！")
        // Confirming closes the activity; cancelling only dismisses the dialog.
        builder.setPositiveButton("确定") { dialog: DialogInterface?, which: Int -> finish() }
        builder.setNegativeButton("取消") { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
        // AlertDialog builds its buttons when shown, so the color is set after show().
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(ContextCompat.getColor(this, NetR.color.common_text_gray))
    }
}
