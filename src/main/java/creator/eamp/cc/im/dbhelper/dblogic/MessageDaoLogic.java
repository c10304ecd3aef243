/*
 * Static helpers that read and write chat messages and system messages through the DAOs held by
 * the IMDBHelper singleton's greenDAO session. Each call fetches its DAO from that session, so the
 * class keeps no state of its own. Message queries filter by session id and sort by timestamp
 * ascending, with variants for whole lists, the newest N and offset/limit pages.
 * getLocalPathIfExistLogic uses no database at all and resolves a message's attachment to a file
 * that exists locally.
 */
package creator.eamp.cc.im.dbhelper.dblogic;

import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.im.dbhelper.IMDBHelper;
import creator.eamp.cc.im.gen.MessageDao;
import creator.eamp.cc.im.gen.SystemMessageDao;
import creator.eamp.cc.im.moudle.AdditionMessage;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.moudle.SystemMessage;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

public class MessageDaoLogic {
    /**
     * Writes one message; a row with the same primary key is overwritten instead of causing a
     * conflict.
     */
    public static void insertOrReplaceMessage(Message message) {
        MessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getMessageDao();
        sessionDao.insertOrReplace(message);
    }
    public static void insertOrReplaceSystemMessage(SystemMessage message) {
        SystemMessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getSystemMessageDao();
        sessionDao.insertOrReplace(message);
    }
    /**
     * Returns every system message ordered by TimeInteval ascending, or an empty list when there
     * are none.
     */
    public static List<SystemMessage> querySystemMessage() {
        SystemMessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getSystemMessageDao();
        List<SystemMessage> systemMessages= sessionDao.queryBuilder().orderAsc(SystemMessageDao.Properties.TimeInteval).list();
        return systemMessages;
    }
    /**
     * Builds the entity through the SystemMessage map constructor, then upserts it.
     */
    public static void insertOrReplaceSystemMsgMap(Map<String, Object> map) {
        SystemMessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getSystemMessageDao();
        SystemMessage message=new SystemMessage(map);
        sessionDao.insertOrReplace(message);
    }
    /**
     * Converts each map into a Message and upserts the whole batch in a single transaction, so a
     * failure leaves none of the batch written.
     */
    public static String insertOrReplaceMessage(List<Map<String, Object>> updates) {
        MessageDao sessionDao = IMDBHelper.getInstance().getDaoSession().getMessageDao();
        ArrayList<Message> tables = new ArrayList<>();
        for (int i = 0; i < updates.size() ; i++) {
            Message contact = new Message(updates.get(i));
            tables.add(contact);
        }
        sessionDao.insertOrReplaceInTx(tables);
        // Returns the id of the last message in input order, or an empty string when updates is
        // empty; for example, three maps with ids a, b and c give c.
        return tables!=null&&tables.size()>0?tables.get(tables.size()-1).getId():"";
    }
    public static Message queryMessageById(String id) {
        MessageDao messageDao = IMDBHelper.getInstance().getDaoSession().getMessageDao();
        // Returns the first match, or null when no row has this id.
        List<Message> messages = messageDao.queryBuilder().where(MessageDao.Properties.Id.eq(id)).list();
        return messages!=null&&messages.size()>0?messages.get(0):null;
    }

