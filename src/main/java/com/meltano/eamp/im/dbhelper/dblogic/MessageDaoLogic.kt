/*
 * Wraps the IM database's message and system-message DAOs in static, null-tolerant helpers that
 * Java can call through @JvmStatic. Each helper fetches its DAO from IMDBHelper.getInstance() on
 * every call, so the class keeps no state of its own and needs no call order. Null ids or entities
 * mostly end at once with null, 0 or no action, before the database is touched. Map payloads
 * become Message or SystemMessage entities before they are written. One helper works out whether a
 * message's attachment already exists as a local file.
 */
package com.meltano.eamp.im.dbhelper.dblogic

import com.meltano.eamp.im.dbhelper.IMDBHelper
import com.meltano.eamp.im.gen.SystemMessageDao
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.moudle.SystemMessage
import core.eamp.cc.base.utils.StorageEngine
import core.eamp.cc.base.utils.StrUtils
import java.io.File
import java.sql.SQLException

class MessageDaoLogic {
    companion object {
        /**
         * 更新或修改消息
         */
        @JvmStatic
        fun insertOrReplaceMessage(message: Message?) {
            // A null message is ignored and nothing is written.
            message?.run {
                IMDBHelper.getInstance().messageDao().insertOrReplace(this)
            }
        }

        /**
         * 更新或修改系统消息
         */
        @JvmStatic
        fun insertOrReplaceSystemMessage(message: SystemMessage?) {
            message?.run {
                IMDBHelper.getInstance().systemMessageDao().insertOrReplace(this)
            }
        }

        /**
         * 查询系统消息
         */
        @JvmStatic
        fun querySystemMessage(): List<SystemMessage> {
            // The result is sorted ascending on the TimeInteval column name that
            // SystemMessageDao.Properties defines.
            return IMDBHelper.getInstance().systemMessageDao().orderAsc(SystemMessageDao.Properties.TimeInteval)
        }

        @JvmStatic
        fun insertOrReplaceSystemMsgMap(map: Map<String, Any>?) {
            map?.run {
                // The map is turned into an entity by the SystemMessage constructor, and a null
                // map writes nothing.
                IMDBHelper.getInstance().systemMessageDao().insertOrReplace(SystemMessage(this))
            }
        }

        @JvmStatic
        fun insertOrReplaceMessage(updates: List<Map<String, Any>?>): String {
            val messageDao = IMDBHelper.getInstance().messageDao()
            val list = ArrayList<Message>()
            for (i in 0 until updates.size) {
                // A null map in the list throws NullPointerException here, before the batch write,
                // so no entry from this call is saved.
                list.add(Message(updates[i]!!))
            }
            messageDao.insertOrReplace(list)
            // Returns the id of the last map in the input list, or "" when the list is empty; the
            // empty batch is still passed to the DAO.
            return if (list.size > 0) list[list.size - 1].id else ""
        }

        @JvmStatic
        fun queryMessageById(id: String?): Message? {
            // A null id returns null without opening the DAO.
            return if (id == null) null else IMDBHelper.getInstance().messageDao().queryById(id)
        }

        @JvmStatic
        fun deleteMessageById(msg_id: String?) {
            msg_id?.run {
                // Deletion is done by passing a Message built from the id alone.
                IMDBHelper.getInstance().messageDao().delete(Message(msg_id))
            }
        }

        @JvmStatic
        fun queryMessageBySessionId(sessionId: String?): List<Message>? {
            return if (sessionId == null) null else IMDBHelper.getInstance().messageDao().queryBySessionId(sessionId)
        }

        @JvmStatic
        fun queryMinMessageTimeStmap(sessionId: String?): Long {
            var timeStmap: Long = 0
            if (sessionId == null) return 0
            val messageDao = IMDBHelper.getInstance().messageDao()
            val messages = messageDao.queryBySessionId(sessionId)
            if (messages != null && !messages.isEmpty()) {
                // The timestamp of the first message that queryBySessionId returns is reported;
                // the result is 0 for a null session id or a session with no messages.
                timeStmap = messages[0].timestamp
            }
            return timeStmap
        }

        /**
         * 取状态不为 "2" 的最后 count 条消息
         */
        @JvmStatic
        fun queryMessageBySessionId(sessionId: String?, count: Int): List<Message>? {
            if (sessionId == null) return null
            val messageDao = IMDBHelper.getInstance().messageDao()
            // The offset skips all but the last count rows. With 50 messages not in state "2" and
            // count 20, the offset is 30, so rows 30 to 49 come back. With only 10 such messages
            // the offset is -10 and is clamped to 0 below.
            val offset = messageDao.queryCountBySessionIdStateNoEq(sessionId, "2") - count
            return messageDao.queryBySessionIdStateNoEq(sessionId, "2", count, if (offset > 0L) offset else 0L)
        }


        @JvmStatic
        fun queryMessageBySessionId(sessionId: String?, offset: Int, limit: Int): List<Message>? {
            // The DAO takes the limit first and the offset second as a Long, so the arguments are
            // put in that order here.
            return if (sessionId == null) null else IMDBHelper.getInstance().messageDao().queryBySessionId(sessionId, limit, offset.toLong())
        }

        /**
         * 查单个会话的消息数
         */
        @JvmStatic
        fun queryMsgCountBySeesion(id: String?): Int {
            var count = 0
            if (id != null) {
                // The count comes from loading every message of the session and measuring the
                // list, and it is 0 for a null id or an empty session.
                val messages: List<Message>? = IMDBHelper.getInstance().messageDao().queryBySessionId(id)
                if (messages != null && messages.size > 0) {
                    count = messages.size
                }
            }
            return count
        }


        @JvmStatic
        fun getLocalPathIfExistLogic(message: Message): String {
            // Lookup order: the message's own "file" value; then, for messages that are not
            // transferred, the addition message's "file"; then a cached download named from
            // fileUrl. A path counts only if the file exists, and "" means nothing was found.
            var localPath = StrUtils.o2s(message.getValue("file"))
            if (StrUtils.isBlank(localPath) && !message.isTransfre) {
                //从附加消息中取本地路径
                var additionMessage = message.getAdditionMessage()
                if (additionMessage != null) {
                    localPath = StrUtils.o2s(additionMessage.getValue("file"))
                }
            }
            if (!StrUtils.isBlank(localPath)) {
                var file = File(localPath)
                // A stored path whose file is gone is dropped, so the cache-name fallback below
                // gets a chance.
                if (!file.exists()) {//文件以不存在了
                    localPath = ""
                }
            }
            if (!StrUtils.isBlank(localPath)) {
                return localPath
            }

            val oldfileUrl = message.getValue("fileUrl").toString()
            val oldfileType = message.getValue("fileType").toString()
            if (StrUtils.isBlank(localPath) && !StrUtils.isBlank(oldfileUrl)) {
                // The cache name is the MD5 of fileUrl, a dot, then the extension taken from the
                // URL or, failing that, from fileType. For example, a URL ending in "a.pdf" gives
                // "<md5>.pdf", and when neither source yields an extension the name ends in a bare
                // dot.
                val localFileName = StringBuilder()
                        .append(StrUtils.toMD5(oldfileUrl))
                        .append(".")
                        .append(
                                if (StrUtils.isBlank(StrUtils.getExtensionByURL(oldfileUrl))) {
                                    if (StrUtils.isBlank(StrUtils.getExtensionByFileType(oldfileType))) "" else StrUtils.getExtensionByFileType(oldfileType)
                                } else StrUtils.getExtensionByURL(oldfileUrl)).toString()
                // The cached file is expected directly under StorageEngine.getExternalPath(), with
                // nothing inserted between that path and the name.
                localPath = StorageEngine.getExternalPath() + localFileName
                val file = File(localPath)
                if (!file.exists()) {
                    localPath = ""
                }
            }


            return localPath


        }

        @JvmStatic
        @Throws(SQLException::class)
        fun deleteMessageAll() {
        }

        @JvmStatic
        @Throws(SQLException::class)
        fun deleteMessageBySessId(sess_id: String?) {

        }

        @JvmStatic
        @Throws(SQLException::class)
        fun deleteMessageByTime(time: String?, sessionId: String?) {

        }

        @JvmStatic
        @Throws(SQLException::class)
        fun deleteMessageByTime(time: String?) {
            time?.run {
                // All messages matched by queryByTime are removed in one batch delete, and a null
                // time does nothing.
                var list = IMDBHelper.getInstance().messageDao().queryByTime(this)
                IMDBHelper.getInstance().messageDao().delete(list)
            }
        }

    }


}
