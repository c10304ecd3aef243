/*
 * Keeps the local list of chat sessions. It builds the summary line a session shows, looks
 * sessions up, and rewrites them from server maps or from contact and app data. The summary logic
 * reads the session's newest draft through AdditionMessageDaoHelper, so drafts and the last
 * message are combined there. The two refresh methods load sessions of one type, patch title and
 * picture only where the given data matches oppositeId, and write the changed sessions back in one
 * transaction.
 */
package creator.eamp.cc.im.dbhelper;

import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.db.entity.PubilcApp;
import creator.eamp.cc.im.gen.MessageSessionDao;
import creator.eamp.cc.im.moudle.AdditionMessage;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.moudle.MessageSession;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MessageSession的数据操作类
 */
public class SessionDaoHelper {
    /**
     * 用消息刷新会话的展示面板
     */
    public static void setSessionContentByMessage(Message message, MessageSession session) {
        // Only fills fields on session and saves nothing, so the caller must persist it. Any draft
        // adds the literal ${ard} marker plus a space before the summary.
        AdditionMessage addMessage = AdditionMessageDaoHelper.queryMessageBySessionIdState(session.getSessionId());
        boolean needAddDraftIcon = addMessage != null ? true : false;
        // A message without an update time keeps its own summary.
        boolean showAddDraftText = needAddDraftIcon && message != null && message.getUpdate_time() != null && message.getUpdate_time().compareTo(addMessage.getUpdate_time()) < 0 ? true : false;
        if (message != null) {
            String messageType = message.getMessageType();
            // Text messages show their own content text. The other known types show a fixed label,
            // bracketed when sent by this user and a full sentence when received.
            if ("text".equals(messageType)) {
                session.setSubContent((needAddDraftIcon ? "${ard} " : "") + (showAddDraftText ? StrUtils.o2s(addMessage.getContent().get("text")) : StrUtils.o2s(message.getContent().get("text"))));
            } else {
                if ("picture".equals(messageType)) {
                    session.setSubContent((needAddDraftIcon ? "${ard} " : "") + (showAddDraftText ? StrUtils.o2s(addMessage.getContent().get("text")) : message.isSendBySelf() ? "[图片]" : "您收到一条图片消息"));
                } else if ("audio".equals(messageType)) {
                    session.setSubContent((needAddDraftIcon ? "${ard} " : "") + (showAddDraftText ? StrUtils.o2s(addMessage.getContent().get("text")) : message.isSendBySelf() ? "[语音]" : "您收到一条语音消息"));
                } else if ("onimg_text".equals(messageType)) {
                    session.setSubContent((needAddDraftIcon ? "${ard} " : "") + (showAddDraftText ? StrUtils.o2s(addMessage.getContent().get("text")) : message.isSendBySelf() ? "[单图文]" : "您收到一条单图文消息"));
                } else if ("video".equals(messageType)) {
                    session.setSubContent((needAddDraftIcon ? "${ard} " : "") + (showAddDraftText ? StrUtils.o2s(addMessage.getContent().get("text")) : message.isSendBySelf() ? "[视频]" : "您收到一条视频消息"));
                } else if ("mpnews".equals(messageType)) {
                    session.setSubContent((needAddDraftIcon ? "${ard} " : "") + (showAddDraftText ? StrUtils.o2s(addMessage.getContent().get("text")) : message.isSendBySelf() ? "[多图文]" : "您收到一条多图文消息"));
                } else if ("sign_in".equals(messageType)) {
                    session.setSubContent((needAddDraftIcon ? "${ard} " : "") + (showAddDraftText ? StrUtils.o2s(addMessage.getContent().get("text")) : message.isSendBySelf() ? "[签到]" : "您收到一条签到消息"));
                } else if ("notice".equals(messageType)) {
                    session.setSubContent((needAddDraftIcon ? "${ard} " : "") + (showAddDraftText ? StrUtils.o2s(addMessage.getContent().get("text")) : message.isSendBySelf() ? "[通知]" : "您收到一条通知消息"));
                } else if ("position".equals(messageType)) {
                    session.setSubContent((needAddDraftIcon ? "${ard} " : "") + (showAddDraftText ? StrUtils.o2s(addMessage.getContent().get("text")) : message.isSendBySelf() ? "[位置]" : "您收到一条位置消息"));
                } else if ("file".equals(messageType)) {
                    session.setSubContent((needAddDraftIcon ? "${ard} " : "") + (showAddDraftText ? StrUtils.o2s(addMessage.getContent().get("text")) : message.isSendBySelf() ? "[文件]" : "您收到一个文件"));
                } else if ("card".equals(messageType)) {
                    session.setSubContent((needAddDraftIcon ? "${ard} " : "") + (showAddDraftText ? StrUtils.o2s(addMessage.getContent().get("text")) : message.isSendBySelf() ? "[应用消息]" : "您收到一个应用消息"));
                } else if ("freindRequest".equals(messageType)) {
                    session.setSubContent((needAddDraftIcon ? "${ard} " : "") + (showAddDraftText ? StrUtils.o2s(addMessage.getContent().get("text")) : message.isSendBySelf() ? "[应用消息]" : "您收到一条好友验证消息"));
                } else {
                    // Types not matched above get a fixed notice with no draft marker or draft
                    // text, even when a draft exists.
                    if (message.isTypeUnKnow()) {
                        session.setSubContent("当前版本不支持查看该消息");
                    } else {
                        session.setSubContent("待开发的消息内容");
                    }
                }
            }
            // Timestamp and update time come from the message, so the order of
            // getAllMessageSession follows each session's last message.
            session.setTimestamp(message.getTimestamp());
            session.setUpdate_time(message.getUpdate_time());
        } else {
            // Without a message, the summary is the draft text or the empty-session label, and the
            // timestamp becomes the current time; update_time is left as it was.
            session.setSubContent(needAddDraftIcon ? "${ard} " + StrUtils.o2s(addMessage.getContent().get("text")) : "暂无消息");
            session.setTimestamp(System.currentTimeMillis());
        }
    }

