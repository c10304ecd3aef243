/*
 * Requests a login verification code for a phone number and returns the response as LiveData.
 */
package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.service.LoginService

import core.eamp.cc.net.http.InternetUtil
import core.eamp.cc.net.http.ResponseBean

class ResetPassWordViewModel : BaseViewModel() {

    /**
     * Callers observe the returned LiveData, not a field, and String::class.java sets the payload
     * type.
     */
    fun queryLoginVerifyCode(phone: String): MutableLiveData<ResponseBean<String>> =
        InternetUtil.subject(LoginService.queryLoginVerifyCode(phone), String::class.java)
}
