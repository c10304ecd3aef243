package com.meltano.eamp.im.moudle

import com.meltano.eamp.db.entity.DBRecord
import com.meltano.eamp.im.dbhelper.IMDBHelper

import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.DateUtil
import core.eamp.cc.base.utils.StrUtils

import java.util.Date
import java.util.HashMap

/**
 * Local record that mirrors a Message field for field, except that update_time is a non-null Long
 * that stays 0 when no time is supplied.
 */
class AdditionMessage : DBRecord{

    /**
     * id : msg_1584343557849
     * type : text
     * senderId : test1
     * receiverId : test2
     * timeInteval : 1584343557849
     * createTime : 4.29723E7
     * content : {"content":"text:我是响应 +msg_1584343557849,回答send msg"}
     */

    lateinit var id: String
    private var messageType: String? = null
    private var senderId: String? = null
    private var receiverId: String? = null
    private var timestamp: Long = 0

    /**
     * Non-null here, unlike Message.update_time, so a null time from a Message leaves this at 0
     * rather than copying null.
     */
    private var update_time: Long = 0
    private var otherInfo: String? = null
    private var sessionId: String? = null
    private var sendState: String? = null
    private var porgress: Int = 0
    private var remark1: String? = null
    private var remark2: String? = null


    fun getMessageType(): String? {
        return messageType
    }

    fun setMessageType(messageType: String?) {
        this.messageType = messageType
    }

    fun getSenderId(): String? {
        return senderId
    }

    fun setSenderId(senderId: String?) {
        this.senderId = senderId
    }

    fun getReceiverId(): String? {
        return receiverId
    }

