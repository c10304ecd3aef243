/*
 * Holds the password screen's input and reports results through LiveData. verifyPassword validates
 * on a background thread and, if the check returns no error, calls the reset or verify API
 * depending on isAllowModify.
 */
package com.velvavo.eamp.ui.activity.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvavo.eamp.repository.PasswordApi
import kotlin.concurrent.thread

class PasswordVerifyViewModel : ViewModel() {
    var oldPassword = ""
    var passwordText = ""
    var passwordRepeatText = ""
    val isAllowModify = MutableLiveData<Boolean>(false)
    val errAlert = MutableLiveData<String>()
    val done = MutableLiveData<Boolean>(false)
    val working = MutableLiveData<String>()

    /**
     * Each call starts its own thread, so results are published with postValue.
     */
    fun verifyPassword() = thread {
        val err = PasswordApi.checkPasswordErr(
            isAllowModify.value ?: false, passwordText, passwordRepeatText
        )
        if (TextUtils.isEmpty(err)) {
            working.postValue("通信中...")
            if (isAllowModify.value == true) {
                PasswordApi.resetPassword(this)
            } else {
                PasswordApi.verifyPassword(this)
            }
        } else {
            errAlert.postValue(err)
        }
    }
}
