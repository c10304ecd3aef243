/*
 * Opens in-app screens for micro-apps and work-app items, and sends a few fire-and-forget REST
 * calls about them. Most entry points match a URL or type against fixed strings. A match starts a
 * native activity, a React host activity given a fixed appId constant, or the web container
 * EampWebActivity with url and title extras. jumpToWeb builds a jgswy scheme link and hands it to
 * jumpToApp, and jumpToPublicAccount derives a web base from the account's stored URL through
 * prefixWebPubWithLocal. The object holds no state; besides their arguments, methods read only
 * global configuration, the global variable store and the account and login-user helpers.
 */
package com.velvavo.eamp.ui.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper
import com.meltano.eamp.db.contact.dbhelper.PublicAccountHelper
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.bean.WorkAppItemBean
import com.velvavo.eamp.ui.activity.logistics.LogisticsAccessControlActivity
import com.velvavo.eamp.ui.activity.logistics.LogisticsCanteenActivity
import com.velvavo.eamp.ui.activity.logistics.LogisticsCarPlaceActivity
import com.velvavo.eamp.ui.activity.logistics.LogisticsDataActivity
import com.velvavo.eamp.ui.activity.logistics.LogisticsMonitorActivity
import com.velvavo.eamp.ui.activity.webview.EampWebActivity

import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.StrUtils
import core.eamp.cc.config.EampConfig
import core.eamp.cc.net.http.ServerEngine

import creator.eamp.cc.creator_approval.ui.activity.ApprovalActivity
import creator.eamp.cc.creator_extrawork.EampReactActivity
import creator.eamp.cc.notice.ui.actvity.NoticeActivity

object PubJumpUtils {
    /**
     * Looks up the micro-app by appCode and builds a web URL from its stored url's part up to and
     * including '#', plus the caller's uri. It opens that URL in EampWebActivity with the app name
     * as title. Example: stored url "a/index.html#/home" and uri "/detail" give
     * "a/index.html#/detail". If the account is not found a toast is shown and nothing opens; if
     * its url is null nothing happens and no message is shown.
     */
    @JvmStatic
    fun jumpToPublicAccount(context: Context, appCode: String?, uri: String) {
        // appCode may be null; whether the toast branch then runs depends on how the helper treats
        // a null code.
        var publicAccount = PublicAccountHelper.getPublicByCode(appCode)
        if (publicAccount == null) {
            ToastUtil.showToast("未获取到微应用信息！")
            return
        }
        val intent = Intent(context, EampWebActivity::class.java)
        val url = publicAccount.url
        if (url != null) {
            // Only the "schema" entry is used; the route part the helper also extracts is dropped
            // and replaced by uri. Outside the special gateway, a stored url with no '#' past its
            // first character gives an empty base, so the activity receives uri alone.
            val schema = prefixWebPubWithLocal(url)["schema"].toString() + uri
            intent.putExtra("url", schema)
            intent.putExtra("title", publicAccount.appName)
            context.startActivity(intent)
        }
    }