    fun setReceiverId(receiverId: String?) {
        this.receiverId = receiverId
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun getSessionId(): String? {
        return sessionId
    }

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun getUpdate_time(): Long {
        return update_time
    }

    fun setUpdate_time(update_time: Long) {
        this.update_time = update_time
    }

    fun getOtherInfo(): String? {
        return otherInfo
    }

    fun setOtherInfo(otherInfo: String?) {
        this.otherInfo = otherInfo
    }

    fun getSendState(): String? {
        return sendState
    }

    fun setSendState(sendState: String?) {
        this.sendState = sendState
    }

    fun getPorgress(): Int {
        return porgress
    }

    fun setPorgress(porgress: Int) {
        this.porgress = porgress
    }

    fun getRemark1(): String? {
        return remark1
    }

    fun setRemark1(remark1: String?) {
        this.remark1 = remark1
    }

    fun getRemark2(): String? {
        return remark2
    }

    fun setRemark2(remark2: String?) {
        this.remark2 = remark2
    }

    private var session: MessageSession? = null

    /**
     * Keeps the cached session object and sessionId in step under the instance lock; getSession
     * ignores the cached object and reads from the database by id.
     */
    @Synchronized
    fun setSession(session: MessageSession?) {
        this.session = session
        this.sessionId = session?.sessionId
    }

    /**
     * Queries the database on every call, so the result reflects the stored session for sessionId,
     * not the object passed to setSession.
     */
    fun getSession(): MessageSession? {
        if (sessionId == null) {
            return null
        } else {
            return IMDBHelper.getInstance().messageSessionDao().queryById(sessionId!!)
        }
    }

    /**
     * Builds from a decoded payload map: "type" feeds messageType, "timeInteval" the timestamp,
     * and "createTime" the update time, which falls back to the current time when absent.
     */
    constructor(map : Map<String, Any>) {
        id = StrUtils.o2s(map["id"])
        messageType = StrUtils.o2s(map["type"])
        senderId = StrUtils.o2s(map["senderId"])
        receiverId = StrUtils.o2s(map["receiverId"])
        // The cast expects the number to arrive as a Double, as a JSON map decoder yields; any
        // other numeric type throws ClassCastException.
        timestamp = DateUtil.DoubleToLong(map["timeInteval"] as Double?)
        sessionId = StrUtils.o2s(map["sessionId"])
        update_time = if (map["createTime"] != null) {
            DateUtil.double2Date(map["createTime"] as Double?).time
        } else {
            Date().time
        }

        // Only a nested map content is kept, re-encoded as JSON into otherInfo; a string or other
        // content leaves otherInfo null.
        if (map["content"] != null && map["content"] is Map<*, *>){
            val content = map["content"] as Map<String, Any>
            otherInfo = gson.toJson(content);
        }
    }

    /**
     * Copies a Message; a null update time leaves update_time at 0. Unlike the map constructor, it
     * never copies isTransfre and never sets a session object.
     */
    constructor(message: Message){
        id = StrUtils.o2s(message.id)
        messageType = message.getMessageType()
        senderId = message.getSenderId()
        receiverId = message.getReceiverId()
        timestamp = message.getTimestamp()

        sessionId = message.getSessionId()
        val messageUpdateTime = message.getUpdate_time()
        if(messageUpdateTime != null){
            update_time = messageUpdateTime
        }
        otherInfo = message.getOtherInfo()
        sendState = message.getSendState()
        porgress = message.getPorgress()
        remark1 = message.getRemark1()
        remark2 = message.getRemark2()

    }

    constructor() {}
    constructor(id: String, messageType: String?, senderId: String?, receiverId: String?, timestamp: Long, sessionId: String?, update_time: Date?, otherInfo: String?, sendState: String?, porgress: Int, remark1: String?, remark2: String?) {
        this.id = id
        this.messageType = messageType
        this.senderId = senderId
        this.receiverId = receiverId
        this.timestamp = timestamp
        this.sessionId = sessionId
        if(update_time != null){
            this.update_time = update_time.time
        }
        this.otherInfo = otherInfo
        this.sendState = sendState
        this.porgress = porgress
        this.remark1 = remark1
        this.remark2 = remark2
    }
    constructor(id: String){
        this.id = id
    }

    /**
     * 快速存值
     */
    fun setOtherInfo(maps : Map<String, Any>?) : String?{
        return super.putValues(maps,otherInfo);
    }

    /**
     * 快速获取值
     */
    fun getContent() : Map<String,Any>{
        return super.getOtherInfoContentMap(otherInfo);
    }

    /**
     * Reads otherInfo as JSON, sets one key and writes the whole map back, so other keys survive.
     * Blank otherInfo starts an empty map.
     */
    fun putContentValue(key: String, value: Any): String {
        val contentMap : MutableMap<String,Any>?
        if(StrUtils.isBlank(otherInfo)){
            contentMap = HashMap<String,Any>()
        }else{
            // Gson turns JSON numbers in the existing content into Double, so an int stored
            // earlier comes back as, for example, 3.0.
            contentMap = gson.fromJson(otherInfo, HashMap::class.java) as MutableMap<String, Any>?
        }
        contentMap!!.put(key,value)
        otherInfo = gson.toJson(contentMap)
        return otherInfo!!
    }

    fun isSendBySelf() : Boolean{
        return senderId == DE.userId
    }

    fun isSendFail() : Boolean{
        return Message.MSG_SEND_FAIL == sendState
    }

    fun isSendIng() : Boolean{
        return Message.MSG_SEND_ING == sendState
    }

    /**
     * Audio, picture and video messages count as needing re-upload when the content map has a
     * blank "url".
     */
    fun isNeedReUploadFile() : Boolean{
        if((messageType == Message.MSG_TYPE_AUDIO || messageType == Message.MSG_TYPE_PICTURE || messageType == Message.MSG_TYPE_VIDEO) && StrUtils.isBlank(getOtherInfoContentMap(otherInfo).get("url"))){
            return true
        }else{
            return false
        }
    }

    //该消息是否是未知的类型
    fun isTypeUnKnow() : Boolean{
        if(messageType == Message.MSG_TYPE_AUDIO
                || messageType == Message.MSG_TYPE_TEXT
                || messageType == Message.MSG_TYPE_PICTURE
                || messageType == Message.MSG_TYPE_VIDEO
                || messageType == Message.MSG_TYPE_SINGLE_IMAGE_TEXT
                || messageType == Message.MSG_TYPE_MULTI_IMAGE_TEXT
                || messageType == Message.MSG_TYPE_SIGNIN
                || messageType == Message.MSG_TYPE_NOTICE){
            return false
        }else{
            return true
        }
    }

    fun getValue(key: String): Any? {
        return getContent().get(key)
    }
}