    /**
     * 根据sessionId 查询消息(不分页)
     * @param sessionId
     * @return
     */
    public static List<Message> queryMessageBySessionId(String sessionId) {
        MessageDao messageDao = IMDBHelper.getInstance().getDaoSession().getMessageDao();
        // Loads the whole conversation oldest first, with no paging and with every send state
        // included.
        List<Message> messages = messageDao.queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId)).orderAsc(MessageDao.Properties.Timestamp).list();
        return messages;
    }
    /**
     * 根据sessionId mine 查询消息(不分页)
     * @param
     * @return
     */
    public static long queryMinMessageTimeStmap(String sessionId) {
        MessageDao messageDao = IMDBHelper.getInstance().getDaoSession().getMessageDao();
        // Loads every message of the session only to read the first timestamp; an empty session
        // returns 0, so 0 doubles as "no messages".
        List<Message> messages = messageDao.queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId)).orderAsc(MessageDao.Properties.Timestamp).list();
        return messages!=null&&messages.size()>0?messages.get(0).getTimestamp():0;
    }

    /**
     * 根据sessionId 分页查询消息
     * @param sessionId
     * @return
     */
    public static List<Message> queryMessageBySessionId(String sessionId, int count) {
        MessageDao messageDao = IMDBHelper.getInstance().getDaoSession().getMessageDao();
        // Counts the session's rows whose SendState is not "2"; the page query below must use the
        // same filter or the offset will not line up.
        long all = messageDao.queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId),MessageDao.Properties.SendState.notEq("2")).count();
        // Skips all minus count rows so the result is the newest count messages, still oldest
        // first; for example, all = 50 and count = 20 give offset 30 and rows 31 to 50, while all
        // = 12 gives offset 0 and all 12 rows.
        List<Message> messages = messageDao.queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId),MessageDao.Properties.SendState.notEq("2")).orderAsc(MessageDao.Properties.Timestamp).limit(count).offset(all-count>0?((int)(all-count)):0).list();
        // Callers always receive a list, never null.
        if(messages==null){
            messages=new ArrayList<>();
        }
        return messages;
    }
    /**
     * 根据sessionId 分页查询消息
     * @param
     * @return
     */
    public static List<Message> queryMessageBySessionId(String sessionId, int offset,int limit) {
        MessageDao messageDao = IMDBHelper.getInstance().getDaoSession().getMessageDao();
        // Plain offset/limit page over the timestamp-ascending list with no send-state filter;
        // offset 0 and limit 20 give the 20 oldest messages. The builder call order does not
        // matter, because greenDAO places ORDER BY before LIMIT and OFFSET in the SQL it builds.
        List<Message> messages = messageDao.queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId)).limit(limit).offset(offset).orderAsc(MessageDao.Properties.Timestamp).list();
        if(messages==null){
            messages=new ArrayList<>();
        }
        return messages;
    }
    /**
     * 根据sessionId 查询消息总数
     * @param
     * @return
     */
    public static int queryMsgCountBySeesion(String id) {
        int count=0;
        MessageDao messageDao = IMDBHelper.getInstance().getDaoSession().getMessageDao();
        // Counts by loading all of the session's messages and taking the list size; an empty
        // session yields 0.
        List<Message> ml = messageDao.queryBuilder().where(MessageDao.Properties.SessionId.eq(id)).list();
        if(ml!=null&&ml.size()>0){
            count=ml.size();
        }
        return count;
    }
    public static void deleteMessageById(String msg_id) {
        MessageDao messageDao = IMDBHelper.getInstance().getDaoSession().getMessageDao();
        // Deletes in SQL directly, so Message objects already in the session's identity scope stay
        // attached there.
        messageDao.queryBuilder().where(MessageDao.Properties.Id.eq(msg_id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteMessageBySessId(String sess_id) throws SQLException {

    }

    public static void deleteMessageAll() throws SQLException {

    }

    public static void deleteMessageByTime(String time) throws SQLException {
        MessageDao messageDao = IMDBHelper.getInstance().getDaoSession().getMessageDao();
        // The raw condition compares the UPDATE_TIME column (epoch milliseconds) formatted as the
        // local yyyy-MM-dd, so time must use that form; the comparison is textual, and rows on that same day are kept.
        messageDao.queryBuilder().
                where(new WhereCondition.StringCondition("strftime('%Y-%m-%d',update_time/1000,'unixepoch','localtime')<?", time)
               ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteMessageByTime(String time, String sessionId) throws SQLException {

    }
    /**
     * 根据消息get文件请求地址拼接的文件md5值判断文件是否存在于本地
     *
     * @param
     * @return
     */
    public static String getLocalPathIfExistLogic(Message message) {
        // Starts from the message's own file value; the addition message is consulted only when
        // that value is blank and getIsTransfre() is false.
        String localPath = StrUtils.o2s(message.getValue("file"));
        if (StrUtils.isBlank(localPath)&&!message.getIsTransfre()) {
            AdditionMessage additionMessage = message.getAdditionMessage();
            if (additionMessage != null) {
                localPath = StrUtils.o2s(additionMessage.getValue("file"));
            }
        }
        // A recorded path that no longer exists on disk is cleared, which gives the URL-based
        // lookup below a chance to run.
        if(!StrUtils.isBlank(localPath)) {
            File file = new File(localPath);
            if (!file.exists()) {
                localPath="";
            }
        }
        //查看原文件
        if(StrUtils.isBlank(localPath)){
            // Fallback: downloaded files are named by the MD5 of fileUrl under StorageEngine's
            // external path, with an extension taken from the URL or, failing that, from fileType.
            String urlPath = String.valueOf(message.getValue("fileUrl"));
            String fileType = String.valueOf(message.getValue("fileType"));
            if (StrUtils.isBlank(localPath) && !StrUtils.isBlank(urlPath)) {
                String fileName = StrUtils.toMD5(urlPath);
                String exByUrl = StrUtils.getExtensionByURL(urlPath);
                String exByType = StrUtils.getExtensionByFileType(fileType);
                // For example, a URL ending in .pdf gives .pdf whatever fileType says; fileType is
                // used only when the URL yields no extension.
                String extension = "." + (StrUtils.isBlank(exByUrl) ? (StrUtils.isBlank(exByType) ? "" : exByType) : exByUrl);
                String filePath = StorageEngine.getExternalPath() + fileName + extension;
                File file = new File(filePath);
                // The derived path is returned only when that file exists; otherwise the result is
                // empty.
                if (file.exists()) {
                    localPath = filePath;
                }else {
                    localPath="";
                }
            }
        }

        return localPath;
    }
}
