/*
 * Declares how AdditionMessage records are read and written: a full list, lookup by id, lists for
 * a session filtered by one included state or by two excluded states, vararg insert-or-replace,
 * single and batch delete, and update. Callers depend only on these signatures.
 */
package com.meltano.eamp.im.gen

import com.meltano.eamp.im.moudle.AdditionMessage

interface AdditionMessageDao {
    /**
     * 查询消息
     */
    fun queryAll(): List<AdditionMessage>

    /**
     * 查询消息
     */
    fun queryById(id: String): AdditionMessage

    /**
     * 为该会话保存的bean
     */
    fun queryBySessionIdWithState(sessionId: String, state1: String): MutableList<AdditionMessage>
    /**
     * 查没有为该会话保存的bean
     */
    fun queryBySessionIdWithoutState(sessionId: String, state1: String, state2: String): MutableList<AdditionMessage>

    /**
     * 增、替换数据
     */
    fun insertOrReplace(vararg additionMessage: AdditionMessage)


    /**
     * 删除 AdditionMessage 表数据
     */
    fun delete(additionMessage: AdditionMessage)

    /**
     * 删除 AdditionMessage 表数据
     */
    fun delete(additionMessages: List<AdditionMessage>)

    /**
     * Unlike MessageDao.update, this returns no count.
     */
    fun update(additionMessage:AdditionMessage)
}
