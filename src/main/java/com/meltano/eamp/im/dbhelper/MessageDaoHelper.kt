/*
 * Thin facade over MessageDaoLogic: each companion method forwards its arguments unchanged and
 * returns the result as is, so null handling and storage rules live in that class. Methods marked
 * @JvmStatic can be called from Java as static methods. The others are reached from Java through
 * MessageDaoHelper.Companion.
 */
package com.meltano.eamp.im.dbhelper

import com.meltano.eamp.im.dbhelper.dblogic.MessageDaoLogic
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.moudle.SystemMessage
import java.sql.SQLException

class MessageDaoHelper {

    companion object{

        /**
         * 保存消息
         */
        @JvmStatic
        fun insertOrReplaceMessage(message: Message?){
            // Single-message overload. The overload that takes a list of maps returns a String
            // instead.
            MessageDaoLogic.insertOrReplaceMessage(message)
        }

        fun querySystemMessage():List<SystemMessage>{
           return MessageDaoLogic.querySystemMessage()
        }

        fun insertOrReplaceSystemMsgMap(map:Map<String, Any>){
            MessageDaoLogic.insertOrReplaceSystemMsgMap(map)
        }

        /**
         * 通过ID查询消息
         */
        @JvmStatic
        fun queryMessageById(id:String?):Message?{
            return MessageDaoLogic.queryMessageById(id)
        }

        /**
         * 保存消息
         */
        @JvmStatic
        fun insertOrReplaceMessage(updates: List<Map<String, Any>>):String{
            // Returns whatever String MessageDaoLogic produces for the batch of maps.
            return MessageDaoLogic.insertOrReplaceMessage(updates)
        }

        /**
         * 通过SessionId查询消息
         */
        @JvmStatic
        fun queryMessageBySessionId(sessionId:String?,count:Int):List<Message>?{
            // count is passed through untouched, so its meaning is set by MessageDaoLogic.
            return MessageDaoLogic.queryMessageBySessionId(sessionId, count)
        }

        /**
         * 删除所有消息
         */
        @Throws(SQLException::class)
        fun deleteMessageAll(){
            // Declares SQLException for Java callers; deleteMessageById below declares no checked
            // exception.
            MessageDaoLogic.deleteMessageAll()
        }

        fun deleteMessageById(msg_id:String?){
            MessageDaoLogic.deleteMessageById(msg_id)
        }

        @Throws(SQLException::class)
        fun deleteMessageByTime(time:String?){
            MessageDaoLogic.deleteMessageByTime(time)
        }


        /**
         * 获取消息的本地文件地址
         */
        @JvmStatic
        fun getLocalPathIfExist(message: Message):String?{
            return MessageDaoLogic.getLocalPathIfExistLogic(message)
        }

    }

}
