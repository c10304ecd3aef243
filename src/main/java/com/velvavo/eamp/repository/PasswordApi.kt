/*
 * Sends the old-password check and the password change through InternetUtil and reports outcomes
 * to a PasswordVerifyViewModel with postValue, which works from any thread. Every callback clears
 * working. verifyPassword then posts isAllowModify, resetPassword posts done, and failures go to
 * errAlert. checkPasswordErr validates the input locally and makes no request.
 */
package com.velvavo.eamp.repository

import com.cc.mobile.teach.R
import com.meltano.core.CoreKit
import com.velvavo.eamp.App
import com.velvavo.eamp.base.util.LogUtil
import com.velvavo.eamp.service.LoginService
import com.velvavo.eamp.ui.activity.login.PasswordVerifyViewModel
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.InternetUtil
import retrofit2.Response

object PasswordApi {
    /**
     * Posting null clears working. Each callback calls this, so the busy state is reset on both
     * success and failure.
     */
    internal fun dismissDialog(viewModel: PasswordVerifyViewModel) {
        viewModel.working.postValue(null)
    }

    fun verifyPassword(viewModel: PasswordVerifyViewModel) {
        InternetUtil.Builder<String>(false)
            .concat(
                LoginService.verifyPassword(viewModel.oldPassword),
                object : DataStringObserver() {
                    override fun onNext(t: String) {
                        dismissDialog(viewModel)
                        LogUtil.d("verifyPassword", "onNext, $t")
                        viewModel.isAllowModify.postValue(true)
                    }

                    override fun onNetCallBack(t: Response<String>) {
                        dismissDialog(viewModel)
                        // Only a 400 response is mapped to the wrong-old-password message. Other
                        // codes just clear working.
                        when (t.code()) {
                            400 -> viewModel.errAlert.postValue(
                                CoreKit.getApp().getString(R.string.err_type_old_pwd)
                            )
                        }
                    }

                    override fun onNextError(t: String) {
                        LogUtil.d("verifyPassword", "onNextError, $t")
                        dismissDialog(viewModel)
                        viewModel.errAlert.postValue(t)
                    }
                }
            )
            .mustSuccess(false)
            .build()
    }

    fun resetPassword(viewModel: PasswordVerifyViewModel) {
        InternetUtil.Builder<String>(false)
            .concat(
                LoginService.modifyPassword(viewModel.passwordText, viewModel.oldPassword),
                object : DataStringObserver() {
                    override fun onNext(t: String) {
                        viewModel.done.postValue(true)
                        dismissDialog(viewModel)
                    }

                    // This path only logs and clears working, and posts no error message.
                    override fun onNetCallBack(t: Response<String>) {
                        LogUtil.d("resetPassword", "onNetCallBack, $t")
                        dismissDialog(viewModel)
                    }

                    override fun onNextError(t: String) {
                        viewModel.errAlert.postValue(t)
                        dismissDialog(viewModel)
                    }

                }

            )
            .mustSuccess(false)
            .build()
    }

    /**
     * Returns an error message, or null when the input passes. The match check runs only when
     * isAllowModifyPassword is true: "abc" against "abd" then gives the retype error. With false,
     * only blank input fails, so "  " gives the format error.
     */
    fun checkPasswordErr(
        isAllowModifyPassword: Boolean,
        password: String,
        passwordRepeat: String?
    ): String? {
        if (isAllowModifyPassword && password != passwordRepeat) {
            return App.app.getString(R.string.err_plz_retype)
        }
        if (password.trim().isEmpty()) {
            return App.app.getString(R.string.err_pwd_format)
        }
        return null
    }
}
