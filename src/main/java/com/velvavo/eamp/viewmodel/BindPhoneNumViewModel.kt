/*
 * Requests a login verification code for a phone number and returns the LiveData from
 * InternetUtil.subject, typed to a String payload, for the caller to observe.
 */
package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.service.LoginService

import core.eamp.cc.net.http.InternetUtil
import core.eamp.cc.net.http.ResponseBean

class BindPhoneNumViewModel : BaseViewModel() {




    fun queryLoginVerifyCode(phone: String): MutableLiveData<ResponseBean<String>> {
        return InternetUtil.subject(
            LoginService.queryLoginVerifyCode(phone),
            String::class.java
        )
    }
}
