/*
 * Declares access to the message table. Properties holds its column names as plain strings.
 * Queries cover lookup by id, by session with or without paging, by time, and paged reads that
 * leave out one state. The count query and the paged state query are used together by
 * MessageDaoLogic to fetch the newest messages of a session.
 */
package com.meltano.eamp.im.gen

import com.meltano.eamp.im.moudle.Message

interface MessageDao {
    /**
     * The constants are column names as strings, given as properties of a companion object inside
     * a nested class.
     */
    class Properties {
        companion object {
            val Id = "id"
            val SenderId = "senderId"
            val ReceiverId = "receiverId"
            val MessageType = "messageType"
            val SessionId = "sessionId"
            val Timestamp = "timestamp"
            val OtherInfo = "otherInfo"
            val IsTransfre = "isTransfre"
            val SendState = "sendState"
            val Update_time = "update_time"
            val Porgress = "porgress"
            val Remark1 = "remark1"
            val Remark2 = "remark2"

        }
    }

    /**
     * 查询消息
     */
    fun queryById(id: String): Message

    fun queryBySessionId(sessionId: String): List<Message>

    /**
     * count is the page size, and offsetLong is the number of rows skipped before the page starts.
     */
    fun queryBySessionId(sessionId: String, count: Int, offsetLong: Long): List<Message>

    /**
     * 查询消息
     */

    fun queryBySessionIdStateNoEq(sessionId: String, state: String, count: Int, offsetLong: Long): List<Message>

    /**
     * Counts the same rows that queryBySessionIdStateNoEq pages through, so a caller can derive an
     * offset from it.
     */
    fun queryCountBySessionIdStateNoEq(sessionId: String, state: String): Long

    /**
     * 增、替换数据
     */
    fun insertOrReplace(message: Message)

    /**
     * 增、替换数据
     */
    fun insertOrReplace(messages: List<Message>)

    /**
     * 删除 Message 表数据
     */
    fun delete(message: Message): Int

    /**
     * 删除 Message 表数据
     */
    fun delete(messages: List<Message>): Int

    /**
     * 查询时间戳前的消息
     */

    fun queryByTime(time: String): MutableList<Message>

    fun update(message: Message): Int

}
