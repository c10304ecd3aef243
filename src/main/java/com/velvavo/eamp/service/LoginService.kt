/*
 * Builds request descriptions for login, logout, password changes, SMS codes and third-party
 * account binding. Each function only constructs and returns a new RequestInternetBody and sends
 * nothing itself. The OAuth2 calls prefix EampConfig.C2_AUTH_URL, and most others pass a path
 * starting with "/". Tokens are read from DE global variables when the builder runs, so the
 * user-info and logout builders must be called after C2_ACCESS_TOKEN or SSO_TOKEN is set. Whether
 * isHeadToken is true or false is chosen per call and differs between otherwise similar endpoints.
 */
package com.velvavo.eamp.service

import com.google.gson.internal.LinkedTreeMap
import core.eamp.cc.base.engine.DE
import core.eamp.cc.config.EampConfig
import core.eamp.cc.net.config.NetLibConfig
import core.eamp.cc.net.http.RequestInternetBody

/**
 * A stateless singleton, so every call yields a fresh body and no two callers share a map.
 */
object LoginService {

    /**
     * 获取用户信息
     */
    @JvmStatic
    fun appV1SaasusersLoginUser() = RequestInternetBody(EampConfig.C2_AUTH_URL + "oauth2/user_info", RequestInternetBody.METHOD.GET, LinkedTreeMap<String, String>().apply {
        // The token is read once, when this builder runs, so a token refreshed later is not seen
        // by an already built request; no null fallback is applied here, unlike sso_token in the
        // logout builder.
        put("access_token", DE.getGlobalVar("C2_ACCESS_TOKEN"))
    })

    /**
     * Same endpoint and form encoding as oauth2Applogin below; the only difference is isHeadToken
     * false here versus true there.
     */
    @JvmStatic
    fun oauth2Applogin3party(map: Map<String, String>) = RequestInternetBody(EampConfig.C2_AUTH_URL + "oauth2/applogin", RequestInternetBody.METHOD.POST, map,
            isJson = false, isHeadToken = false)
    /**
     * c2登录
     */
    @JvmStatic
    fun oauth2Applogin(map: Map<String, String>) = RequestInternetBody(EampConfig.C2_AUTH_URL + "oauth2/applogin", RequestInternetBody.METHOD.POST, map,
            isJson = false, isHeadToken = true)

    /**
     * 校验密码
     */
    fun verifyPassword(pwd: String) = RequestInternetBody("/app/v1/eamppasswords/check", RequestInternetBody.METHOD.POST, null, LinkedHashMap<String, String>().apply {
        // Here the third argument is null and the map goes in the fourth slot, whereas
        // modifyPassword passes its map in the third slot, so the two positional calls do not fill
        // the same parameter.
        put("password", pwd)
    }, null, false, false)

    /**
     * 修改密码
     */
    fun modifyPassword(newPwd: String, oldPwd: String) = RequestInternetBody("/app/v1/eamppasswords/modify", RequestInternetBody.METHOD.POST, mapOf<String,String>("newPwd" to newPwd,"oldPwd" to oldPwd), null, null, false, false)

    /**
     * 修改用户头像
     */
    fun resetUserHead(newHeadUrl: String,userId:String) = RequestInternetBody("/uop/v1/users/$userId", RequestInternetBody.METHOD.POST, mapOf<String,String>("avatar" to newHeadUrl), null, null, false, false)

    /**
     * 手机短信登录
     */
    fun queryLoginVerifyCode(phone: String) = RequestInternetBody("/hunnu/v1/sys/login/sendSms?mobileNumber=$phone", method = RequestInternetBody.METHOD.GET, isJson = false, isHeadToken = true)

    /**
     * 修改密码-获取验证码
     */
    fun queryChangeVerifyCode(phone: String) = RequestInternetBody("/hunnu/v1/module/password/sendSms?mobileNumber=$phone", method = RequestInternetBody.METHOD.GET, isJson = false, isHeadToken = true)

    /**
     * 绑定第三方账号
     */
    fun bindAccount(authType: String, openId: String, userId: String) = RequestInternetBody(path = "/sso/v1/userbind/$authType/$openId", method = RequestInternetBody.METHOD.POST,
            parmes = LinkedHashMap<String, String>().apply {
                // authType and openId are sent twice, once in the path and again in the form
                // parameters.
                put("authType", authType)
                put("openId", openId)
                put("userId", userId)
            }, isJson = false, isHeadToken = false)

