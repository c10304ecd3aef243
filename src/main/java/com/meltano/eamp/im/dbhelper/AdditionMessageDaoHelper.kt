/*
 * Wraps the addition-message DAO of the shared IMDBHelper database in static calls that accept
 * nullable ids, so callers get null, an empty list or no write instead of a crash on a null id.
 * Reads go straight to the DAO. Each update first loads the row through queryMessageById, changes
 * it in memory and writes it back, so an update takes effect only when that lookup finds a row.
 * Send state is tracked with the string values "msg_send_state_ok" and "msg_send_state_rdy".
 */
package com.meltano.eamp.im.dbhelper

import com.meltano.eamp.im.moudle.AdditionMessage
import com.meltano.eamp.im.moudle.Message
import core.eamp.cc.base.utils.StrUtils
import java.sql.SQLException

class AdditionMessageDaoHelper {
    companion object {

        fun insertOrReplaceMessage(message:AdditionMessage?){
            if (message!=null){
                IMDBHelper.getInstance().additionMessageDao().insertOrReplace(message)
            }
        }

        fun queryMessageById(id:String?):AdditionMessage?{
            // A blank id returns null without touching the database.
            if (StrUtils.isBlank(id)){
                return null
            }
            var dao = IMDBHelper.getInstance().additionMessageDao()
            return dao.queryById(id!!)
        }

        /**
         * A null session id yields an empty list, never null.
         */
        fun queryMessageBySessionIdNotOk(sessionId:String?):List<Message>{
            if (sessionId==null){
                return ArrayList()
            }
            var dao = IMDBHelper.getInstance().additionMessageDao()
            var list = dao.queryBySessionIdWithoutState(sessionId,"msg_send_state_ok","msg_send_state_rdy")
            var messageList = ArrayList<Message>()
            var size = list.size
            for (i in 0 until size) {
                // Each stored AdditionMessage is converted through the Message constructor, so
                // callers receive Message objects.
                messageList.add(Message(list[i]))
            }
            return messageList
        }

        fun queryMessageBySessionIdState(sessionId:String?):AdditionMessage?{
            if (sessionId==null){
                return null
            }
            var dao = IMDBHelper.getInstance().additionMessageDao()
            var list = dao.queryBySessionIdWithState(sessionId,"msg_send_state_rdy")
            // Only the first row of the "rdy" list is returned; any further rows for the same
            // session are ignored.
            if (list.isNotEmpty()) {
                return list[0]
            }
            return null
        }

        fun updateMessageSendState(msg_id:String?,state: String?){
            val dao = IMDBHelper.getInstance().additionMessageDao()
            // msg_id is not null-checked here: a blank id makes queryMessageById return null, so
            // nothing is written.
            val message = queryMessageById(msg_id)
            if (message!=null){
                message.sendState = state
                dao.update(message)
            }
        }

        fun updateMessageContent(msg_id:String?,key:String?,value:String?){
            if (msg_id==null||key==null||value==null){
                return
            }
            val dao = IMDBHelper.getInstance().additionMessageDao()
            val message = queryMessageById(msg_id)
            if (message!=null){
                message.putContentValue(key, value)
                dao.update(message)
            }
        }

        fun updateMessageIdSendState(msg_id:String?,add_id:String?=null,state: String?){
            if (msg_id==null){
                return
            }
            val dao = IMDBHelper.getInstance().additionMessageDao()
            val message = queryMessageById(msg_id)
            if (message!=null){
                // The row under the old id is deleted before reinsertion so that, when add_id
                // replaces the id, the old row does not stay beside the new one. For example,
                // msg_id "a" with add_id "b" removes row "a" and inserts row "b" with the new
                // state. With add_id null, the same id is reinserted.
                dao.delete(AdditionMessage(msg_id))
                if (add_id!=null){
                    message.id=add_id
                }
                message.sendState = state
                dao.insertOrReplace(message)
            }
        }

        fun deleteMessageById(msg_id:String?){
            if (msg_id!=null){
                IMDBHelper.getInstance().additionMessageDao().delete(AdditionMessage(msg_id))
            }
        }

        fun deleteMessageBySessId(sess_id:String?){
            if (sess_id!=null){
                val dao = IMDBHelper.getInstance().additionMessageDao()
                // Deletes only the session rows that the "rdy" query returns, which is the same
                // set queryMessageBySessionIdState picks from.
                dao.delete(dao.queryBySessionIdWithState(sess_id,"msg_send_state_rdy"))
            }
        }

        @Throws(SQLException::class)
        fun deleteMessageAll(){
            // Reads every row first, then deletes that whole list.
            IMDBHelper.getInstance().additionMessageDao().delete(IMDBHelper.getInstance().additionMessageDao().queryAll())
        }
    }
}
