/*
 * Runs the login, password-reset, avatar and third-party-account flows for the UI. Each public
 * method starts requests through InternetUtil against LoginService or LogisticsService. Results
 * reach the UI through the MutableLiveData fields, through the toast and progress LiveData
 * inherited from BaseViewModel, or through a LiveData returned from InternetUtil. Password and
 * third-party login both send a body holding the client id plus an AES-encrypted JSON of type,
 * account and ticket under the key "s". After a successful password login, tokens are stored as DE
 * global variables and getUserInfo runs two seconds later. An avatar change takes two steps: the
 * file upload first, then notifyRemoteHeadChange with the returned URL.
 */
package com.velvavo.eamp.viewmodel

import android.os.Handler
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper
import com.meltano.eamp.db.contact.entity.LoginUser
import com.velvavo.eamp.base.application.MyApplicationWrapper
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.util.GsonUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.bean.UploadFileBean
import com.velvavo.eamp.data.AppDb
import com.velvavo.eamp.data.app.AppUser
import com.velvavo.eamp.data.app.UserOrg
import com.velvavo.eamp.service.LoginService
import com.velvavo.eamp.service.LogisticsService
import com.velvavo.eamp.ui.utils.DeviceCheckHelper
import com.velvavo.eamp.ui.utils.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.AESUtils
import core.eamp.cc.config.EampConfig
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil
import core.eamp.cc.net.http.ResponseBean
import retrofit2.Response

/**
 * @description 登录相关
 */

class LoginViewModel : BaseViewModel() {
    /**
     * Receives the headImg value that notifyRemoteHeadChange parses from the server reply after an
     * avatar update.
     */
    val mHeadSuccess = MutableLiveData<String>()
    /**
     * Posted true only by getUserInfo, and only when the loaded user has a non-empty phone; the
     * no-phone case goes to mNoPhoneLiveData instead.
     */
    val mLoginSuccess = MutableLiveData<Boolean>()

    //如果没有电话
    val mNoPhoneLiveData = MutableLiveData<Boolean>()

    /**
     * Set by isBindAccount from the reply's isBind flag, telling whether an openId of an auth type
     * is already bound.
     */
    val mIsBind3party = MutableLiveData<Boolean>()
    /**
     * Set by isBind3party: true when any binding of the user has the requested authType.
     */
    val mIsUserIdBind3party= MutableLiveData<Boolean>()
    val mIsUserIdBind3partyWechat= MutableLiveData<Boolean>()
    val mIsUserIdBind3partyQQ= MutableLiveData<Boolean>()
    val mLoginVerifyCodeSuccess = MutableLiveData<String>()
    /**
     * Shared by both verification-code requests, so the value alone does not show which request
     * produced it; only non-empty replies are posted.
     */
    val mSendMessage = MutableLiveData<LinkedHashMap<String, Any>>()
    /**
     * Holds the raw reply map of resetPwd.
     */
    val mChangePwd = MutableLiveData<LinkedHashMap<String, Any>>()
    /**
     * Holds the unionid from the QQ lookup, or null when the reply has no such key.
     */
    val mQQUnionID = MutableLiveData<String>()

