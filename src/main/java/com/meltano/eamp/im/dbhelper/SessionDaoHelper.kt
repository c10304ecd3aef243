/*
 * Keeps the local message-session table in step with messages and server data. It builds a
 * session's preview text and time from its newest message and any unconfirmed addition message,
 * and wraps lookup, insert, update and delete calls on the session DAO from the IMDBHelper
 * singleton. The bulk methods turn server maps into MessageSession, PublicAccount or Contact
 * objects, match them to stored sessions by oppositeId, and write the changed rows back. The list
 * form of updateMessageSession replaces the whole table and returns an unread total.
 */
package com.meltano.eamp.im.dbhelper

import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.moudle.MessageSession

import core.eamp.cc.base.utils.StrUtils.o2s

import java.sql.SQLException

class SessionDaoHelper {

    companion object {

        /**
         * 根据最新消息及未确认的附加消息设置会话摘要和时间
         */
        @JvmStatic
        fun setSessionContentByMessage(message: Message?,session: MessageSession){
            //若最近一条消息为未确认的消息，则使用ard标注
            var initCurrent = false
            // A non-null result means the session has an unconfirmed addition message, which
            // drives both the marker prefix and the choice of preview text below.
            val isAdd = AdditionMessageDaoHelper.queryMessageBySessionIdState(session.sessionId)
            val isNeedAddInput = isAdd!=null
            //附加消息比最新消息新时，摘要取附加消息内容
            val useAddContent = message!=null&&isNeedAddInput&&message.update_time!=null&&message.update_time!!<isAdd!!.update_time
            // The escaped dollar makes this the literal text "${ard} ", not a Kotlin template. It
            // is prefixed whenever an addition exists, even when the message's own content is
            // shown.
            val ard = "\${ard} "
            // Each media branch shows a bracketed tag when the message was sent by self, and a
            // "received" sentence otherwise. Every branch, including else, sets initCurrent to
            // true.
            if(message!=null)when (message.messageType) {
                "text" -> {
                    // Text messages read the "text" key of whichever content won, the addition's
                    // or the message's.
                    session.subContent = (if (isNeedAddInput) ard else "") + o2s((if (useAddContent) isAdd!!.content else message.content)["text"])
                    initCurrent = true
                }
                "picture" -> {
                    val showContent = if (useAddContent) o2s(isAdd!!.content["text"]) else if (message.isSendBySelf) "[图片]" else "您收到一条图片消息"
                    session.subContent = (if (isNeedAddInput) ard else "") + showContent
                    initCurrent = true
                }
                "audio" -> {
                    val showContent = if (useAddContent) o2s(isAdd!!.content["text"]) else if (message.isSendBySelf) "[语音]" else "您收到一条语音消息"
                    session.subContent = (if (isNeedAddInput) ard else "") + showContent
                    initCurrent = true
                }
                "onimg_text" -> {
                    val showContent = if (useAddContent) o2s(isAdd!!.content["text"]) else if (message.isSendBySelf) "[单图文]" else "您收到一条单图文消息"
                    session.subContent = (if (isNeedAddInput) ard else "") + showContent
                    initCurrent = true
                }
                "video" -> {
                    val showContent = if (useAddContent) o2s(isAdd!!.content["text"]) else if (message.isSendBySelf) "[视频]" else "您收到一条视频消息"
                    session.subContent = (if (isNeedAddInput) ard else "") + showContent
                    initCurrent = true
                }
                "mpnews" -> {
                    val showContent = if (useAddContent) o2s(isAdd!!.content["text"]) else if (message.isSendBySelf) "[多图文]" else "您收到一条多图文消息"
                    session.subContent = (if (isNeedAddInput) ard else "") + showContent
                    initCurrent = true
                }
                "sign_in" -> {
                    val showContent = if (useAddContent) o2s(isAdd!!.content["text"]) else if (message.isSendBySelf) "[签到]" else "您收到一条签到消息"
                    session.subContent = (if (isNeedAddInput) ard else "") + showContent
                    initCurrent = true
                }
                "notice" -> {
                    val showContent = if (useAddContent) o2s(isAdd!!.content["text"]) else if (message.isSendBySelf) "[通知]" else "您收到一条通知消息"
                    session.subContent = (if (isNeedAddInput) ard else "") + showContent
                    initCurrent = true
                }
                "position" -> {
                    val showContent = if (useAddContent) o2s(isAdd!!.content["text"]) else if (message.isSendBySelf) "[位置]" else "您收到一条位置消息"
                    session.subContent = (if (isNeedAddInput) ard else "") + showContent
                    initCurrent = true
                }
                "file" -> {
                    val showContent = if (useAddContent) o2s(isAdd!!.content["text"]) else if (message.isSendBySelf) "[文件]" else "您收到一个文件"
                    session.subContent = (if (isNeedAddInput) ard else "") + showContent
                    initCurrent = true
                }
                "card"-> run {
                    val showContent = if (useAddContent) o2s(isAdd!!.content["text"]) else if (message.isSendBySelf) "[应用消息]" else "您收到一个应用消息"
                    session.subContent = (if (isNeedAddInput) ard else "") + showContent
                    initCurrent = true
                }
                "freindRequest"-> run {
                    val showContent = if (useAddContent) o2s(isAdd!!.content["text"]) else if (message.isSendBySelf) "[应用消息]" else "您收到一条好友验证消息"
                    session.subContent = (if (isNeedAddInput) ard else "") + showContent
                    initCurrent = true
                }
                else -> run {//不匹配任何
                    if (message.isTypeUnKnow()) {
                        session.subContent = "当前版本不支持查看该消息"
                        initCurrent = true
                    }else{
                        session.subContent = "待开发的消息内容"
                        initCurrent = true
                    }
                }
            }
            //设置时间，注意message为空但未确认为空的情况
            if (message!=null&&initCurrent) {
                session.timestamp = message.timestamp //当前
                // update_time is copied only when present, as a Long. Otherwise the session keeps
                // its previous value.
                message.update_time?.let{ session.update_time = it.toLong() }
            }else {
                // With no message, the preview is the marked addition text, or "暂无消息" when there
                // is no addition. The timestamp becomes the current time.
                session.subContent = if(isNeedAddInput) ard + o2s(isAdd!!.content["text"]) else "暂无消息"
                session.timestamp = System.currentTimeMillis()
            }
        }

        /**根据名字查询 */
        @JvmStatic fun querySessionsByName(name:String) :List<MessageSession> {
            // The name is wrapped in % wildcards for a LIKE match. Any % or _ inside the name also
            // acts as a wildcard.
            return IMDBHelper.getInstance().messageSessionDao().queryTitleLike("%${name}%")
        }

        /**根据会话id查询 */
        @JvmStatic fun querySessionById(sessionId: String?) :MessageSession? {
            // A null id returns null without touching the database.
            return if (sessionId == null) null else IMDBHelper.getInstance().messageSessionDao().queryById(sessionId)
        }

        @JvmStatic
        fun insertOrReplaceMessageSession(session: MessageSession?) {
            // A null session is ignored without error.
            if (session != null) {
                IMDBHelper.getInstance().messageSessionDao().insertOrReplace(session)
            }
        }

        @JvmStatic
        @Throws(SQLException::class)
        fun getAllMessageSession(): MutableList<MessageSession> {
            // @Throws declares SQLException for Java callers. The rows come back in the order the
            // DAO query gives them.
            return IMDBHelper.getInstance().messageSessionDao().queryAllByTimeDesc()
        }

        @JvmStatic
        fun updateMessageSession(session: MessageSession?) {
            if (session != null) {
                IMDBHelper.getInstance().messageSessionDao().update(session)
            }
        }


        @JvmStatic
        fun updateMessageSession(updates: List<Map<String, Any>>?):Int {
            // The total adds up the badgeNumber of every session that is not marked deleted. A
            // null list returns 0 without touching the table.
            var badgeNumber = 0
            updates?.apply {
                //更新会话表
                val messageSessionDao = IMDBHelper.getInstance().messageSessionDao()
                val needUpdates = mutableListOf<MessageSession>()
                forEachIndexed { _, map ->
                    val session = MessageSession(map)
                    // The deletion flag is read from the mySessionSetting map inside the session
                    // content. If that map is missing, isDelete is null and the session is
                    // counted.
                    val content = session.content.get("mySessionSetting") as Map<String, Any>?
                    val isDelete = content?.let {
                        o2s(it["isDelete"]) }
                    // Only the exact string "true" leaves a session out of the count. Deleted
                    // sessions are still stored.
                    if("true" != isDelete){
                        //删除状态的消息，不计入未读消息数量
                        badgeNumber+= session.badgeNumber
                    }
                    needUpdates.add(session)
                }
                //sessionTable直接删除再添加
                messageSessionDao.delete(messageSessionDao.queryAllByTimeDesc())
                messageSessionDao.insertOrReplace(needUpdates)
            }
            return badgeNumber
        }

        /**
         * 更新会话表
         */
        fun updateMessageSession(map: Map<String, Any>?) {
            map?.apply {
                // A null map does nothing. Otherwise one session built from the map is inserted or
                // replaced.
                IMDBHelper.getInstance().messageSessionDao().insertOrReplace(MessageSession(map))
            }
        }

        @JvmStatic
        fun updateAppSessionRefresh(appInfos: List<Map<String, Any>>?){
            // A null or empty list does nothing.
            if (appInfos != null&&appInfos.size!=0) {
                //初始化需要更新的table
                val needUpdateAppInfoMap = mutableMapOf<String,PublicAccount>()
                appInfos.forEachIndexed { _, appInfoMap ->
                    val app = PublicAccount(appInfoMap)
                    val id = app.id
                    if(id!=null)
                        // Apps without an id are dropped. When two apps share an id, the later one
                        // overwrites the earlier in the map.
                        needUpdateAppInfoMap.put(id,app)
                }
                // Only sessions of type "notification" are matched against the app map.
                val allAppSessions = IMDBHelper.getInstance().messageSessionDao().queryBySessionType("notification")
                allAppSessions?.apply {
                    val needUpdate = mutableListOf<MessageSession>()
                    forEachIndexed{ _,session ->
                        val opId = session.oppositeId
                        val app = needUpdateAppInfoMap.get(opId)
                        // Sessions with no matching app are left as stored and are not written
                        // back.
                        app?.apply {
                            session.title = app.appName
                            session.sessionPic = app.headImg
                            session.initOK = true
                            needUpdate.add(session)
                        }
                    }
                    // All matched sessions are written in one batch call. The list may be empty.
                    IMDBHelper.getInstance().messageSessionDao().insertOrReplace(needUpdate)
                }
            }

        }


        @JvmStatic
        fun updateMessageSessionRefresh(updates: List<Map<String, Any>>?) {
            if (updates != null && updates.isNotEmpty()) {
                //初始化需要更新的table
                val needUpdateSessionInfoMap = mutableMapOf<String,Contact>()
                updates.forEachIndexed{ _,map->
                    val contact = Contact(map,"Q")
                    val empId = contact.emp_id
                    if(empId!=null)
                        needUpdateSessionInfoMap.put(empId,contact)
                }
                // Only "p2p" sessions are matched, pairing oppositeId with a contact's emp_id.
                val allP2ps = IMDBHelper.getInstance().messageSessionDao().queryBySessionType("p2p")
                allP2ps?.apply {
                    val needUpdate = mutableListOf<MessageSession>()
                    forEachIndexed{ _,session ->
                        val opId = session.oppositeId
                        val contact = needUpdateSessionInfoMap.get(opId)
                        // A matched session takes the contact's name and head image and is marked
                        // initOK. Unmatched sessions are not rewritten.
                        contact?.apply {
                            session.title = contact.emp_name
                            session.sessionPic = contact.emp_head_img
                            session.initOK = true
                            needUpdate.add(session)
                        }
                    }
                    IMDBHelper.getInstance().messageSessionDao().insertOrReplace(needUpdate)
                }
            }
        }

        /**
         * 根据会话id删除会话
         */
        @JvmStatic
        fun deleteSessionId(sessionId:String?){
            // A null id does nothing.
            sessionId?.apply {
                val dao = IMDBHelper.getInstance().messageSessionDao()
                // The row is looked up first, so an unknown id leads to no delete call.
                val session = dao.queryById(sessionId)
                if (session != null) {
                    dao.delete(session)
                }
            }
        }
    }

}
