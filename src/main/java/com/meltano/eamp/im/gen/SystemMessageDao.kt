/*
 * Declares the system-message table: column-name constants in Properties, a full list sorted
 * ascending by a named column, and vararg insert-or-replace.
 */
package com.meltano.eamp.im.gen

import com.meltano.eamp.im.moudle.SystemMessage

/**
 * @描 述 : 系统消息
 */
interface SystemMessageDao {
    class Properties {
        companion object {
            val MsgId = "msgId"
            val SessionId = "sessionId"
            /**
             * MessageDaoLogic passes this name to orderAsc to list system messages by time.
             */
            val TimeInteval = "timeInteval"
            val Operation = "operation"
            val Update_time = "update_time"
            val OtherInfo = "otherInfo"
        }
    }

    fun orderAsc(columStr: String): List<SystemMessage>

    fun insertOrReplace(vararg systemMessage: SystemMessage)
}