    /**
     * 第三方已存在绑定上的信息
     */
    fun add3PartyInfo(authType: String, openId: String, userId: String, avatar: String, unionid: String) = RequestInternetBody(
            "/hunnu/v1/common/thirdPartyAccount/add", RequestInternetBody.METHOD.POST,
            LinkedHashMap<String, String>().apply {
                // All five caller values are sent, and the last two entries below are fixed rather
                // than taken from arguments.
                put("authType", authType)
                put("openId", openId)
                put("userId", userId)
                put("avatar", avatar)
                put("unionid", unionid)
                // Always "app" for requests built by this function.
                put("bindSource", "app")
                // Always the string "1", never supplied by the caller.
                put("state", "1")
            }, null, null, false, false)
    /**
     * 是否绑定第三方
     */
    fun isBind3party(userId:String)=RequestInternetBody(path = "/sso/v1/userbind/$userId", method = RequestInternetBody.METHOD.GET, isJson = false, isHeadToken = false)

    /**
     * 是否绑定
     */
    fun isBindAccount(authType: String, openId: String): RequestInternetBody {
        LinkedHashMap<String, String>()
        // bindAccount, isBindAccount and unBindAccount share the path
        // /sso/v1/userbind/{authType}/{openId} and differ only by POST, GET and DELETE.
        return RequestInternetBody(
                path = "/sso/v1/userbind/$authType/$openId", method = RequestInternetBody.METHOD.GET, isJson = false, isHeadToken = false)
    }

    /**
     * 解绑
     */
    fun unBindAccount(authType: String, openId: String) = RequestInternetBody(path = "/sso/v1/userbind/$authType/$openId", method = RequestInternetBody.METHOD.DELETE, isJson = false, isHeadToken = false)

    /**
     * 第三方解绑
     */
    fun unBind3party(authType: String, openId: String)=RequestInternetBody(path = "/hunnu/v1/common/thirdPartyAccount/userUnbind?authType=$authType&unionid=$openId",method = RequestInternetBody.METHOD.GET, isJson = false, isHeadToken = true)
    /**
     * 获取第三方绑定信息
     */
    fun getBindInfo(authType: String) = RequestInternetBody(path = "/hunnu/v1/common/thirdPartyAccount/getBindInfo?authType=$authType", method = RequestInternetBody.METHOD.GET, isJson = false, isHeadToken = true)

    /**
     * 通过手机验证码重置密码
     */
    fun modifyChangePassword(phone: String, newPwd: String, vcode: String) = RequestInternetBody(path = "/hunnu/v1/module/password/resetPassword", method = RequestInternetBody.METHOD.POST,
            parmes = LinkedHashMap<String, String>().apply {
                // The reset endpoint reads these key names, so the caller's vcode is sent as
                // randCode and newPwd as newPWDOne.
                put("mobileNumber", phone)
                put("newPWDOne", newPwd)
                put("randCode", vcode)
            }, isJson = false, isHeadToken = true)
    /**
     * 登出
     */
    @JvmStatic
    fun oauth2LogOut() = RequestInternetBody(EampConfig.C2_AUTH_URL + "oauth2/applogout", RequestInternetBody.METHOD.GET, LinkedHashMap<String, String>().apply {
        // The client id comes from NetLibConfig rather than EampConfig, which supplies the URL
        // prefix.
        put("client_id", NetLibConfig.C2_AUTH_CLIENT_ID)
        put("response_type", "code")
        // If SSO_TOKEN is unset, an empty string is sent so the map still holds only non-null
        // Strings; for example, with no stored token the request carries sso_token with an empty
        // value.
        put("sso_token",DE.getGlobalVar("SSO_TOKEN")?:"")
    }, null, null, false, false)

    /**
     * 获取QQ的unionid
     * (QQ's host comes from the setting "teach.qqGraph", default graph.qq.com.)
     */
    fun getQQUnionId(access_token: String) = RequestInternetBody("${System.getProperty("teach.qqGraph", "https://graph.qq.com")}/oauth2.0/me?access_token=${access_token}&unionid=1&fmt=json", RequestInternetBody.METHOD.GET, isJson = false, isHeadToken = true)


    /**
     * 获取修改手机验证码
     */
    fun getCodeForModifyPhone(phone: String, type: String) = RequestInternetBody(path = "/app/v1/common/smsvcode/$phone/type/$type", method = RequestInternetBody.METHOD.POST, isJson = false, isHeadToken = true)


}
