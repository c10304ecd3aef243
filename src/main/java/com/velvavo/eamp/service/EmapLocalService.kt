/*
 * Handles incoming push payloads for a push service: each payload is decoded with
 * ServerEngine.decodeCmd, may raise a status-bar notice, may update the local session and message
 * tables, and ends in a broadcast. The notice path decodes the payload a second time, builds a
 * title and summary from the contact and session tables, loads the sender's avatar with Glide and
 * then shows a heads-up notification on the main thread. The update path branches on pushType and,
 * for system pushes, on the operation field. Any case that cannot be patched in place sets
 * isNeedRefresh, which travels in the final broadcast.
 */
package com.velvavo.eamp.service

import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper
import com.meltano.eamp.db.contact.dbhelper.PublicAccountHelper
import com.meltano.eamp.im.dbhelper.MessageDaoHelper
import com.meltano.eamp.im.dbhelper.SessionDaoHelper
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.notification.NotificationConfig
import com.meltano.eamp.notification.NotificationContentWrapper
import com.meltano.eamp.notification.NotificationIcon
import com.meltano.eamp.notification.NotificationUtils
import com.meltano.eamp.notification.Notifications
import com.cc.mobile.teach.R
import com.velvavo.eamp.LauncherActivity
import com.velvavo.eamp.base.application.MyApplicationWrapper

import core.eamp.cc.base.constant.Constant
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.StrUtils
import core.eamp.cc.net.http.ServerEngine
import core.eamp.cc.push.LocalService

class EmapLocalService : LocalService() {
    private val TAG = "EmapLocalService"

