/*
 * Declares access to conversation sessions: lookup by id, fuzzy search on title, insert-or-replace
 * and delete singly or in batches, update, every session sorted by time in descending order, and a
 * filter by session type. Only queryById is declared to return null for a missing row.
 */
package com.meltano.eamp.im.gen

import com.meltano.eamp.im.moudle.MessageSession

interface MessageSessionDao {

    /**
     * 查询会话
     */
    fun queryById(sessionId: String): MessageSession?

    /**
     * 模糊查询
     */
    fun queryTitleLike(title: String): List<MessageSession>

    /**
     * 增、替换数据
     */
    fun insertOrReplace(vararg messageSession: MessageSession)

    /**
     * 增、替换数据
     */
    fun insertOrReplace(messageSessions: List<MessageSession>)

    /**
     * 删除数据
     */
    fun delete(messageSession: MessageSession)


    /**
     * 删除数据
     */
    fun delete(messageSessions: List<MessageSession>)

    /**
     * 修改数据
     */
    fun update(messageSession: MessageSession): Int

    /**
     * 查询所有会话按时间降序排列
     */
    fun queryAllByTimeDesc(): MutableList<MessageSession>

    /**
     * 根据会话类型查询
     */

    fun queryBySessionType(sessionType: String): List<MessageSession>

}
