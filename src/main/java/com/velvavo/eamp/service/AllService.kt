/*
 * Turns screen actions into request descriptors for the backend: each function only assembles its
 * arguments and returns a new RequestInternetBody holding a relative path, an HTTP method and
 * optional parameter maps. The object keeps no state, so its functions can be called in any order.
 * Arguments reach the request in one of two ways. Either they are concatenated into the path's
 * query string, or they are put in a mutable map passed as the third constructor argument (the
 * fourth in updatePwd). A few requests override the constructor's defaults through the named flags
 * isUseHttps and isLoginRequest.
 */
package com.velvavo.eamp.service

import android.util.Log
import core.eamp.cc.net.http.RequestInternetBody

object AllService {

    // 请求应用列表列表
    fun getApp(type: String, keyWord: String): RequestInternetBody {
        val params = mutableMapOf<String, Any>()
        return RequestInternetBody("/hunnu/v1/csu/ssoSystem/queryListByGroup?type=app", RequestInternetBody.METHOD.GET, null, null)
    }

    // 应用分组标题
    fun getAppGroupTitle(tenant: String): RequestInternetBody {
        return RequestInternetBody("/aip/v1/resourcetags?tenant=hnsd", RequestInternetBody.METHOD.GET, null, null)
    }

    // 应用关注
    fun followApp(appId: String, resourcesId: String): RequestInternetBody {
        // followApp and unFollowApp put the same two keys in the third constructor argument, not
        // in the query string, so the path alone tells the two actions apart.
        var maps = mutableMapOf<String, Any>()
        maps["appId"] = appId
        maps["resourcesId"] = resourcesId
        return RequestInternetBody("/hunnu/v1/csu/ssoSystem/followResource", RequestInternetBody.METHOD.GET, maps, null)
    }

    // 应用取消关注
    fun unFollowApp(appId: String, resourcesId: String): RequestInternetBody {
        var maps = mutableMapOf<String, Any>()
        maps["appId"] = appId
        maps["resourcesId"] = resourcesId
        return RequestInternetBody("/hunnu/v1/csu/ssoSystem/unFollowResource", RequestInternetBody.METHOD.GET, maps, null)
    }

    // 关注列表
    fun getFollowResourceList(): RequestInternetBody {
        return RequestInternetBody("/hunnu/v1/csu/ssoSystem/followResourceList?type=app", RequestInternetBody.METHOD.GET, null, null)
    }

    // 全部应用列表
    fun getResourceList(): RequestInternetBody {
        return RequestInternetBody("/hunnu/v1/csu/ssoSystem/queryList?type=app", RequestInternetBody.METHOD.GET, null, null)
    }

    // 应用搜索
    fun searchApp(keyWord: String): RequestInternetBody {
        // The keyword follows the fixed type=app filter, e.g. keyWord "mail" gives
        // "...searchResource?type=app&keyWord=mail".
        val requestUrl = "/hunnu/v1/csu/ssoSystem/searchResource?type=app&keyWord=" + keyWord
        return RequestInternetBody(requestUrl, RequestInternetBody.METHOD.GET, null, null)
    }

    // 获取分享二维码
    fun getShareQrCode(): RequestInternetBody {
        return RequestInternetBody("/app/v1/logins/dlqrcode", RequestInternetBody.METHOD.GET, null, null)
    }

    // 提交反馈
    fun submitFeedBack(terminalId: String, appVersion: String, feedbackInfo: String,
                       feedbackTypeCode: String, feedbackTypeName: String): RequestInternetBody {
        val maps = mutableMapOf<String, Any>()
        maps["terminalId"] = terminalId
        maps["appVersion"] = appVersion
        maps["feedbackInfo"] = feedbackInfo
        maps["feedbackTypeCode"] = feedbackTypeCode
        maps["feedbackTypeName"] = feedbackTypeName
        // This request passes an extra null and sets isUseHttps = false, which overrides the
        // default that other requests here keep by omitting the flag.
        return RequestInternetBody("/app/v1/feedback", RequestInternetBody.METHOD.POST, maps, null, null, isUseHttps = false)
    }

    // 绑定手机号
    fun changeMobile(phone: String, vCode: String): RequestInternetBody {
        // Both values go into the query string in this order, e.g. vCode "123" and phone "p" give
        // "...bindPhone?code=123&mobileNumber=p".
        var requestUrl = "/hunnu/v1/sys/user/bindPhone" + "?code=" + vCode + "&mobileNumber=" + phone
        return RequestInternetBody(requestUrl, RequestInternetBody.METHOD.GET, null, null)
    }

    // 查询安全验证码
    fun queryLoginVerifyCode(phone: String): RequestInternetBody {
        val requestUrl = "/hunnu/v1/sys/user/sendSms" + "?mobileNumber=" + phone
        // queryLoginVerifyCode and sendSmsCode carry the phone only in the query string, and they
        // are the only requests here that set isLoginRequest = true.
        return RequestInternetBody(requestUrl, RequestInternetBody.METHOD.GET, isUseHttps = false, isLoginRequest = true)
    }