    public static List<MessageSession> querySessionsByName(String name) {
        MessageSessionDao sessionDao = IMDBHelper.getInstance().getDaoSession().getMessageSessionDao();
        // Substring match through SQL LIKE; any % or _ inside name also acts as a wildcard.
        return sessionDao.queryBuilder().where(MessageSessionDao.Properties.Title.like("%" + name + "%")).list();
    }

    public static MessageSession querySessionById(String sessionId) {
        MessageSessionDao sessionDao = IMDBHelper.getInstance().getDaoSession().getMessageSessionDao();
        List<MessageSession> sessions = sessionDao.queryBuilder().where(MessageSessionDao.Properties.SessionId.eq(sessionId)).list();
        // First match or null; the query sets no order, so with duplicate session ids the pick is
        // whichever row comes back first.
        return sessions != null && sessions.size() > 0 ? sessions.get(0) : null;
    }

    public static void insertOrReplaceMessageSession(MessageSession session) {
        MessageSessionDao sessionDao = IMDBHelper.getInstance().getDaoSession().getMessageSessionDao();
        sessionDao.insertOrReplace(session);
    }

    /**
     * 查询全部sessionList记录，按更新时间倒序
     */
    public static List<MessageSession> getAllMessageSession() throws SQLException {
        MessageSessionDao sessionDao = IMDBHelper.getInstance().getDaoSession().getMessageSessionDao();
        List<MessageSession> sessions = sessionDao.queryBuilder().orderDesc(MessageSessionDao.Properties.Update_time).list();
        return sessions;
    }

