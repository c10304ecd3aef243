/*
 * Models one chat session as a DBRecord row and can build it from a server map. The map
 * constructor reads the id, unread count, type and create time, and passes the parsed last message
 * to SessionDaoHelper to fill the session's content. It then stores members and mySessionSetting
 * as JSON in otherInfo and resolves title and picture by type. Group sessions take icon and name
 * from the map, p2p sessions look up the other member in local contacts, and every other type
 * tries public accounts and then public apps. initOK ends true only when a title and picture were
 * found.
 */
package creator.eamp.cc.im.moudle;

import com.google.gson.Gson;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.db.entity.DBRecord;

import creator.eamp.cc.contact.db.dbhelper.ContactDaoHelper;
import creator.eamp.cc.contact.db.dbhelper.PublicAccountHelper;
import creator.eamp.cc.contact.db.dbhelper.PublicAppHelper;
import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.db.entity.PubilcApp;
import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.im.dbhelper.SessionDaoHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSession extends DBRecord {

    /**
     * Type codes compared against the map's "type" field; in the map constructor any value other
     * than p2g and p2p is handled as a public account or app session.
     */
    public static final String SESSION_TYPE_P2P="p2p";///点对点 个人会话
    public static final String SESSION_TYPE_P2G="p2g";///点对群 群组会话
    public static final String SESSION_TYPE_LIVE="live";///直播会话
    public static final String SESSION_TYPE_NOTIFICATION="notification";///通知会话
    public static final String SESSION_TYPE_UNKONOW = "unknow";//未知

    public static final String MSG_SENDER_SYSTEM = "SYSTEM";
    public static final String MSG_SENDER_UNKNOW ="UNKNOW";



    /*** session 会话的id*/
    private String sessionId;
    /*** 图片的url*/
    private String sessionPic;
    /*** 会话名称*/
    private String title;
    /***最近一条信息内容*/
    private String subContent;
    /*** 未读消息数*/
    public int badgeNumber;
    /*** 会话类型，见常量定义*/
    private String sessionType;
    /*** 点对点聊天对方的id*/
    private String oppositeId;
    /*** 时间戳*/
    private long timestamp;
    /*** 是否免打扰*/
    private String isremind;

    /**会话信息是否已取全*/
    private boolean initOK=false;
    /*** 更新时间*/
    private Date update_time;
    /**额外信息*/
    private String otherInfo;

    @Override
    public String putValues(Map<String, Object> values, String otherInfo) {
        return super.putValues(values, otherInfo);
    }

    /**
     * Delegates to DBRecord.getOtherInfoContentMap on otherInfo, so it yields the map written by
     * the map constructor or by setOtherInfo.
     */
    public Map<String, Object> getContent() {
        return super.getOtherInfoContentMap(otherInfo);
    }



    public MessageSession(){}

    public MessageSession(String sessionId, String sessionPic, String title, String subContent, int badgeNumber, String sessionType, String oppositeId, long timestamp, String isremind, boolean initOK, Date update_time, String otherInfo) {
        this.sessionId = sessionId;
        this.sessionPic = sessionPic;
        this.title = title;
        this.subContent = subContent;
        this.badgeNumber = badgeNumber;
        this.sessionType = sessionType;
        this.oppositeId = oppositeId;
        this.timestamp = timestamp;
        this.isremind = isremind;
        this.initOK = initOK;
        this.update_time = update_time;
        this.otherInfo = otherInfo;
    }
    /**
     * Preconditions: "type" must be present, because sessionType.equals is called on it, and
     * "unread" must be a Double when present, or the cast throws ClassCastException.
     */
    public MessageSession(Map<String,Object> txt){
        sessionId = StrUtils.o2s(txt.get("id"));
        if(txt.get("unread")!=null){
            // The Double is truncated by intValue, so an unread value of 3.0 gives badgeNumber 3.
            double temp= (Double) txt.get("unread");
            badgeNumber=new Double(temp).intValue();
        }else {
            badgeNumber=0;
        }
        sessionType= StrUtils.o2s(txt.get("type"));
        isremind= StrUtils.o2s(txt.get(""));
        this.initOK=true;
        Date temp=null;
        // A missing or non-Double createTime throws inside the try, by unboxing null or by a bad
        // cast; the exception is only printed and update_time stays null.
        try {
            temp=new Date( DateUtil.DoubleToLong((Double) txt.get("createTime")));
            this.update_time=temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resets the flag so that it reflects only the title and picture lookup that follows.
        this.initOK=false;
        Map<String,Object> lastMessage = (Map<String, Object>) txt.get("lastMessage");///最后一条消息
        Message message=null;
        if (lastMessage!=null){
            message=new Message(lastMessage);
        }

        // Passes this half-built session to the helper together with the last message, which is
        // null when "lastMessage" is absent.
        SessionDaoHelper.setSessionContentByMessage(message,this);
        List<Map<String, Object>> otherMembers = (List<Map<String, Object>>) txt.get("members");
        Map<String,Object> mySessionSetting = (Map<String, Object>) txt.get("mySessionSetting");
        // Both entries are serialized even when null, so otherInfo is always a JSON object after
        // this constructor.
        Map<String,Object> otheInfoMap=new HashMap<String, Object>();
        otheInfoMap.put("members",otherMembers);
        otheInfoMap.put("mySessionSetting",mySessionSetting);
        Gson gson=new Gson();
        otherInfo=gson.toJson(otheInfoMap);
        if (sessionType.equals(SESSION_TYPE_P2G)){//群组会话
            sessionPic=StrUtils.o2s(txt.get("icon"));
            title= StrUtils.o2s(txt.get("name"));
            initOK=true;
        }else {
            ///个人会话
            title= sessionType.equals(SESSION_TYPE_P2P)?"火星网友":"火星应用";
            if (!(txt.get("members")==null)){
                List<Map<String, Object>> others = (List<Map<String, Object>>) txt.get("members");
                if (others!=null&&others.size()!=0) {
                    if (sessionType.equals(SESSION_TYPE_P2P)) {///个人会话
                        // For p2p the first member that is not the current user is taken as the other party.
                        Map<String, Object> contactM = others.get(0);
                        for (Map<String, Object> member : others) {
                            if (!DE.getUserId().equals(member.get("userId"))) {
                                contactM = member;
                                break;
                            }
                        }
                        // oppositeId is set even when the contact lookup fails, so the other
                        // party's id is kept while initOK stays false.
                        String userId = StrUtils.o2s(contactM.get("userId"));
                        oppositeId=userId;
                        Contact contact = ContactDaoHelper.queryContactById(userId);
                        if (contact != null) {
                            sessionPic = contact.getHeadImg();
                            title = contact.getName();
                            this.initOK=true;
                        }
                    } else {//公共账户
                        // Skips the current user and tries each other member as a public account,
                        // then as a public app, stopping at the first hit. oppositeId is
                        // overwritten for each member tried. For members [me, A, B], a hit on A
                        // leaves A, and no hit at all leaves B.
                        for (int i = 0; i < others.size(); i++) {
                            if (!DE.getUserId().equals(others.get(i).get("userId"))) {
                                String publicId = StrUtils.o2s(others.get(i).get("userId"));
                                oppositeId=publicId;
                                PublicAccount publicAccount = PublicAccountHelper.getPublicById(publicId);
                                if (publicAccount != null) {
                                    sessionPic = publicAccount.getHeadImg();
                                    title = publicAccount.getAppName();
                                    this.initOK=true;
                                    break;
                                } else {
                                    PubilcApp pubilcApp = PublicAppHelper.getPublicById(publicId);
                                    if (pubilcApp != null) {
                                        sessionPic = pubilcApp.getHeadImg();
                                        title = pubilcApp.getAppName();
                                        this.initOK=true;
                                        break;
                                    }
                                }

                            }
                        }
                    }

                }
            }
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionPic() {
        return sessionPic;
    }

    public void setSessionPic(String sessionPic) {
        this.sessionPic = sessionPic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    public void setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getOppositeId() {
        return oppositeId;
    }

    public void setOppositeId(String oppositeId) {
        this.oppositeId = oppositeId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getIsremind() {
        return isremind;
    }

    public void setIsremind(String isremind) {
        this.isremind = isremind;
    }


    public Date getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Date update_time) {
        this.update_time = update_time;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }


    public boolean getInitOK() {
        return initOK;
    }
    public void setInitOK(boolean initOK) {
        this.initOK = initOK;
    }

}
