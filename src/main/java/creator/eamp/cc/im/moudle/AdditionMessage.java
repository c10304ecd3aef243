package creator.eamp.cc.im.moudle;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.db.entity.DBRecord;

import creator.eamp.cc.im.gen.AdditionMessageDao;
import creator.eamp.cc.im.gen.DaoSession;
import creator.eamp.cc.im.gen.MessageSessionDao;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class AdditionMessage extends DBRecord {
    @org.greenrobot.greendao.annotation.Id
    private String id;
    private String messageType;
    private String senderId;
    private String receiverId;
    private long timestamp;
    private String sessionId;
    private Date update_time;
    private String otherInfo;
    private String sendState;// 消息发送状态
    private int porgress;// 消息附件上传进度
    private String remark1, remark2;// 预留位

    @ToOne(joinProperty = "sessionId")
    private MessageSession session;

    /** Used for active entity operations. */
    private transient AdditionMessageDao myDao;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;




    public AdditionMessage(Map<String, Object> map) {
        this.id = StrUtils.o2s(map.get("id"));
        this.messageType = StrUtils.o2s(map.get("type"));
        this.senderId = StrUtils.o2s(map.get("senderId"));
        this.receiverId = StrUtils.o2s(map.get("receiverId"));
        this.timestamp = DateUtil.DoubleToLong((Double) (map.get("timeInteval")));
        this.sessionId = StrUtils.o2s(map.get("sessionId"));
        this.update_time = map.get("createTime") != null ? DateUtil.double2Date((Double) map.get("createTime")) : new Date();

        if (map.get("content") != null && map.get("content") instanceof Map) {
            Map<String, Object> mmmap = (Map<String, Object>) map.get("content");
            this.otherInfo = DBRecord.toJson(mmmap);
        }
    }

    public AdditionMessage(Message m) {
        this.id = m.getId();
        this.messageType = m.getMessageType();
        this.senderId = m.getSenderId();
        this.receiverId = m.getReceiverId();
        this.timestamp = m.getTimestamp();
        this.sessionId = m.getSessionId();
        this.update_time = m.getUpdate_time();
        this.otherInfo = m.getOtherInfo();
        this.sendState = m.getSendState();
        this.porgress = m.getPorgress();
        this.remark1 = m.getRemark1();
        this.remark2 = m.getRemark2();

    }

    public AdditionMessage()
    {
    }


    @Generated(hash = 740585340)
    public AdditionMessage(String id, String messageType, String senderId,
                           String receiverId, long timestamp, String sessionId, Date update_time,
                           String otherInfo, String sendState, int porgress, String remark1,
                           String remark2) {
        this.id = id;
        this.messageType = messageType;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.update_time = update_time;
        this.otherInfo = otherInfo;
        this.sendState = sendState;
        this.porgress = porgress;
        this.remark1 = remark1;
        this.remark2 = remark2;
    }

    public String setOtherInfo(Map<String, Object> maps) {
        this.otherInfo = super.putValues(maps, this.otherInfo);
        return this.otherInfo;
    }

    public Map<String, Object> getContent() {
        return super.getOtherInfoContentMap(this.otherInfo);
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
            content_Map = new HashMap<>();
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

    // 是否发送失败
    public boolean isSendFail() {
        return Message.MSG_SEND_FAIL.equals(sendState);
    }

    // 是否正在发送
    public boolean isSendIng() {
        return Message.MSG_SEND_ING.equals(sendState);
    }

    // 媒体消息且尚无附件地址时需要重新上传
    public boolean isNeedReUploadFile() {
        boolean isNeedReUploadFile = true;
        boolean isMedia = messageType.equals(Message.MSG_TYPE_AUDIO)
                || messageType.equals(Message.MSG_TYPE_PICTURE)
                || messageType.equals(Message.MSG_TYPE_VIDEO);
        boolean uploadFail = StrUtils.isBlank(getValue("url"));
        isNeedReUploadFile = isMedia && uploadFail ? true : false;
        return isNeedReUploadFile;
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

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Date getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(Date update_time) {
        this.update_time = update_time;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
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

    @Generated(hash = 294158249)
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
    @Generated(hash = 1094366499)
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
    @Generated(hash = 128553479)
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
    @Generated(hash = 1942392019)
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
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 1365190953)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAdditionMessageDao() : null;
    }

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
}
