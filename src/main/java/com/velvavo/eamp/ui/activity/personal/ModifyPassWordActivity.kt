/*
 * Screen for changing the login password: it checks the old, new and repeated password fields and,
 * once all pass, asks the view model to update the password. The view model reports the outcome
 * through mModifyPwdSuccess, which this screen observes and answers by logging the user out.
 */
package com.velvavo.eamp.ui.activity.personal

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.activity.viewModels

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.ui.utils.LoginUtil
import com.velvavo.eamp.viewmodel.AllViewModel

class ModifyPassWordActivity : BaseActivity<AllViewModel>() {
    private val mModel: AllViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_login_password)
        // The layout is set before any field lookup, so the findViewById calls in initView and
        // doneAction can find their views.
        setViewModel(mModel)
    }

    override fun initView() {
        super.initView()
        mTitleBar?.setLeftTitleText("修改登录密码", true)

        // Tapping done runs the checks in doneAction before any request is sent.
        findViewById<Button>(R.id.btn_done1).setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                doneAction()
            }
        })
    }

    override fun initData() {
        super.initData()
        /**
         * 密码修改成功,重新登陆
         *
         */
        mModel.mModifyPwdSuccess.observe(this, {
            // Only a true value logs the user out; false leaves them on this screen.
            if (it) {
                LoginUtil.loginOut(this)
             }
        })
    }

    private fun doneAction() {
        // A blank or whitespace-only old password, or the literal text null, stops here with a
        // toast.
        if (findViewById<EditText>(R.id.et_Input_password_old).text.toString().trim().isEmpty()
            || findViewById<EditText>(R.id.et_Input_password_old).text == null||
            "null"==findViewById<EditText>(R.id.et_Input_password_old).text.toString().trim()
        ) {
            showToast("请输入旧密码")
            return
        }
        // The new password needs at least 6 trimmed characters and must also pass
        // StrUtils.verificationPassword; for example "abc12" has 5 characters and is rejected.
        if (findViewById<EditText>(R.id.et_Input_password).text.toString().trim().length<6
            || findViewById<EditText>(R.id.et_Input_password).text == null ||
            !StrUtils.verificationPassword(findViewById<EditText>(R.id.et_Input_password).text.toString().trim())
        ) {
            showToast("请输入密码:6-12位数字和字母的组合")
            return
        }
        // Both sides are trimmed, so " abc123" and "abc123 " count as equal.
        if (findViewById<EditText>(R.id.et_Input_password).text.toString().trim() != findViewById<EditText>(R.id.et_Input_password_again1).text.toString().trim()) {
            showToast("两次输入的密码不一致")
            return
        }
        // The repeated new password goes first and the old one second; it equals the new password
        // because the check above passed.
        mModel.updatePwd(
            findViewById<EditText>(R.id.et_Input_password_again1).text.toString().trim(),
            findViewById<EditText>(R.id.et_Input_password_old).text.toString().trim()
            )
    }

}