    /**
     * @param newHeadPath  新头像的本地路径
     */
    fun setupRemoteHead(newHeadPath: String,userId:String) {
        // Only newHeadPath is uploaded, so this list holds a single path.
        var files = ArrayList<String>()
        files.add(newHeadPath)
        var targetUrls = ArrayList<String>()
        //先上传文件到远程服务器
        InternetUtil.Builder(false).mustSuccess(true)
            .concat(LogisticsService.uploadFiles(files), object : DataTypeObserver<ArrayList<UploadFileBean>>() {
                override fun onNextModel(t: ArrayList<UploadFileBean>) {
                    for (item in t) {
                        val fileUrl = item.fileUrl
                        if (!fileUrl.isNullOrEmpty() && fileUrl.startsWith("http")) {
                            targetUrls.add(fileUrl)
                        }
                    }
                    Log.d("uploadFiles", "t:" + t)

                    // With the single path sent, the first reply entry is taken as its URL; a null
                    // fileUrl is passed on as an empty string.
                    if (files.size == 1) {
                        notifyRemoteHeadChange(t[0].fileUrl?:"",userId)
                    } else {
                        onNextError("您存在异常操作，请告知我们发生了什么。")
                    }
                }

                // Failures, including the one raised by the else branch above, are shown through
                // mToast with their text.
                override fun onNextError(t: String) {
                    super.onNextError(t)
                    mToast.postValue(t)
                }
            }).build()
    }
    /**
     * 上传头像时,在获取远程服务器文件地址后,需要通知服务器更新头像
     */
    private fun notifyRemoteHeadChange(newRemoteHeadUrl: String,userId: String) {
        // Parses the reply as a string map; a failed parse becomes an empty map, so LoginUser is
        // still built and its headImg is posted.
        InternetUtil.subject(
            LoginService.resetUserHead(newRemoteHeadUrl,userId),
            object : DataStringObserver() {
                override fun onNext(t: String) {
                    val type = object : TypeToken<LinkedHashMap<String, Any>>() {}.type
                    val map = GsonUtil.fromJson<LinkedHashMap<String, Any>>(t, type)
                    val user = LoginUser(map?: LinkedHashMap())
                    mHeadSuccess.postValue(user.headImg)

                }

                // Any failure of the head update shows a fixed failure toast instead of the server
                // text.
                override fun onNextError(t: String) {
                    super.onNextError(t)
                    mToast.postValue("修改头像失败")
                }
            })

    }

