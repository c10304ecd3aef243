/*
 * Reads and writes AdditionMessage rows through the AdditionMessageDao of the shared IMDBHelper
 * session, which it fetches again on each call. Each row carries a send state. The state
 * msg_send_state_rdy marks a session's draft, and rows in other states that are not
 * msg_send_state_ok are listed per session as unsent messages. The update methods look the row up
 * through queryMessageById, change it in memory and write it back, and do nothing when no row
 * matches.
 */
package creator.eamp.cc.im.dbhelper;

import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.im.gen.AdditionMessageDao;
import creator.eamp.cc.im.moudle.AdditionMessage;
import creator.eamp.cc.im.moudle.Message;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class AdditionMessageDaoHelper {
    /**
     * Adds the row, or overwrites the one that has the same key.
     */
    public static void insertOrReplaceMessage(AdditionMessage message) {
        AdditionMessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getAdditionMessageDao();
        sessionDao.insertOrReplace(message);
    }
    public static AdditionMessage queryMessageById(String id){
        AdditionMessage message = null;
        // A blank id returns null without running a query; otherwise the result is the first row
        // whose Id equals id, or null when none does.
        if(!StrUtils.isBlank(id)){
            AdditionMessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getAdditionMessageDao();
            List<AdditionMessage> messages = sessionDao.queryBuilder().where(AdditionMessageDao.Properties.Id.eq(id)).list();
            if(messages!=null&&messages.size()>0){
                message= messages.get(0);
            }
        }
        return message;
    }
    /**
     * 根据sessionID查询MSG
     * 查询的是状态为未发送成功，发送中，失败的
     */
    public static List<Message> queryMessageBySessionIdNotOk(String sessionId) {
        AdditionMessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getAdditionMessageDao();
        // Both the ok state and the draft state are excluded, so drafts never appear here, and
        // rows come oldest update time first. Each row is wrapped in a new Message, and a session
        // with no match gives an empty list.
        Query<AdditionMessage> query = sessionDao.queryBuilder().where(AdditionMessageDao.Properties.SessionId.eq(sessionId), AdditionMessageDao.Properties.SendState.notEq("msg_send_state_ok"), AdditionMessageDao.Properties.SendState.notEq("msg_send_state_rdy")).orderAsc(AdditionMessageDao.Properties.Update_time).build();
        List<AdditionMessage> messages = query.list();
        List<Message> newMessageList = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            newMessageList.add(new Message(messages.get(i)));
        }
        return newMessageList;

    }
    /**
     * 获得会话里面的草稿消息
     */
    public static AdditionMessage queryMessageBySessionIdState(String sessionId) {
        AdditionMessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getAdditionMessageDao();
        // When a session holds more than one draft, the one with the latest update time is
        // returned; the result is null when the session has none.
        Query<AdditionMessage> query = sessionDao.queryBuilder().where(AdditionMessageDao.Properties.SessionId.eq(sessionId), AdditionMessageDao.Properties.SendState.eq("msg_send_state_rdy")).orderDesc(AdditionMessageDao.Properties.Update_time).build();
        List<AdditionMessage> messages = query.list();
        return messages != null && messages.size() > 0 ? messages.get(0) : null;
    }

    /**
     * 更改消息状态
     */

    public static void updateMessageSendState(String msg_id, String state) {
        AdditionMessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getAdditionMessageDao();
        // The state is set on the entity loaded by the id lookup and saved with update; an unknown
        // msg_id changes nothing.
        AdditionMessage add = queryMessageById(msg_id);
        if (add != null) {
            add.setSendState(state);
            sessionDao.update(add);
        }

    }
    /**
     * 更改消息的自定义字段
     */
    public static void updateMessageContent(String msg_id,String key,String value){
        AdditionMessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getAdditionMessageDao();
        AdditionMessage add = queryMessageById(msg_id);
        if (add != null) {
            // The key and value go into the entity's content through putContentValue, and update
            // then persists the whole entity.
            add.putContentValue(key, value);
            sessionDao.update(add);
        }
    }

    public static void updateMessageIdSendState(String msg_id, String add_id, String state) {
        AdditionMessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getAdditionMessageDao();
        AdditionMessage add = queryMessageById(msg_id);
        if (add != null) {
            // The row under msg_id is deleted before the id changes, so the later insertOrReplace
            // leaves the message stored only under add_id and not also under its old id.
            sessionDao.deleteByKey(msg_id);
            add.setId(add_id);
            add.setSendState(state);
            sessionDao.insertOrReplace(add);
        }
    }

    /**
     * 删除消息
     */
    public static void deleteMessageById(String msg_id) {
        AdditionMessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getAdditionMessageDao();
        // Deletes by key; an id with no row just deletes nothing.
        sessionDao.deleteByKey(msg_id);
    }
    /**
     * 删除sessionId的草稿消息
     */
    public static void deleteMessageBySessId(String sess_id) {
        AdditionMessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getAdditionMessageDao();
        // Only this session's draft rows are removed, in one SQL delete; entities already loaded
        // into the session's cache are not detached.
        sessionDao.queryBuilder().where(AdditionMessageDao.Properties.SessionId.eq(sess_id), AdditionMessageDao.Properties.SendState.eq("msg_send_state_rdy")).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 清空消息
     */
    public static void deleteMessageAll() throws SQLException {
        AdditionMessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getAdditionMessageDao();
        // Removes every row in this table.
        sessionDao.deleteAll();
    }
}
