/*
 * Holds the personal screen's state as LiveData and runs its network calls, delivering results
 * with postValue so they can be set from worker threads. initPerson fills userInfo and cacheSize,
 * then starts loadPersonInfo, which fills personInfo. isBindThirdParty and isBind3party post
 * mIsUserIdBind3party and mWechatId for the unbind flow. setupRemoteHead uploads a file and chains
 * into notifyRemoteHeadChange, which ends by posting mHeadSuccess. unBindWechat instead returns
 * the request's own LiveData for the caller to observe.
 */
package com.velvavo.eamp.ui.fragment

import androidx.lifecycle.MutableLiveData

import com.meltano.eamp.db.contact.entity.LoginUser
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.util.GsonUtil
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.bean.ThirdPartyBean
import com.velvavo.eamp.bean.UploadFileBean
import com.velvavo.eamp.data.app.AppUser
import com.velvavo.eamp.repository.PersonRepo
import com.velvavo.eamp.service.LoginService
import com.velvavo.eamp.service.LogisticsService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import core.eamp.cc.base.engine.DE
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil
import core.eamp.cc.net.http.ResponseBean

import kotlin.concurrent.thread

class PersonViewModel : BaseViewModel() {

    val userInfo = MutableLiveData<AppUser>()
    /**
     * These start as "" or false so that observers can tell when no real value has arrived yet.
     */
    val cacheSize = MutableLiveData("")
    val isMultiRole = MutableLiveData(false)
    val notify = MutableLiveData("")
    val notifySuccess = MutableLiveData("")
    val personInfo = MutableLiveData<LinkedHashMap<String, Any>>()
    val unBindSuccess = MutableLiveData<Boolean>()
    val mIsUserIdBind3party = MutableLiveData<Boolean>()
    /**
     * Holds the id for whichever platform was queried last. isBindThirdParty posts the first
     * result's unionid here for both wechat and qq, and isBind3party posts the QQ openId here too.
     */
    val mWechatId = MutableLiveData<String>()
    val mQqId = MutableLiveData<String>()
    val mHeadSuccess = MutableLiveData<String>()


    /**
     * fetchUserInfo and countCacheSize run one after the other on the new thread before
     * loadPersonInfo starts its request.
     */
    fun initPerson() = thread {
        userInfo.postValue(PersonRepo.fetchUserInfo())
        cacheSize.postValue(PersonRepo.countCacheSize())
        loadPersonInfo()
    }

    fun loadPersonInfo() {
        InternetUtil.subject(LogisticsService.getContactsMySelf(), object : DataTypeObserver<LinkedHashMap<String, Any>>() {
            override fun onNextModel(t: LinkedHashMap<String, Any>) {
                personInfo.postValue(t)
            }
        })
    }

    fun unBindWechat(unionid: String, wechantUnbind: Boolean): MutableLiveData<ResponseBean<String>> {
        // The flag only chooses the authType string; the id is sent as given, or taken from the
        // fallback below.
        val authType = if (wechantUnbind) "wechat" else "qq"
        // An empty unionid falls back to the global "wechat_unionid"; if that is unset an empty
        // id is sent and the server reports the failure.
        if (unionid.isEmpty()) {
            // No unionid given: fall back to the one stored globally
            val unionId = DE.getGlobalVar("wechat_unionid")
            return InternetUtil.subject(LoginService.unBind3party(authType, unionId ?: ""), String::class.java)
        }
        return InternetUtil.subject(LoginService.unBind3party(authType, unionid), String::class.java)
    }

    fun isBindThirdParty(authType: String) {
        // Progress is switched on before the request and off when a response string arrives.
        showProgress().postValue(true)
        InternetUtil.subject(LoginService.getBindInfo(authType), object : DataStringObserver() {
            override fun onNext(t: String) {
                showProgress().postValue(false)
                // An empty response shows a retry toast and posts nothing. Otherwise a non-empty
                // result posts true with the first entry's unionid, and an empty result posts
                // false.
                if (t.isNotEmpty()) {
                    val app = Gson().fromJson<ThirdPartyBean>(t, object : TypeToken<ThirdPartyBean>() {}.type)
                    if (app.result.isNotEmpty()) {
                        mIsUserIdBind3party.postValue(true)
                        mWechatId.postValue(app.result[0].unionid)
                    } else
                        mIsUserIdBind3party.postValue(false)
                } else
                    ToastUtil.showToast("查询失败，请重试...")
            }
        })
    }