    public static void updateMessageSession(MessageSession session) {
        MessageSessionDao sessionDao = IMDBHelper.getInstance().getDaoSession().getMessageSessionDao();
        sessionDao.update(session);
        try {
            // Reloads the entity from the database after the write; a failure here is printed and
            // swallowed, and the update stays in place.
            sessionDao.refresh(session);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新本地存储的消息会话列表，返回未删除会话的未读数之和
     */
    public static int updateMessageSession(List<Map<String, Object>> updates) {

        // Running sum of badge numbers for sessions not flagged as deleted.
        int cc = 0;

        MessageSessionDao sessionDao = IMDBHelper.getInstance().getDaoSession().getMessageSessionDao();


        ArrayList<MessageSession> tables = new ArrayList<MessageSession>();

        for (int i = 0; i < updates.size(); i++) {
            MessageSession session = new MessageSession(updates.get(i));
            // mySessionSetting is optional; when it is absent, the session counts as not deleted.
            Map<String, Object> otherinfos = (Map<String, Object>) session.getContent().get("mySessionSetting");
            // Example: badges 2, 5 and 1, where only the second has isDelete "true", give 3.
            if (!"true".equals(otherinfos != null ? StrUtils.o2s(otherinfos.get("isDelete")) : "false")) {
                cc += session.getBadgeNumber();
            }
            tables.add(session);
        }

        // The table is cleared first, so afterwards it holds exactly the sessions in updates; an
        // empty list empties it and returns 0. Sessions flagged as deleted are still stored and
        // are only left out of the count.
        sessionDao.deleteAll();

        sessionDao.insertOrReplaceInTx(tables);

        return cc;
    }

    /**
     * 更新单录
     */
    public static void updateMessageSession(Map<String, Object> map) {
        MessageSessionDao sessionDao = IMDBHelper.getInstance().getDaoSession().getMessageSessionDao();
        MessageSession session = new MessageSession(map);
        // Writes one session in its own transaction, replacing any session with the same key.
        sessionDao.insertOrReplaceInTx(session);
    }

    /**
     * 初始化公众号的名称和头像
     */
    public static void updateAppSessionRefresh(List<Map<String, Object>> appInfos) {
        // Null or empty input leaves the table unchanged.
        if (appInfos != null && appInfos.size() != 0) {
            Map<String, PubilcApp> appMaps = new HashMap<>();
            for (Map<String, Object> item : appInfos) {
                PubilcApp pubilcApp = new PubilcApp(item);
                // Keyed by app id; for a duplicate id, the last entry wins.
                appMaps.put(pubilcApp.getId(), pubilcApp);
            }
            MessageSessionDao sessionDao = IMDBHelper.getInstance().getDaoSession().getMessageSessionDao();
            List<MessageSession> sessionsNotiList = sessionDao.queryBuilder().where(MessageSessionDao.Properties.SessionType.eq("notification")).orderDesc(MessageSessionDao.Properties.Update_time).list();
            if (sessionsNotiList != null) {
                ArrayList<MessageSession> tables = new ArrayList<>();
                for (MessageSession session : sessionsNotiList) {
                    // Notification sessions are matched to apps by oppositeId; sessions with no
                    // matching app are not rewritten.
                    PubilcApp pubilcApp = appMaps.get(session.getOppositeId());
                    if (pubilcApp != null) {
                        session.setTitle(pubilcApp.getAppName());
                        session.setSessionPic(pubilcApp.getHeadImg());
                        session.setInitOK(true);
                        tables.add(session);
                    }
                }
                // All changed sessions are written in one transaction; an empty list writes
                // nothing.
                sessionDao.insertOrReplaceInTx(tables);
            }
        }
    }


    /**
     * 根据传入的联系人数据刷新单聊session显示的title与头像
     */
    public static void updateMessageSessionRefresh(List<Map<String, Object>> updates) {
        if (updates != null && updates.size() != 0) {
            Map<String, Contact> contactMap = new HashMap<>();
            for (int i = 0; i < updates.size(); i++) {
                Map<String, Object> map = updates.get(i);
                // Each map becomes a Contact keyed by getEmp_id; for a duplicate id, the later map
                // wins.
                Contact contact = new Contact(map, "Q");
                contactMap.put(contact.getEmp_id(), contact);
            }
            MessageSessionDao sessionDao = IMDBHelper.getInstance().getDaoSession().getMessageSessionDao();
            // Follows the same pattern as the app refresh, applied to p2p sessions, with the
            // contact's name and head image as title and picture.
            List<MessageSession> sessionsP2pList = sessionDao.queryBuilder().where(MessageSessionDao.Properties.SessionType.eq("p2p")).orderDesc(MessageSessionDao.Properties.Update_time).list();
            if (sessionsP2pList != null) {
                ArrayList<MessageSession> tables = new ArrayList<MessageSession>();
                for (int i = 0; i < sessionsP2pList.size(); i++) {
                    MessageSession session = sessionsP2pList.get(i);
                    Contact contact = contactMap.get(session.getOppositeId());
                    if (contact != null) {
                        session.setTitle(contact.getEmp_name());
                        session.setSessionPic(contact.getEmp_head_img());
                        session.setInitOK(true);
                        tables.add(session);
                    }
                }
                sessionDao.insertOrReplaceInTx(tables);
            }
        }
    }
}
