package creator.eamp.cc.im.moudle;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.db.entity.DBRecord;

import creator.eamp.cc.im.gen.AdditionMessageDao;
import creator.eamp.cc.im.gen.DaoSession;
import creator.eamp.cc.im.gen.MessageDao;
import creator.eamp.cc.im.gen.MessageSessionDao;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class Message extends DBRecord{
    public static final String MSG_DEVICEID = "msg_device";//多端在线 设备号

    public static final String MSG_TYPE_AUDIO = "audio";// 音频消息
    public static final String MSG_TYPE_TEXT = "text";// 文本消息
    public static final String MSG_TYPE_PICTURE = "picture";// 图片消息
    public static final String MSG_TYPE_VIDEO = "video";// 视频消息
    public static final String MSG_TYPE_SINGLE_IMAGE_TEXT = "onimg_text";// 图文消息
    public static final String MSG_TYPE_MULTI_IMAGE_TEXT = "mpnews";// 图文消息
    public static final String MSG_TYPE_POSITION = "position";// 位置消息
    public static final String MSG_TYPE_SIGNIN = "sign_in";//签到

    public static final String MSG_TYPE_UNKNOW = "unknow";// 未知类型信息
    public static final String MSG_TYPE_NOTICE = "notice";// 会话公告
    public static final String MSG_TYPE_FILE = "file";// 文件消息
    public static final String MSG_TYPE_FRIENDQUEST = "freindRequest";// 好友请求

    public static final String MSG_TYPE_CARD = "card";// 名片

    //消息的多端同步状态
    public static final String MSG_SEND_STATE = "msg_send_state";
    public static final String MSG_SEND_RDY = "msg_send_state_rdy";// 消息状态 已准备待发
    public static final String MSG_SEND_ING = "msg_send_state_ing";// 消息状态 发送中
    public static final String MSG_SEND_OK = "msg_send_state_ok";// 消息状态 发送成功
    public static final String MSG_SEND_FAIL = "msg_send_state_fail";// 消息状态  发送失败




    //推送的消息格式
    public static final String MSG_PUSH_MSG = "msg";// 消息推送的消息格式
    public static final String MSG_PUSH_SYS = "sys";// 消息推送的通知格式

    public static final String MSG_TYPE_ANNUNCIATE = "annunciate";// 系统消息-公共通知
    public static final String MSG_PUSH_TYEP = "pushType";// 系统消息的类另


    // 应用未读消息
    public static final String OPERATION_APP_UNREAD = "appunread";
    public static final String OPERATION_CIRCLE_UNREAD = "circleunread";

    public static final String OPERATION_MSG_READ = "msgRead";// 消息已读

    public static final String OPERATION_MSG_FALLBACK = "msgFallback";// 消息撤回

    public static final String OPERATION_CREATE_SESSION = "createSession";// 新建 session
    public static final String OPERATION_UPDATE_SESSION = "updateSession";// 修改 session
    public static final String OPERATION_ADD_MEMBER = "addMember";// 添加成员
    public static final String OPERATION_QUIT_MEMBER = "quitMember";// 退出群
    public static final String OPERATION_KICK_MEMBER = "keckMember";// 踢出群

    private Boolean isTransfre=false;  //是否是中转消息（转发或者例如创建群等系统消息的中转）
    
    @Id
    private String id;
    private String messageType;
    private String senderId;
    private String receiverId;
    private long timestamp;
    private Date update_time;
    private String otherInfo;
    private String sessionId;


    @ToOne(joinProperty = "sessionId")
    private MessageSession session;



    private String sendState;// 消息发送状态
    private int porgress;// 消息附件上传进度

    @ToOne(joinProperty = "id")
    private AdditionMessage additionMessage;


    private String remark1,remark2;// 预留位

    public String mgsDeviceId(){
        return StrUtils.o2s(getValue(MSG_DEVICEID));
    }

    public Map<String, Object> getContent() {
        return super.getOtherInfoContentMap(this.otherInfo) ;
    }

    public Object getValue(String key) {
        return getContent().get(key);
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    // 给Message中的content 设置key-value
    public String putContentValue(String key, Object value) {
        Map<String, Object> content_Map = null;
        if (StrUtils.isBlank(otherInfo)) {
            content_Map = new HashMap<String, Object>();
        } else {
            content_Map = gson.fromJson(otherInfo, HashMap.class);
        }
        content_Map.put(key, value);
        this.otherInfo = gson.toJson(content_Map);
        return otherInfo;
    }

    // 是否消息是本人发出
    public boolean isSendBySelf() {
        return senderId.equals(DE.getUserId());
    }

    public boolean isTypeUnKnow(){
        boolean isTypeUnKnow = (
                !messageType.equals(Message.MSG_TYPE_AUDIO)
                        &&  !messageType.equals(Message.MSG_TYPE_TEXT)
                        &&  !messageType.equals(Message.MSG_TYPE_PICTURE)
                        &&  !messageType.equals(Message.MSG_TYPE_VIDEO)
                        && !messageType.equals(Message.MSG_TYPE_SINGLE_IMAGE_TEXT)
                        && !messageType.equals(Message.MSG_TYPE_MULTI_IMAGE_TEXT)
                        && !messageType.equals(Message.MSG_TYPE_SIGNIN)
                        && !messageType.equals(Message.MSG_TYPE_NOTICE)
                          && !messageType.equals(Message.MSG_TYPE_FILE)
        );
        return isTypeUnKnow;
    }
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSenderId() {
        return this.senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return this.receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Date getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(Date update_time) {
        this.update_time = update_time;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    @Generated(hash = 425228547)
    private transient String session__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 1761382869)
    public MessageSession getSession() {
        String __key = this.sessionId;
        if (session__resolvedKey == null || session__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageSessionDao targetDao = daoSession.getMessageSessionDao();
            MessageSession sessionNew = targetDao.load(__key);
            synchronized (this) {
                session = sessionNew;
                session__resolvedKey = __key;
            }
        }
        return session;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 1183247103)
    public void setSession(MessageSession session) {
        synchronized (this) {
            this.session = session;
            sessionId = session == null ? null : session.getSessionId();
            session__resolvedKey = sessionId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 4426879)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }



    @Generated(hash = 2126663811)
    public Message(String id, String messageType, String senderId,
            String receiverId, long timestamp, Date update_time, String otherInfo,
            String sendState, int porgress, String remark1, String remark2,
            String sessionId, Boolean isTransfre) {
        this.id = id;
        this.messageType = messageType;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.timestamp = timestamp;
        this.update_time = update_time;
        this.otherInfo = otherInfo;
        this.sendState = sendState;
        this.porgress = porgress;
        this.remark1 = remark1;
        this.remark2 = remark2;
        this.sessionId = sessionId;
        this.isTransfre = isTransfre;
    }

    public Message(AdditionMessage m) {

        this.id = m.getId();
        this.messageType = m.getMessageType();
        this.senderId = m.getSenderId();
        this.receiverId = m.getReceiverId();
        this.timestamp = m.getTimestamp();
        this.update_time = m.getUpdate_time();
        this.otherInfo = m.getOtherInfo();
        this.sessionId = m.getSessionId();
        this.setSession(m.getSession());

        this.sendState = m.getSendState();
        this.porgress = m.getPorgress();
        this.remark1 = m.getRemark1();
        this.remark2 = m.getRemark2();

        isTransfre = true;
    }

    public Message(Map<String, Object> map) {
        this.id = StrUtils.o2s(map.get("id"));
        this.messageType = StrUtils.o2s(map.get("type"));
        this.senderId = StrUtils.o2s(map.get("senderId"));
        this.receiverId = StrUtils.o2s(map.get("receiverId"));
        this.timestamp = DateUtil.DoubleToLong((Double) (map.get("timeInteval")));
        this.sessionId = StrUtils.o2s(map.get("sessionId"));


        this.sendState = StrUtils.o2s(map.get("state"));


        this.update_time = map.get("createTime") != null ? DateUtil.double2Date((Double) map.get("createTime")) : new Date();

        if (map.get("content") != null && map.get("content") instanceof Map) {
            Map<String, Object> mmmap = (Map<String, Object>) map.get("content");
            this.otherInfo = Message.toJson(mmmap);
        }


    }

    public String getSendState() {
        return this.sendState;
    }

    public void setSendState(String sendState) {
        this.sendState = sendState;
    }

    public int getPorgress() {
        return this.porgress;
    }

    public void setPorgress(int porgress) {
        this.porgress = porgress;
    }

    private transient String additionMessage__resolvedKey;

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1941134410)
    public AdditionMessage getAdditionMessage() {
        String __key = this.id;
        if (additionMessage__resolvedKey == null || additionMessage__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdditionMessageDao targetDao = daoSession.getAdditionMessageDao();
            AdditionMessage additionMessageNew = targetDao.load(__key);
            synchronized (this) {
                additionMessage = additionMessageNew;
                additionMessage__resolvedKey = __key;
            }
        }
        return additionMessage;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 611863945)
    public void setAdditionMessage(AdditionMessage additionMessage) {
        synchronized (this) {
            this.additionMessage = additionMessage;
            id = additionMessage == null ? null : additionMessage.getId();
            additionMessage__resolvedKey = id;
        }
    }



    public Message() {
    }


    /** Used for active entity operations. */
    @Generated(hash = 508665921)
    private transient MessageDao myDao;

    /** Used for active entity operations. */
    @Generated(hash = 1143057317)
    private transient DaoSession daoSession;



    public String getRemark1() {
        return this.remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return this.remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }
    public Boolean getIsTransfre() {
        return this.isTransfre;
    }
    public void setIsTransfre(Boolean isTransfre) {
        this.isTransfre = isTransfre;
    }


}