    // 发送短信验证码
    fun sendSmsCode(phone: String): RequestInternetBody {
        val requestUrl = "/hunnu/v1/appeal/sendCode" + "?phone=" + phone
        return RequestInternetBody(requestUrl, RequestInternetBody.METHOD.GET, isUseHttps = false, isLoginRequest = true)
    }

    // 提交申诉
    fun subAppealParams(appealUserid: String, appealUsername: String,
                        icardImg: String, appealUserPhone: String, ocardImg: String,
                        code: String, appealUserIcard: String): RequestInternetBody {
        // All seven arguments go into one map, each under a key equal to its parameter name.
        // mutableMapOf keeps insertion order, so entries follow these lines, not the parameter
        // list.
        val maps = mutableMapOf<String, Any>()
        maps["appealUserIcard"] = appealUserIcard
        maps["appealUserid"] = appealUserid
        maps["appealUsername"] = appealUsername
        maps["icardImg"] = icardImg
        maps["appealUserPhone"] = appealUserPhone
        maps["ocardImg"] = ocardImg
        maps["code"] = code

        return RequestInternetBody("/hunnu/v1/appeal/submitAppeal", RequestInternetBody.METHOD.POST, maps, null)
    }

    // 修改密码
    fun updatePwd(newPWD: String, oldPWD: String): RequestInternetBody {
        val params = mutableMapOf<String, Any>()
        // browser and os are fixed values sent alongside the two passwords on every call.
        params["browser"] = "app"
        params["newPWD"] = newPWD
        params["oldPWD"] = oldPWD
        params["os"] = "Android"
        // This is the only request here that leaves the third argument null and passes its map as
        // the fourth, so these fields use a different slot from the POST maps in submitFeedBack
        // and subAppealParams.
        return RequestInternetBody("/hunnu/v1/module/password/updatePassword", RequestInternetBody.METHOD.POST, null, params)
    }

    // 全局搜索
    fun searchAll(keyWord: String): RequestInternetBody {
        val requestUrl = "/hunnu/v1/portal/ws/indexSearch" + "?keyWord=" + keyWord
        return RequestInternetBody(requestUrl, RequestInternetBody.METHOD.GET, null, null)
    }

    // 应用点击量统计
    fun resourceHit(appId: String, resourcesId: String): RequestInternetBody {
        // Both identifiers are appended in the same order as the map keys in followApp, e.g. appId
        // "a" and resourcesId "r" give "...resourceHit?appId=a&resourcesId=r".
        val requestUrl  = "/hunnu/v1/csu/ssoSystem/resourceHit" + "?appId=" + appId + "&resourcesId=" + resourcesId
        return RequestInternetBody(requestUrl, RequestInternetBody.METHOD.GET, null, null)
    }

    // 应用排序
    fun orderBy(list: ArrayList<Any>): RequestInternetBody {
        val params = mutableMapOf<String, Any>()
        // The whole list is stored under the single key "list", so it travels as one nested value
        // rather than one entry per item.
        params["list"] = list
        // Logs the map, including every list element, at error level on each call.
        Log.e("maps", params.toString())
        return RequestInternetBody("/hunnu/v1/csu/ssoSystem/savePx", RequestInternetBody.METHOD.POST, params, null, isUseHttps = false)
    }

    // 在线事务待办
    fun workTodo(start: String): RequestInternetBody {
        // start is passed through unchanged, e.g. "0" gives "...queryDbsyList?start=0".
        var requestUrl = "/hunnu/v1/portal/ws/queryDbsyList" + "?start=" + start
        return RequestInternetBody(requestUrl, RequestInternetBody.METHOD.GET, null, null)
    }

    // 已办事项
    fun workBeoDone(): RequestInternetBody {
        return RequestInternetBody("/hunnu/v1/portal/ws/queryYbsxList", RequestInternetBody.METHOD.GET, null, null)
    }

    // 查询校内通知
    fun schoolNotice(): RequestInternetBody {
        var requestUrl = "/hunnu/v1/portal/ws/querySchoolMsgList"
        return RequestInternetBody(requestUrl, RequestInternetBody.METHOD.GET, null, null)
    }

    // 查询未读信息
    fun unreadNotice(): RequestInternetBody {
        var requestUrl = "/hunnu/v1/portal/ws/queryUnreadNotifications"
        return RequestInternetBody(requestUrl, RequestInternetBody.METHOD.GET, null, null)
    }

    // 查询所有的未读消息
    fun unreadNoticeAll(): RequestInternetBody {
        var requestUrl = "/hunnu/v1/portal/ws/queryMsgList"
        return RequestInternetBody(requestUrl, RequestInternetBody.METHOD.GET, null, null)
    }

    // 未读消息详情
    fun unreadNoticeDetaill(noticeId: String): RequestInternetBody {
        // The notice id is appended as the only query value, e.g. noticeId "42" gives
        // "...viewNotice?noticeId=42".
        var requestUrl = "/hunnu/v1/portal/ws/viewNotice" + "?noticeId=" + noticeId
        return RequestInternetBody(requestUrl, RequestInternetBody.METHOD.GET, null, null)
    }

}