    /**
     * 发送验证码
     */
    fun queryLoginVerifyCode(phone: String) {
       // Posts the reply to mSendMessage only when it has at least one entry; an empty map leaves
       // observers untouched.
       InternetUtil.subject(
            LoginService.queryLoginVerifyCode(phone),
            object : DataTypeObserver<LinkedHashMap<String, Any>>() {
                override fun onNextModel(t: LinkedHashMap<String, Any>) {
                    if (t.isNotEmpty()) {
                        mSendMessage.postValue(t)
                    }
                }

                override fun onNetCallBack(t: Response<String>) {
                    super.onNetCallBack(t)
                    t.code()
                }
            })

    }
    /**
     * 重置密码发送验证码
     */
    fun queryChangeVerifyCode(phone: String) {
      InternetUtil.subject(
            LoginService.queryChangeVerifyCode(phone),
            object : DataTypeObserver<LinkedHashMap<String, Any>>() {
                override fun onNextModel(t: LinkedHashMap<String, Any>) {
                    if (t.isNotEmpty()) {
                        mSendMessage.postValue(t)
                    }
                }

                // Any HTTP status other than 200 shows a toast directly through ToastUtil.
                override fun onNetCallBack(t: Response<String>) {
                    super.onNetCallBack(t)
                    val code = t.code()
                    if (code != 200) {
                        ToastUtil.showToast("验证码发送失败")
                    }
                }
            })

    }
    /**
     * 第三方登录
     * @param account 微信或QQ返回的openid,或者三方标准返回的openid
     * @param pwd 标识是微信wechat或者QQ,还是三方平台标准的返回的token
     */
    fun login3party(account: String, pwd: String, loginType: String): MutableLiveData<ResponseBean<String>> {
        // Builds the same encrypted body as login, but returns InternetUtil's LiveData of the raw
        // string reply and leaves token handling to the caller.
        val body = HashMap<String, String>()
        body["clientId"] = EampConfig.C2_AUTH_CLIENT_ID
        val param = HashMap<String, String>()
        param["type"] = loginType
        param["account"] = account
        param["ticket"] = pwd

        // The AES key is the first 16 characters of the client secret, a 128-bit key; a secret
        // shorter than 16 characters makes substring throw.
        val aesKey = EampConfig.C2_AUTH_CLIENT_SECRET.substring(0, 16)
        val paramJson = Gson().toJson(param)
        // If encryption throws, the error is only printed and the request is still sent without
        // the "s" field.
        try {
            val acc = AESUtils.encryptAES(paramJson, aesKey)
            body["s"] = acc
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return InternetUtil.subject(LoginService.oauth2Applogin3party(body), String::class.java)
    }

    /**
     * 用户手机登录
     */
    fun login(account: String, pwd: String, loginType: String) {
        // The body carries only clientId and "s"; account, ticket and type travel inside the
        // encrypted JSON.
        val body = HashMap<String, String>()
        body["clientId"] = EampConfig.C2_AUTH_CLIENT_ID
        val param = HashMap<String, String>()
        param["type"] = loginType

        param["account"] = account
        param["ticket"] = pwd

        val aesKey = EampConfig.C2_AUTH_CLIENT_SECRET.substring(0, 16)
        val paramJson = Gson().toJson(param)
        try {
            val acc = AESUtils.encryptAES(paramJson, aesKey)
            body["s"] = acc
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Progress turns on here. It is turned off by onError or a non-200 status; on success it
        // stays on into getUserInfo.
        showProgress().postValue(true)
        InternetUtil.subject(
            LoginService.oauth2Applogin(body),
            object : DataTypeObserver<LinkedHashMap<String, Any>>() {
                override fun onNextModel(t: LinkedHashMap<String, Any>) {
                    // 响应中含有令牌，只记录字段名
                    Log.d("LoginViewModel_login", "onNextModel:" + t.keys)

                    // Tokens are read from the reply with StrUtils.o2s and kept as global
                    // variables for later requests.
                    DE.setGlobalVar("C2_ACCESS_TOKEN", StrUtils.o2s(t["access_token"]))
                    DE.setGlobalVar("C2_REFRESH_TOKEN", StrUtils.o2s(t["refresh_token"]))
                    // The cookie wraps the SSO token as SSOAT=<token>; for a token abc it is
                    // SSOAT=abc.
                    DE.setGlobalVar("C2_COOKIE", "SSOAT=" + StrUtils.o2s(t["sso_token"]))
                    DE.setGlobalVar("SSO_TOKEN", StrUtils.o2s(t["sso_token"]))
                    // Keeps the encrypted login payload itself.
                    DE.setGlobalVar("aes", StrUtils.o2s(body["s"]))
                    DE.setGlobalVar("LOGIN_PHONE_AND_ACCOUNT", account)
                    // A ticket of wechat or qq means the account is a third-party id, so it is
                    // stored as wechat_unionid; any other ticket clears the value.
                    if(pwd=="wechat" || pwd=="qq" ) {
                        DE.setGlobalVar("wechat_unionid", StrUtils.o2s(account))
                    }else{
                        DE.setGlobalVar("wechat_unionid", "")
                    }

                    // User details are loaded only after every global variable above is set.
                    getUserInfo()
                }

                // Server-side errors show a toast with the message; this override does not change
                // progress.
                override fun onNextError(t: String) {
                    Log.d("LoginViewModel_login", "onNextError:" + t)
                    ToastUtil.showToast("Error：" + t)
                }

                override fun onError(e: Throwable) {
                    showProgress().postValue(false)
                }

                override fun onComplete() {
                    Log.d("LoginViewModel_login", "onComplete:")
                }

                // Overrides without calling super, so only this status check runs.
                override fun onNetCallBack(t: Response<String>) {
                    val code = t.code()
                    if (code != 200) {
                        showProgress().postValue(false)
                    }
                }
            })

    }

    /**
     * 获取用户详情
     */
    private fun getUserInfo() {
        // Waits 2000 ms before requesting user details. Handler() binds to the calling thread's
        // Looper, so the caller's thread must have one.
        Handler().postDelayed({
            InternetUtil.subject(LoginService.appV1SaasusersLoginUser(),
                object : DataTypeObserver<LinkedHashMap<String, Any>>() {
                    override fun onNextModel(t: LinkedHashMap<String, Any>) {

                        // This id becomes DE.userId, the owner of each UserOrg, the AppUser key
                        // and the USER_INFO preference.
                        var userId = StrUtils.o2s(t["id"])

                        var userOrgList = ArrayList<UserOrg>()
                        var name = StrUtils.o2s(t["name"])
                        DE.userId = userId
                        DE.setGlobalVar("userName", name)
                        // If a locally stored user already has emailConfig, it is copied into t so
                        // that initLoginInfo2DB below keeps it.
                        LoginUserHelper.getLoginUser(DE.userId)?.let {
                            if (it.getValue("emailConfig") != null) {
                                t["emailConfig"] = it.getValue("emailConfig") ?: ""
                            }
                        }
                        // The first orgId becomes the global orgId, and one UserOrg is built per
                        // id in list order.
                        if (t.containsKey("orgIds") && t["orgIds"] is List<*>) {
                            var orgIds = t["orgIds"] as List<String>
                            if (!orgIds.isNullOrEmpty()) {
                                DE.setGlobalVar("orgId", orgIds[0])
                                for (orgId in orgIds) {
                                    var org = UserOrg(userId)
                                    org.orgId = orgId
                                    userOrgList.add(org)
                                }
                            }
                        }
                        DE.setGlobalVar("xzqh", StrUtils.o2s(t["xzqh"]))

                        // Names pair with orgs by position: the nth orgName fills the org built
                        // from the nth orgId, so ids [a, b] with names [X, Y] give a→X and b→Y.
                        if (t.containsKey("orgNames") && t["orgNames"] is List<*>) {
                            var orgNames = t["orgNames"] as List<String>
                            if (!orgNames.isNullOrEmpty()) {
                                DE.setGlobalVar("orgName", orgNames[0])
                                var index = -1
                                for (orgName in orgNames) {
                                    index++
                                    userOrgList[index].orgName = orgName
                                }
                            }
                        }

                        val appUser = AppUser(userId)
                        appUser.orgList = userOrgList
                        appUser.name = name
                        // String templates turn a missing field into the text "null", not an empty
                        // string.
                        appUser.workNo = "${t["workno"]}"
                        appUser.phone = "${t["phone"]}"
                        appUser.email = "${t["email"]}"
                        appUser.sex = "${t["sex"]}"
                        appUser.id = "${t["id"]}"
                        appUser.certificateNum = "${t["certificateNum"]}"
                        appUser.certificateType = "${t["certificateType"]}"
                        SPUtils.put(MyApplicationWrapper.getContext(), "USER_INFO", "userId", userId)

                        // Stores the full reply map, including any emailConfig merged in above.
                        LoginUserHelper.initLoginInfo2DB(t)

                        //判断是否用户有未完成的设备信息
                        var deviceCheckHelper = DeviceCheckHelper()
                        deviceCheckHelper.loginDeviceCheck("true")

                        // The save runs on a new thread, so mLoginSuccess below may be posted
                        // before it finishes.
                        Thread(Runnable {
                            val appDb = AppDb.get(MyApplicationWrapper.getContext())
                            appDb.appUserDao().saveUser(appDb, appUser)
                        }).start()

                        // A phone value that is non-empty and non-null completes the login.
                        // Otherwise the no-phone LiveData fires, progress is hidden and phone_no
                        // is cleared.
                        if (!StrUtils.isEmpty(t["phone"]) && t["phone"] != null) {
                            DE.setGlobalVar("phone_no", "${t["phone"]}")
                            mLoginSuccess.postValue(true)
                        } else {
                            mNoPhoneLiveData.postValue(true)
                            showProgress().postValue(false)
                            DE.setGlobalVar("phone_no", "")
                        }
                    }

                    override fun onNetCallBack(t: Response<String>) {
                        val code = t.code()

                        if (code != 200) {
                            showProgress().postValue(false)
                        }

                    }

                    // Any failure of the detail request hides progress and asks the user to retry
                    // later.
                    override fun onNextError(t: String) {
                        showProgress().postValue(false)
                        showToast().postValue("获取用户详细信息失败,请稍后重试！")
                    }
                })
        }, 2000)

    }
    /**
     * 第三方登录绑定账号
     */
    fun bindAccount(authType: String, openId: String, userId: String): MutableLiveData<ResponseBean<String>> {
        // Returns InternetUtil's LiveData directly, so the caller observes the raw string reply.
        return InternetUtil.subject(LoginService.bindAccount(authType, openId, userId), String::class.java)
    }
    /**
     * 添加第三方账号信息
     */
    fun add3Party(authType: String, openId: String, userId: String,avatar:String,unionid:String) {
        // The reply is not used, because onNext does nothing.
        InternetUtil.subject(LoginService.add3PartyInfo(authType, openId, userId,avatar,unionid), object : DataStringObserver() {

            override fun onNext(t: String) {
            }

        })
    }

    /**
     * 修改密码
     */
    fun resetPwd(phone: String, newPwd: String, vcode: String) {
        InternetUtil.subject(
            LoginService.modifyChangePassword(phone, newPwd, vcode),
            object : DataTypeObserver<LinkedHashMap<String, Any>>() {
                override fun onNextModel(t: LinkedHashMap<String, Any>) {
                    mChangePwd.postValue(t)
                }

                // For non-200 statuses the HTTP reason phrase from Retrofit's Response.message()
                // is shown as a toast.
                override fun onNetCallBack(t: Response<String>) {
                    val code = t.code()
                    if (code != 200) {
                        val message = t.message()
                        ToastUtil.showToast(message)
                    }
                }
            })
    }

    /**
     * 校验是否已绑定第三方账号
     */
    fun isBind3party(userId: String,type:String) {
        // The type argument is not sent: the server returns all bindings of userId, and the
        // authType match happens here.
        InternetUtil.subject(LoginService.isBind3party(userId),
            object : DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>() {
                override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                    Log.d("isBind3party", "t:" + t)
                    if (t.size > 0) {
                        for(item in t){
                            // Returns at the first match so that true is posted once; an empty
                            // list, or no match, posts false.
                            if(item["authType"]==type){
                                mIsUserIdBind3party.postValue(true)
                                return
                            }
                        }
                        mIsUserIdBind3party.postValue(false)
                    } else {
                        mIsUserIdBind3party.postValue(false)
                    }
                }
            })
    }
    /**
     * 校验是否已绑定第三方账号
     */
    fun isBindAccount(authType: String, openId: String) {
        InternetUtil.subject(LoginService.isBindAccount(authType, openId),
            object : DataTypeObserver<LinkedHashMap<String, Any>>() {
                override fun onNextModel(t: LinkedHashMap<String, Any>) {
                    // The cast expects isBind in the reply to be a Boolean.
                    val isBind = t["isBind"] as Boolean
                    if (isBind == true) {
                        mIsBind3party.postValue(true)
                    } else {
                        mIsBind3party.postValue(false)
                    }
                }
            })
    }

    /**
     * 获取QQ的unionid
     */
    fun getQQUnionId(access_token: String) {
        InternetUtil.subject(
            LoginService.getQQUnionId(access_token),
            object : DataTypeObserver<LinkedHashMap<String, Any>>() {
                override fun onNextModel(t: LinkedHashMap<String, Any>) {
                    Log.d("getQQUnionId", "getQQUnionId:" + t)
                    // A missing unionid posts null.
                    mQQUnionID.postValue(t["unionid"] as String?)

                }

                override fun onNetCallBack(t: Response<String>) {
                    super.onNetCallBack(t)
                    t.code()
                }
            })

    }


}
