/*
 * Holds the account security screen's gesture and fingerprint login switch states as LiveData,
 * each starting as false, with handlers that receive the checked value.
 */
package com.velvavo.eamp.ui.activity.personal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velvavo.eamp.base.util.LogUtil

class AccountSecurityViewModel : ViewModel() {

    /**
     * 手势登录是否开启
     */
    val isGestureEnable =  MutableLiveData<Boolean>(false)

    /**
     * 指纹登录是否开启
     */
    val isFingerprintEnable =  MutableLiveData<Boolean>(false)

    /**
     * 开启/关闭手势登录
     */
    fun enableGesture(checked : Boolean){
        // Logs the checked value under the tag "test"; neither LiveData is changed here.
        LogUtil.d("test", checked.toString())
    }

    /**
     * 开启/关闭指纹登录
     */
    fun enableFingerprint(checked: Boolean) {

    }

}
