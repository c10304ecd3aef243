/*
 * Gives callers a static entry point for message storage. Each method passes its arguments
 * straight to the matching method of MessageDaoLogic and returns that result unchanged, adding no
 * checks, caching or transactions of its own.
 */
package creator.eamp.cc.im.dbhelper;

import creator.eamp.cc.im.dbhelper.dblogic.MessageDaoLogic;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.moudle.SystemMessage;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 消息持久化存储的数据库访问类
 * MessageDaoHelper
 */
public class MessageDaoHelper {
    public static void insertOrReplaceMessage(Message message) {
       MessageDaoLogic.insertOrReplaceMessage(message);
    }

    public static List<SystemMessage> querySystemMessage() {
        return MessageDaoLogic.querySystemMessage();
    }
    public static void insertOrReplaceSystemMsgMap(Map<String, Object> map) {
        MessageDaoLogic.insertOrReplaceSystemMsgMap(map);
    }
    public static Message queryMessageById(String id){
       return MessageDaoLogic.queryMessageById(id);
    }

    /**
     * Takes a batch of message maps; the String result is whatever MessageDaoLogic returns.
     */
    public static String insertOrReplaceMessage(List<Map<String,Object>> maps) {
        return MessageDaoLogic.insertOrReplaceMessage(maps);
    }
    public static List<Message> queryMessageBySessionId(String sessionId,int size) {
        return MessageDaoLogic.queryMessageBySessionId(sessionId,size);
    }
    public static void deleteMessageAll() throws SQLException {
        MessageDaoLogic.deleteMessageAll();
    }


    public static void deleteMessageById(String msg_id) {
        MessageDaoLogic.deleteMessageById(msg_id);
    }
    public static void deleteMessageByTime(String time) throws SQLException {
        MessageDaoLogic.deleteMessageByTime(time);
    }
    /**
     * Forwards to getLocalPathIfExistLogic, the one target whose name differs from its wrapper.
     */
    public static String getLocalPathIfExist(Message message){
        return MessageDaoLogic.getLocalPathIfExistLogic(message);
    }
}