    /**
     * Splits urlTemp at its first '#'. "uri" is the text after the '#'. "schema" is the prefix
     * through the '#', or a fixed bundled asset page when the configured gateway URI contains a
     * certain host fragment. Trace: "a/index.html#/home" has '#' at index 12, so params is
     * "a/index.html#" (substring 0 until 13) and schemaDemo is "/home". With no '#' (index -1) or
     * a leading '#' (index 0), both stay empty.
     */
    private fun prefixWebPubWithLocal(urlTemp: String): Map<String, String> {
        var schemaDemo = ""
        var params = ""
        var result: MutableMap<String, String> = HashMap<String, String>()
        var index = urlTemp.indexOf("#", 0)
        // The test is index > 0 rather than >= 0, so a '#' at position 0 is treated like no '#'.
        if (index > 0) {
            try {
                // The end index index+1 keeps the '#' in the prefix, so callers can append a route
                // directly.
                params = urlTemp.substring(0, index + 1)
            } catch (ex: Exception) {
                params = ""
                ex.printStackTrace()
            }
            try {
                if (params !== "") {
                    val length = urlTemp.length
                    // Everything after the '#', which is empty when the '#' is the last character.
                    schemaDemo = urlTemp.substring(index + 1, length)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        result["uri"] = schemaDemo!!
        // The gateway check overrides the stored prefix entirely. On that gateway every app opens
        // the local index.html with the route after "#", and the account's own host is ignored.
        if (EampConfig.GATEWAY_URI.contains("api.zxy.hunanzx")) {
            result["schema"] = "file:///android_asset/index.html?/#"
        } else {
            result["schema"] = params!!
        }
        return result
    }

    /**
     * Marks all messages of one application as read on the server with a PUT and an empty header
     * map. Blank or null ids return before any request is made. The call's outcome is not observed
     * here.
     */
    @JvmStatic
    fun siginMessageByAppid(id: String?) {
        if (StrUtils.isBlank(id)) {
            return
        }
        // The id is inserted verbatim into the path, without URL encoding.
        val path = "/im/v1/applications/%s/readall".format(id)
        val head: Map<String, Any> = HashMap()
        ServerEngine.serverCallRest("PUT", path, head, null, null)
    }

    /**
     * Reports an app as recently used by POSTing type "android". Unlike siginMessageByAppid there
     * is no blank check, so a null id is formatted into the path as the text "null".
     */
    private fun recodeRecentPub(id: String?) {
        val path = "/app/v1/apps/recentlyused/%s".format(id)
        val req: MutableMap<String, Any> = HashMap()
        req["type"] = "android"
        ServerEngine.serverCallRest("POST", path, req, null, null)
    }

    /**
     * Records use of a specific entry of an app with a POST whose body carries the global
     * categoryId and type "android". Both ids are formatted into the path as given, and a null
     * becomes "null".
     */
    @JvmStatic
    fun setRecentPub(appId: String?, entryId: String?) {
        val path = "/app/v1/apps/%s/entry/%s".format(appId, entryId)
        val req: MutableMap<String, Any?> = HashMap()
        // Read from the global variable store at call time, so it reflects the category set last.
        // It may be null, which the map's value type allows.
        req["categoryId"] = DE.getGlobalVar("categoryId")
        req["type"] = "android"
        ServerEngine.serverCallRest("POST", path, req, null, null)

    }

    fun jumpToWeb(mContext: Context, code: String, title: String? = null, map: Map<String, Any?>? = null) {
        var sb = StringBuilder()
        sb.append("jgswy://app/web?code=")
        sb.append(code)
        if (map != null) {
            for (mutableEntry in map.entries) {
                sb.append("&")
                sb.append(mutableEntry.key)
                sb.append("=")
                sb.append(mutableEntry.value)
            }
        }
        // jumpToApp tests substrings before the jgswy prefix. A code or parameter containing one
        // of its logistics markers therefore opens that native screen instead of following the
        // link.
        jumpToApp(mContext, sb.toString(), title)
    }

    /**
     * Dispatches a URL to a screen; a null url does nothing. Checks run in order and the first hit
     * wins. Five substring markers open fixed logistics activities. A URL starting with "jgswy" is
     * sent as an ACTION_VIEW intent to whatever activity handles that scheme. Anything else opens
     * EampWebActivity with url and title in a bundle.
     */
    @JvmStatic
    fun jumpToApp(mContext: Context, url: String?, title: String?) {
        if (url != null) {
            // This is contains, not an exact match, so the marker may appear anywhere in the URL,
            // including a query string.
            if (url.contains("app/car/manager")) {// 车辆调度
                IntentUtil.startActivity(mContext, LogisticsCarPlaceActivity::class.java)
            } else if (url.contains("app/menjing/manager")) {    //门禁
                IntentUtil.startActivity(mContext, LogisticsAccessControlActivity::class.java)
            } else if (url.contains("app/caipu/manager")) {// 菜谱食堂用餐
                IntentUtil.startActivity(mContext, LogisticsCanteenActivity::class.java)
            } else if (url.contains("app/jiankong/manager")) {// 视频监控
                IntentUtil.startActivity(mContext, LogisticsMonitorActivity::class.java)
            } else if (url.contains("gyzc/home/statics")) {
                IntentUtil.startActivity(mContext, LogisticsDataActivity::class.java)
            } else if (url.startsWith("jgswy")) {
                try {
                    val content_url = Uri.parse(url)
                    // Implicit intent, so it resolves only if some activity declares a filter for
                    // this scheme. If none does, startActivity throws, and the catch below prints
                    // the exception instead of crashing.
                    val intent = Intent("android.intent.action.VIEW", content_url)
                    // The title extra is added only when given, so the target sees it absent
                    // rather than null.
                    if (title != null) {
                        intent.putExtra("title", title)
                    }
                    mContext.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // title may be null here and is then stored as null in the bundle.
                var bundle = Bundle()
                bundle.putString("url", url)
                bundle.putString("title", title)
                IntentUtil.startActivity(mContext, EampWebActivity::class.java, bundle)
            }
        }
    }

    /**
     * Opens the screen for a micro-app record; a null record does nothing. For appType
     * "externalNative" the url is matched exactly against a fixed set of internal scheme links,
     * each opening a native or React-hosted screen; an unmatched url opens nothing. For any other
     * appType, five links still open React screens and return early, and every other url opens
     * EampWebActivity with appName as title. pubJumpToNew repeats this table for WorkAppItemBean,
     * so changes must be made in both.
     */
    fun pubJumpTo(context: Context, mPublicAccount: PublicAccount?) {
        if (mPublicAccount == null) {
            return
        }
        //原生还是非原生
        if ("externalNative" == mPublicAccount.appType) {
            // when on a nullable String compares by equality, so a null url matches no branch.
            when (mPublicAccount.url) {
                "qijia://qijiaclient/open/approval" -> {
                    //审批
                    val intent = Intent()
                    intent.setClass(context, ApprovalActivity::class.java)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/extrawork" -> {
                    //外出
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    // Every React-hosted branch passes a fixed appId constant and the app name. It
                    // puts headImg under the "url" key, not the app's own url.
                    intent.putExtra("appId", "PUB_WORK")
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/notice" -> {
                    //通知
                    val intent = Intent()
                    intent.setClass(context, NoticeActivity::class.java)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/signin" -> {
                    //签到
                    try {
                        val intent = Intent()
                        // The activity is loaded by class name through reflection rather than a
                        // class reference. If the class cannot be found, the exception is caught
                        // and ignored, and nothing opens.
                        intent.setClass(context, Class.forName("creator.eamp.cc.sign.ui.activity.SignInAddActivity"))
                        context.startActivity(intent)
                    } catch (e: Exception) {
                    }
                }

                "qijia://qijiaclient/open/tongshi" -> {
                    //同事
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("appId", "PUB_TONGSHI_LIST")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/email" -> { //邮箱
                    try {
                        // Fetches the login user for the current DE.userId. Any failure in this
                        // branch, including this lookup, is caught below and ends the branch
                        // without a message.
                        val mLoginUser = LoginUserHelper.getLoginUser(DE.userId)
                        val intents = Intent()
                        if (mLoginUser.getValue("emailConfig") is Map<*, *>) {
                            // Copies the map into a HashMap so it can be put as a Serializable
                            // extra. The config is attached only when the stored value is a Map;
                            // otherwise the mail screen opens without it.
                            intents.putExtra("emailConfig", HashMap(mLoginUser.getValue("emailConfig") as Map<String, Object>) as java.io.Serializable)
                        }
                        // Resolved by class name through reflection, like the sign-in screen.
                        intents.setClass(context, Class.forName("creator.eamp.cc.email.ui.SystemMailActivity"))
                        context.startActivity(intents)
                    } catch (e: java.lang.Exception) {
                    }
                }

                "qijia://qijiaclient/open/meeting" -> {
                    //会议
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appId", "PUB_MEETING_LIST")
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/leave" -> {
                    //请假
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appId", "PUB_LEAVE")
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/lecture" -> {
                    //讲座
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("appId", "PUB_LECTURE_LIST")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "http://news.app.hunnu.edu.cn" -> {
                    //新闻
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("appId", "PUB_NEW_LIST")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/timetable" -> {
                    //课表
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("appId", "PUB_TIME_TABLE")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/schedule" -> {
                    //日程
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("appId", "PUB_SCHEDULE_HOME")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/shicheng" -> {
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("appId", "PUB_SHICHENG_HOME")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }
            }
        } else {
            // For non-native apps only these five links are intercepted. Each branch returns, so
            // the web fallback below runs only for urls none of them matched.
            when (mPublicAccount.url) {
                "qijia://qijiaclient/open/meeting" -> {
                    //会议
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("appId", "PUB_MEETING_LIST")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                    return
                }

                "qijia://qijiaclient/open/lecture" -> {
                    //讲座
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("appId", "PUB_LECTURE_LIST")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                    return
                }

                "http://news.app.hunnu.edu.cn" -> {
                    //新闻
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("appId", "PUB_NEW_LIST")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                    return
                }

                "qijia://qijiaclient/open/timetable" -> {
                    //课表
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("appId", "PUB_TIME_TABLE")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                    return
                }

                "qijia://qijiaclient/open/schedule" -> {
                    //日程
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.appName)
                    intent.putExtra("appId", "PUB_SCHEDULE_HOME")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                    return
                }
            }
            // Fallback for every other non-native url, including null, which is passed to the web
            // container unchanged.
            val intent = Intent()
            intent.setClass(context, EampWebActivity::class.java)
            intent.putExtra("url", mPublicAccount.url)
            intent.putExtra("title", mPublicAccount.appName)
            context.startActivity(intent)
        }
    }

    /**
     * Same dispatch as pubJumpTo, for a WorkAppItemBean. mobileAppType replaces appType, appUrl
     * replaces url, and channelName replaces appName as the displayed name; headImg is passed the
     * same way. The branch sets and appId constants match pubJumpTo's one for one.
     */
    fun pubJumpToNew(context: Context, mPublicAccount: WorkAppItemBean?) {
        if (mPublicAccount == null) {
            return
        }
        //原生还是非原生
        if ("externalNative" == mPublicAccount.mobileAppType) {
            // Exact match on appUrl, so an externalNative item whose appUrl is not listed opens
            // nothing.
            when (mPublicAccount.appUrl) {
                "qijia://qijiaclient/open/approval" -> {
                    //审批
                    val intent = Intent()
                    intent.setClass(context, ApprovalActivity::class.java)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/extrawork" -> {
                    //外出
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appId", "PUB_WORK")
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/notice" -> {
                    //通知
                    val intent = Intent()
                    intent.setClass(context, NoticeActivity::class.java)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/signin" -> {
                    //签到
                    try {
                        val intent = Intent()
                        // Same reflective load as in pubJumpTo; a class that cannot be found is
                        // ignored.
                        intent.setClass(context, Class.forName("creator.eamp.cc.sign.ui.activity.SignInAddActivity"))
                        context.startActivity(intent)
                    } catch (e: Exception) {
                    }
                }

                "qijia://qijiaclient/open/tongshi" -> {
                    //同事
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("appId", "PUB_TONGSHI_LIST")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/email" -> { //邮箱
                    try {
                        val mLoginUser = LoginUserHelper.getLoginUser(DE.userId)
                        val intents = Intent()
                        if (mLoginUser.getValue("emailConfig") is Map<*, *>) {
                            // Same emailConfig copy as in pubJumpTo, taken from the logged-in user
                            // rather than from the item.
                            intents.putExtra("emailConfig", HashMap(mLoginUser.getValue("emailConfig") as Map<String, Object>) as java.io.Serializable)
                        }
                        intents.setClass(context, Class.forName("creator.eamp.cc.email.ui.SystemMailActivity"))
                        context.startActivity(intents)
                    } catch (e: java.lang.Exception) {
                    }
                }

                "qijia://qijiaclient/open/meeting" -> {
                    //会议
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appId", "PUB_MEETING_LIST")
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/leave" -> {
                    //请假
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appId", "PUB_LEAVE")
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/lecture" -> {
                    //讲座
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("appId", "PUB_LECTURE_LIST")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "http://news.app.hunnu.edu.cn" -> {
                    //新闻
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("appId", "PUB_NEW_LIST")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/timetable" -> {
                    //课表
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("appId", "PUB_TIME_TABLE")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/schedule" -> {
                    //日程
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("appId", "PUB_SCHEDULE_HOME")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                }

                "qijia://qijiaclient/open/shicheng" -> {
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("appId", "PUB_SHICHENG_HOME")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)

                }
            }
        } else {
            // The early returns keep the web fallback for unmatched appUrl values only.
            when (mPublicAccount.appUrl) {
                "qijia://qijiaclient/open/meeting" -> {
                    //会议
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("appId", "PUB_MEETING_LIST")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                    return
                }

                "qijia://qijiaclient/open/lecture" -> {
                    //讲座
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("appId", "PUB_LECTURE_LIST")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                    return
                }

                "http://news.app.hunnu.edu.cn" -> {
                    //新闻
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("appId", "PUB_NEW_LIST")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                    return
                }

                "qijia://qijiaclient/open/timetable" -> {
                    //课表
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("appId", "PUB_TIME_TABLE")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                    return
                }

                "qijia://qijiaclient/open/schedule" -> {
                    //日程
                    val intent = Intent()
                    intent.setClass(context, EampReactActivity::class.java)
                    intent.putExtra("appName", mPublicAccount.channelName)
                    intent.putExtra("appId", "PUB_SCHEDULE_HOME")
                    intent.putExtra("url", mPublicAccount.headImg)
                    context.startActivity(intent)
                    return
                }
            }
            // Opens appUrl in the web container titled with channelName; a null appUrl is passed
            // through unchanged.
            val intent = Intent()
            intent.setClass(context, EampWebActivity::class.java)
            intent.putExtra("url", mPublicAccount.appUrl)
            intent.putExtra("title", mPublicAccount.channelName)
            context.startActivity(intent)
        }
    }
}
