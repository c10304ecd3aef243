/*
 * Overrides the LocalService hook heritNewMessageCome to handle each incoming push payload. When
 * the app is in the background it first posts a status-bar notification, then decodes the payload
 * and either updates local session or public-account records or decides that the UI must reload.
 * System pushes ("sys") are dispatched on their operation field; other pushes are parsed into a
 * Message and either stored or used to raise a session's badge. Unless an early return fires,
 * handling ends by broadcasting BROADCAST_NEW_MSG_COME with the raw data and an isNeedRefresh
 * flag. Friend requests also start a contact reload from the server, which ends in its own
 * broadcast.
 */
package eamp.cc.com.eamp.service;

import android.content.Intent;
import android.util.Log;

import core.eamp.cc.base.application.BaseApplication;
import core.eamp.cc.base.constant.Constant;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;
import core.eamp.cc.push.LocalService;
import core.eamp.cc.push.NotificationUtils;

import creator.eamp.cc.contact.db.dbhelper.ContactDaoHelper;
import creator.eamp.cc.contact.db.dbhelper.PublicAccountHelper;
import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.im.dbhelper.MessageDaoHelper;
import creator.eamp.cc.im.dbhelper.SessionDaoHelper;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.moudle.MessageSession;

import eamp.cc.com.eamp.ui.utils.AppPublicAccountHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmapLocalService extends LocalService {


    @Override
    public void onCreate() {
        // Base LocalService setup runs first; this override only adds a log line after it.
        super.onCreate();
        Log.e(TAG, "---^_^--and-onCreate----");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "---^_^--and-onStartCommand----");
        // Returns whatever restart mode the base service chooses, so this override changes nothing
        // except logging.
        return super.onStartCommand(intent, flags, startId);
    }

    private static final String TAG = "EmapLocalService";

    /**
     * Result of the handling is the broadcast at the end; every early return below skips that
     * broadcast entirely, so receivers hear nothing about that payload.
     */
    @Override
    protected void heritNewMessageCome(String data) {
        Log.i(TAG, "---^_^---and--heritNewMessageCome----" + data);
        Log.i(TAG, "---^_^---and--heritNewMessageCome----");
        Log.i(TAG, "---^_^---and--heritNewMessageCome----");
        Log.i(TAG, "---^_^---and--heritNewMessageCome----");

        // The notification is decided before decoding and before any early return below, so a
        // background user still sees it when later handling stops early; sendNotice2StateBar
        // decodes the same data again on its own.
        if (!BaseApplication.getInstance().isForeground()) {
            sendNotice2StateBar(data);
        }


        // Logging only: prints the tracked current activity name, when a lifecycle tracker exists.
        if (BaseApplication.getInstance().getLifeCycle() != null) {
            Log.i(TAG, "name==" + BaseApplication.getInstance().getLifeCycle().getCurActivty());
        } else {
            Log.i(TAG, "name==拿不到");
        }

        // Starts false and is set by the branch that handles the push; the final broadcast carries
        // it so receivers know whether to reload fully or use the already-updated local records.
        boolean isNeedRefresh = false;

        // A null result means the payload could not be decoded, and the else branch at the end
        // returns without broadcasting.
        Map<String, Object> pushMap = ServerEngine.decodeCmd(data, false);

        if (pushMap != null) {
            //系统广播
            if ("sys".equals(pushMap.get("pushType"))) {
                Map<String, Object> pushContent = (Map<String, Object>) pushMap.get("pushContent");
                if (pushContent == null) {
                    return;
                }
                // For keckMember and addMember, a refresh is requested only when the signed-in
                // user's id is among userIds; the loop stops at the first match, and with no match
                // the flag stays false.
                if ("keckMember".equals(StrUtils.o2s(pushContent.get("operation")))) {
                    List<String> userIds = (List<String>) pushContent.get("userIds");
                    for (String userId : userIds) {
                        if (DE.getUserId().equals(userId)) {
                            isNeedRefresh = true;
                            break;
                        }
                    }
                } else if ("addMember".equals(StrUtils.o2s(pushContent.get("operation")))) {
                    List<String> userIds = (List<String>) pushContent.get("userIds");
                    for (String userId : userIds) {
                        if (DE.getUserId().equals(userId)) {
                            isNeedRefresh = true;
                            break;
                        }
                    }
                }
                //创建会话
                else if ("createSession".equals(StrUtils.o2s(pushContent.get("operation")))) {
                    isNeedRefresh = true;
                }
                //应用消息
                else if ("appunread".equals(StrUtils.o2s(pushContent.get("operation")))) {
                    // Unread counts for an app need no list reload: the count is copied into the
                    // matching PublicAccount record when one exists, and the record is then handed
                    // to AppPublicAccountHelper for the database write.
                    isNeedRefresh = false;
                    String appId = StrUtils.o2s(pushContent.get("appid"));
                    PublicAccount account = PublicAccountHelper.getPublicById(appId);

                    if (account != null) {
                        String unRead = StrUtils.o2s(pushContent.get("unread"));
                        account.putValue("unread", unRead);
                    }
                    //更新公共号
                    AppPublicAccountHelper.updataDBwithSQLiteStatement(account);
                }
                //圈子消息
                else if ("circleunread".equals(StrUtils.o2s(pushContent.get("operation")))) {
                    // Circle unread pushes are only passed on in the broadcast, with no refresh
                    // and no local change.
                    isNeedRefresh = false;
                } else if ("updateSession".equals(StrUtils.o2s(pushContent.get("operation")))) {
                    isNeedRefresh = true;
                } else if ("msgRead".equals(StrUtils.o2s(pushContent.get("operation")))) {
                    // Read receipts are applied only while MainActivity is the current activity;
                    // otherwise the method returns and no broadcast is sent.
                    if (BaseApplication.getInstance().getLifeCycle() == null
                            || !"eamp.cc.com.eamp.ui.activity.main.MainActivity".equals(BaseApplication.getInstance().getLifeCycle().getCurActivty())) {
                        return;
                    }
                    String sessionId = StrUtils.o2s(pushContent.get("sessionId"));
                    MessageSession session = SessionDaoHelper.querySessionById(sessionId);
                    // A known session gets its badge cleared and saved, so no refresh is needed;
                    // an unknown session makes receivers reload instead.
                    if (session != null) {
                        session.badgeNumber = 0;
                        SessionDaoHelper.updateMessageSession(session);
                        isNeedRefresh = false;
                    } else {
                        isNeedRefresh = true;
                    }
                } else {
                    // Any other sys operation falls back to a full refresh.
                    isNeedRefresh = true;
                }
            }
            //正常消息类型
            else {
                // A normal push without content is dropped without broadcasting.
                if (pushMap.get("pushContent") == null) {
                    return;
                }

                Map<String, Object> pushContent = (Map<String, Object>) pushMap.get("pushContent");
                // The session id of the parsed message decides whether it belongs to the chat that
                // is open now.
                Message message = new Message(pushContent);
                String sessionId = message.getSessionId();

                // The contact reload runs asynchronously through updateContact; handling of this
                // message goes on without waiting for it.
                if ("freindRequest".equals(message.getMessageType())) {
                    updateContact();
                }

                // For the open chat the message is stored when another user sent it, or when this
                // user sent it from this device (its device id equals the app UUID); the user's
                // own messages from other devices are not stored here. The flag stays false.
                if (BaseApplication.getInstance().getCurrentSession().equals(sessionId)) {
                    if (!message.isSendBySelf() || (message.mgsDeviceId().equals(BaseApplication.getInstance().getUUID()))) {
                        MessageDaoHelper.insertOrReplaceMessage(message);

                    }
                } else {

                    // Messages for other sessions are applied only while MainActivity is current;
                    // elsewhere the method returns silently.
                    if (BaseApplication.getInstance().getLifeCycle() == null
                            || !"eamp.cc.com.eamp.ui.activity.main.MainActivity".equals(BaseApplication.getInstance().getLifeCycle().getCurActivty())) {
                        return;
                    }

                    MessageSession session = SessionDaoHelper.querySessionById(sessionId);
                    if (session != null) {
                        // Only messages from others raise the badge, for example 2 becomes 3; an
                        // own message from another device leaves it at 2 but still updates the
                        // session's preview content below.
                        if (!message.isSendBySelf()) {
                            session.badgeNumber++;
                        }
                        SessionDaoHelper.setSessionContentByMessage(message, session);
                        SessionDaoHelper.updateMessageSession(session);
                        isNeedRefresh = false;
                    } else {
                        // The session is not known locally, so receivers must reload to show it.
                        isNeedRefresh = true;
                    }
                }
            }

        } else {
            return;
        }
        // Receivers get the original payload string, not the decoded map, along with the refresh
        // decision.
        Intent intent = new Intent(Constant.BROADCAST_NEW_MSG_COME);
        intent.putExtra("data", data);
        intent.putExtra("isNeedRefresh", isNeedRefresh);
        sendBroadcast(intent);
    }


    /**
     * Fetches the full contact list by GET; on success the list under "data" is loaded into the
     * local contact database, then a broadcast named with the app id prefix tells listeners to
     * reload. Any exception in that step is swallowed, and then no broadcast is sent.
     */
    private void updateContact() {
        ServerEngine.serverCallRest("GET", "/cp/v2/contacts", null, null, new ServerCallback() {

            @Override
            public boolean serverCallback(String strCmd, Map<String, Object> obj, boolean success, int cmdCode, String cmdMessage,
                                          Map<String, Object> callParams) {
                if (success && obj != null) {
                    try {
                        ContactDaoHelper.initLocalDBContacts((List) obj.get("data"), false, null);

                        Intent intent_SendBoardcast = new Intent(BaseApplication.getInstance().getAppID() + "BROADCAST_UPDATE_CONTACT");
                        sendBroadcast(intent_SendBoardcast);
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });
    }


    /**
     * Builds and posts a notification for a normal message. Sys pushes and pushes whose content is
     * not a map get none. The title is the sender's contact name, else the public account's app
     * name, else a generic word. The text depends on the message type, and the session's
     * do-not-disturb setting is passed along for NotificationUtils to use.
     */
    private void sendNotice2StateBar(String data) {

        Map<String, Object> pushMap = ServerEngine.decodeCmd(data, false);
        if (pushMap != null) {
            //系统广播
            if ("sys".equals(pushMap.get("pushType"))) {
                return;
            }
            //正常消息类型
            else {
                if (pushMap.get("pushContent") == null) {
                    return;
                }

                Map<String, Object> pushContent = (Map<String, Object>) pushMap.get("pushContent");
                if (pushContent.get("content") == null || !(pushContent.get("content") instanceof Map)) {
                    return;
                }
                Map<String, Object> contentmap = (Map<String, Object>) pushContent.get("content");

                Map<String, Object> params = new HashMap<String, Object>();

                String senderId = StrUtils.o2s(pushContent.get("senderId"));
                Contact contact = ContactDaoHelper.queryContactById(senderId);

                if (contact != null) {
                    params.put("title", contact.getName());
                } else {
                    PublicAccount account = PublicAccountHelper.getPublicById(senderId);
                    if (account != null) {
                        params.put("title", account.getAppName());
                    } else {
                        params.put("title", "消息");
                    }
                }

                MessageSession session = SessionDaoHelper.querySessionById(StrUtils.o2s(pushContent.get("sessionId")));

                if (session != null) {
                    // The isNodisturb key is added only when the session exists locally and has a
                    // mySessionSetting map; otherwise params lacks it.
                    Map<String, Object> myinfo = (Map<String, Object>) session.getContent().get("mySessionSetting");
                    if (myinfo != null) {
                        // A blank setting becomes Boolean false, while any other value stays a
                        // string, so whatever reads params must accept either type.
                        Object o = StrUtils.o2s(myinfo.get("isNodisturb"));
                        if (StrUtils.isBlank(o)) o = false;
                        params.put("isNodisturb", o);
                    }
                }

                params.put("sessionId", StrUtils.o2s(pushContent.get("sessionId")));

                String messageType = StrUtils.o2s(pushContent.get("type"));

                // Only text messages show their actual text; each other known type gets a fixed
                // phrase.
                if ("text".equals(messageType)) {
                    params.put("content", StrUtils.o2s(contentmap.get("text")));
                } else if ("picture".equals(messageType)) {
                    params.put("content", "您收到一条图片消息");
                } else if ("audio".equals(messageType)) {
                    params.put("content", "您收到一条语音消息");
                } else if ("onimg_text".equals(messageType)) {//单图文
                    params.put("content", "您收到一条单图文消息");
                } else if ("video".equals(messageType)) {
                    params.put("content", "您收到一条视频消息");
                } else if ("mpnews".equals(messageType)) {//多图文
                    params.put("content", "您收到一条多图文消息");
                } else if ("sign_in".equals(messageType)) {
                    params.put("content", "您收到一条签到消息");
                } else if ("notice".equals(messageType)) {
                    params.put("content", "您收到一条通知消息");
                } else if ("position".equals(messageType)) {
                    params.put("content", "您收到一条位置消息");
                } else if ("file".equals(messageType)) {
                    params.put("content", "您收到一个文件");
                } else if ("card".equals(messageType)) {
                    params.put("content", "您收到一个应用消息");
                } else {
                    params.put("content", "当前版本不支持查看该消息");
                }

                NotificationUtils.sendCommonNotification(this, params);
            }
        }
    }
}