    override fun onCreate() {
        super.onCreate()
        Log.e(TAG, "---^_^--and-onCreate----")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(TAG, "---^_^--and-onStartCommand----")
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The notice is raised before any database change, so the badge it reads does not yet count
     * this message. Every early return below ends the method without sending the broadcast, so
     * receivers only hear about payloads that were fully handled.
     */
    override fun heritNewMessageCome(payload: String) {
        Log.i(TAG, "---^_^---and--heritNewMessageCome----$payload")
        Log.i(TAG, "---^_^---and--heritNewMessageCome----")
        Log.i(TAG, "---^_^---and--heritNewMessageCome----")
        Log.i(TAG, "---^_^---and--heritNewMessageCome----")
        // Status-bar notices are raised only while the app is in the background.
        if (!MyApplicationWrapper.getLifeCycle().isForeground()) sendNotice2StateBar(payload)

        if (MyApplicationWrapper.getLifeCycle() != null) {
            Log.i(TAG, "name==" + MyApplicationWrapper.getLifeCycle().getCurActivity())
        } else {
            Log.i(TAG, "name==拿不到")
        }

        // Set when the current user is kicked or added, when a session is created or updated, for
        // an unrecognised system operation, or when the target session is missing locally.
        var isNeedRefresh = false

                // A payload that decodes to null is dropped silently, with no broadcast.
                val map = ServerEngine.decodeCmd(payload, false) ?: return


                if ("sys" == map["pushType"]) { //sys

                    val dataMap = map["pushContent"] as Map<String, Any>? ?: return
                    // Only pushes that name the current user count: with userIds ["a","b"] and
                    // DE.userId "b", the loop sets the flag at "b" and stops.
                    if ("keckMember" == StrUtils.o2s(dataMap["operation"])) {
                        val memberList = dataMap["userIds"] as List<String>?
                        for (s in memberList!!) {
                            if (DE.userId == s) {//被顶出群
                                isNeedRefresh = true
                                break
                            }
                        }
                    } else if ("addMember" == StrUtils.o2s(dataMap["operation"])) {
                        val memberList = dataMap["userIds"] as List<String>?
                        for (s in memberList!!) {
                            if (DE.userId == s) {//被添加进群
                                isNeedRefresh = true
                                break
                            }
                        }
                    } else if ("createSession" == StrUtils.o2s(dataMap["operation"])
                            || "updateSession" == StrUtils.o2s(dataMap["operation"])
                    ) {//创建群，修改群信息
                        isNeedRefresh = true
                    } else if ("msgRead" == StrUtils.o2s(dataMap["operation"])) {//已读消息

                        // Read receipts are applied only while the current activity name equals
                        // the main activity's class name; otherwise the method returns without
                        // broadcasting.
                        if (MyApplicationWrapper.getLifeCycle() == null) return
                        if ("com.velvavo.eamp.ui.activity.main.MainActivity" != MyApplicationWrapper.getLifeCycle().getCurActivity()
                        ) return
                        val messageSession = SessionDaoHelper.querySessionById(
                                StrUtils.o2s(dataMap["sessionId"])
                        )
                        if (messageSession != null) {
                            // A known session has its badge cleared in place; an unknown one makes
                            // receivers reload instead.
                            messageSession.badgeNumber = 0
                            SessionDaoHelper.updateMessageSession(messageSession)
                        } else {
                            isNeedRefresh = true
                        }

                    } else {
                        //其他系统操作
                        isNeedRefresh = true
                    }
                } else { //single/group
                    // Single and group chat messages are built from pushContent; a null
                    // pushContent ends the method with no broadcast.
                    if (map["pushContent"] == null) return
                    val message = Message(map["pushContent"] as Map<String, Any>)
                    // A message for the session currently open is stored directly; for any other
                    // session only the session row (badge and preview) is touched.
                    val sessionId = message.sessionId
                    //判断当前会话还是其他会话
                    if (sessionId != null && sessionId == MyApplicationWrapper.getCurrentSession()) {
                        //他人发来的消息，或本设备发出的消息，才写入数据库
                        if (!message.isSendBySelf || message.mgsDeviceId() == MyApplicationWrapper.getUUID()) {
                            MessageDaoHelper.insertOrReplaceMessage(message)
                        }

                    } else {
                        // Off the open session, the update goes ahead only when the main
                        // activity's class name contains the current activity name; otherwise the
                        // method returns without a broadcast.
                        if (MyApplicationWrapper.getLifeCycle() == null) return

                        if (!"com.velvavo.eamp.ui.activity.main.MainActivity".contains(
                                        MyApplicationWrapper.getLifeCycle().getCurActivity()!!
                                )
                        ) return
                        val messageSession = SessionDaoHelper.querySessionById(sessionId)
                        if (messageSession != null) {
                            if (!message.isSendBySelf) {
                                // Messages sent by this account do not raise the badge, but they
                                // still update the session preview before the row is saved.
                                messageSession.badgeNumber++
                            }
                            SessionDaoHelper.setSessionContentByMessage(message, messageSession)

                            SessionDaoHelper.updateMessageSession(messageSession)
                        } else {
                            isNeedRefresh = true
                        }
                    }

                }

        // Receivers get the raw payload plus the flag, and must decode it themselves if they need
        // its fields.
        val cmd =
            Intent(Constant.BROADCAST_NEW_MSG_COME)
        cmd.putExtra("data", payload)
        cmd.putExtra("isNeedRefresh", isNeedRefresh)
        sendBroadcast(cmd)
    }


    /**
     * Only non-system pushes whose content is a map get a notice; anything else returns before any
     * lookup.
     */
    private fun sendNotice2StateBar(payload: String) {
        val map = ServerEngine.decodeCmd(payload, false) ?: return
        //非系统推送才发通知到通知栏
        if ("sys" != map["pushType"] && map["pushContent"] != null) {
            val contentMap = map["pushContent"] as Map<String, Any>?
            if (contentMap!!["content"] == null || !(contentMap["content"] is Map<*, *>)) return


            val cMap = contentMap["content"] as Map<String, Any>?

            val extra = HashMap<String, Any?>()

            val userId = StrUtils.o2s(contentMap["senderId"])

            val contact = ContactDaoHelper.queryContactById(userId)
            val session =
                    SessionDaoHelper.querySessionById(StrUtils.o2s(contentMap["sessionId"]))

            extra["sessionId"] = StrUtils.o2s(contentMap["sessionId"])

            // The prefix adds one for the message being announced: a stored badge of 3 gives
            // "[4条]", and a badge of 0 or a missing session gives no prefix.
            val unreadMessageCnt = if ((session?.badgeNumber ?: 0) > 0) "[" + (session!!.badgeNumber + 1) + "条]" else ""
            //通知栏显示消息来自谁
            val emp_name = contact?.emp_name ?: PublicAccountHelper.getPublicById(userId)?.appName ?: "消息"


            // Only text messages show their body; the known media types get a fixed phrase, and
            // any other type gets the unsupported-version text.
            val value = unreadMessageCnt + when (StrUtils.o2s(contentMap["type"])) {
                "text" -> StrUtils.o2s(cMap!!["text"])
                "picture" -> "您收到一条图片消息"
                "video" -> "您收到一条视频消息"
                "audio" -> "您收到一条语音消息"
                "position" -> "您收到一条位置消息"
                "sign_in" -> "您收到一条签到消息"
                "notice" -> "您收到一条通知消息"
                "card" -> "您收到一个应用消息"
                "file" -> "您收到一个文件"
                "onimg_text" -> "您收到一条单图文消息"
                "mpnews" -> "您收到一条多图文消息"
                else -> "当前版本不支持查看该消息"
            }
            val notificationContentWrapper = NotificationContentWrapper(null, emp_name, value)
            // Tapping the notice opens LauncherActivity with the session id and the chat's
            // do-not-disturb flag.
            val i = Intent()
            i.setClass(this, LauncherActivity::class.java)
            i.putExtra("sessionId", StrUtils.o2s(extra["sessionId"]))
            // The chat's own 消息免打扰 (聊天设置 / 群设置, kept in the session) makes the notice silent.
            i.putExtra("isNodisturb", "true" == StrUtils.o2s((session?.content?.get("mySessionSetting") as Map<*, *>?)?.get("isNodisturb")))

            // The id is derived from both the session and the sender.
            val notifyId = NotificationUtils.getNotificationNumber(StrUtils.o2s(extra["sessionId"]), userId);
            // A contact without an avatar loads an empty string. Both callbacks show the notice,
            // the failure path with a null bitmap, so each load yields one notice either way.
            Glide.with(this)
                    .asBitmap()
                    .load(if (contact != null && contact.emp_head_img != null) contact.emp_head_img else "")
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            showNotification(i, notificationContentWrapper, notifyId, resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            showNotification(i, notificationContentWrapper, notifyId, null)
                        }
                    })


        }
    }


    /**
     * Called from Glide's callbacks; it posts to the main looper so the notification is built on
     * the UI thread whatever thread the callback arrives on.
     */
    private fun showNotification(replyIntent: Intent, notificationContentWrapper: NotificationContentWrapper, notifyId: Int, bitmap: Bitmap? = null) {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.post(object : Runnable {
            override fun run() {
                // The custom layout gets three bindings: the title, the summary and the avatar
                // icon, which may carry a null bitmap.
                Notifications.getInstance().sendCustomHeadsUpViewNotification(
                        this@EmapLocalService,
                        getSystemService(NOTIFICATION_SERVICE) as NotificationManager, notifyId,
                        replyIntent, notificationContentWrapper, R.layout.layout_new_message,
                        arrayOf<NotificationConfig>(
                                NotificationConfig().apply {
                                    viewId = R.id.mNotificationTitle
                                    text = notificationContentWrapper.title
                                }, NotificationConfig().apply {
                            viewId = R.id.mNotificationSubTitle
                            text = notificationContentWrapper.summery
                        }, NotificationConfig().apply {
                            viewId = R.id.mNotificationIcon
                            icon = NotificationIcon().apply {
                                setBitmap(bitmap)
                            }
                        })
                )
            }
        })

    }


}