    /**
     * Scans the binding list for the requested platform. Entries of the other platform are
     * skipped, and an entry of any other type shows a toast. The first match posts true and its
     * openId, then the non-local return leaves onNextModel, so the false after the loop is not
     * posted. For example, [{authType: qq}, {authType: wechat, openId: x}] with the flag true
     * skips the first entry and posts true and x.
     */
    fun isBind3party(userId: String, wechantUnbind: Boolean) {
        InternetUtil.subject(LoginService.isBind3party(userId), object : DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>() {
            override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                // An empty list, or one with no entry for the requested platform, posts false.
                if (t.isNotEmpty()) {
                    if (t.size > 0) {
                        t.forEach {
                            if (wechantUnbind) {
                                if (it["authType"] == "qq") {
                                    return@forEach
                                }
                                if (it["authType"] == "wechat") {
                                    mIsUserIdBind3party.postValue(true)
                                    mWechatId.postValue(it["openId"] as String?)
                                    return
                                } else {
                                    ToastUtil.showToast("您没有绑定微信")
                                }
                            } else {
                                if (it["authType"] == "wechat") {
                                    return@forEach
                                }
                                if (it["authType"] == "qq") {
                                    mIsUserIdBind3party.postValue(true)
                                    mWechatId.postValue(it["openId"] as String?)
                                    return
                                } else {
                                    ToastUtil.showToast("您没有绑定QQ")
                                }
                            }
                        }
                        mIsUserIdBind3party.postValue(false)
                    } else {
                        mIsUserIdBind3party.postValue(false)
                    }
                } else {
                    mIsUserIdBind3party.postValue(false)
                }
            }
        })
    }

    fun setupRemoteHead(newHeadPath: String, userId: String) {
        val files = arrayListOf(newHeadPath)
        val targetUrls = ArrayList<String>()
        // The upload result feeds the observer below, which starts the head change request.
        InternetUtil.Builder(false).mustSuccess(true)
            .concat(
                LogisticsService.uploadFiles(files), object : DataTypeObserver<ArrayList<UploadFileBean>>() {
                    override fun onNextModel(t: ArrayList<UploadFileBean>) {
                        t.forEach {
                            if (it.fileUrl?.startsWith("http") == true) {
                                targetUrls.add(it.fileUrl!!)
                            }
                        }
                        if (files.size == 1) {
                            // t[0] requires at least one upload result. A null fileUrl becomes an
                            // empty string, which is still sent to notifyRemoteHeadChange.
                            val newHeadUrl = t[0].fileUrl ?: ""
                            notifyRemoteHeadChange(newHeadUrl, userId)
                        } else {
                            onNextError("您存在异常操作，请告知我们发生了什么。")
                        }
                    }

                    // Upload errors are shown through mToast after the base handling.
                    override fun onNextError(t: String) {
                        super.onNextError(t)
                        mToast.postValue(t)
                    }

                })
            .build()
    }

    private fun notifyRemoteHeadChange(newRemoteHeadUrl: String, userId: String) {
        InternetUtil.subject(LoginService.resetUserHead(newRemoteHeadUrl, userId), object : DataStringObserver() {
            override fun onNext(t: String) {
                // The response is parsed as a map; a null parse becomes an empty map before being
                // wrapped in LoginUser. Its headImg is what the fragment stores as the new head
                // url.
                val result = GsonUtil.fromJson<LinkedHashMap<String, Any>>(t, object : TypeToken<LinkedHashMap<String, Any>>() {}.type)
                val loginUser = LoginUser(result ?: LinkedHashMap())
                mHeadSuccess.postValue(loginUser.headImg)
            }

            override fun onNextError(t: String) {
                super.onNextError(t)
                // Failures show a fixed message, and mHeadSuccess is not posted, so the stored
                // user keeps its old head image.
                mToast.postValue("修改头像失败")

            }

        })
    }
}
