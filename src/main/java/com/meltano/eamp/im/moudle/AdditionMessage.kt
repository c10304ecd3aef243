/*
 * Holds a locally stored chat message as a database record and converts it to and from a pushed
 * map or a Message. Data enters through the map constructor (pushed payload), the Message
 * constructor, or the full-argument constructor. The message body is kept as one JSON string,
 * otherInfo, which content, getValue, setOtherInfo and putContentValue read or rewrite. The
 * session is looked up in the database by sessionId on each getSession call, and the status checks
 * compare sendState and messageType with constants declared on Message.
 */
package com.meltano.eamp.im.moudle

import com.meltano.eamp.db.entity.DBRecord
import com.meltano.eamp.im.dbhelper.IMDBHelper

import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.DateUtil
import core.eamp.cc.base.utils.StrUtils

import java.util.Date
import java.util.HashMap

/**
 * The id has no default, so after the no-argument constructor it must be assigned before it is
 * read, or Kotlin throws UninitializedPropertyAccessException.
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
    var messageType: String? = null
    var senderId: String? = null
    var receiverId: String? = null
    var timestamp: Long = 0

    /**
     * Unlike Message.update_time this is non-null and stays 0 when no time is supplied.
     */
    var update_time: Long = 0
    var otherInfo: String? = null
    var sessionId: String? = null
    var sendState: String? = null
    var porgress: Int = 0
    var remark1: String? = null
    var remark2: String? = null













    private var session: MessageSession? = null

    /**
     * Sets both fields under the instance lock, so a reader synchronized on the same object never
     * sees the session and its id out of step; a null session clears sessionId too.
     */
    @Synchronized
    fun setSession(session: MessageSession?) {
        this.session = session
        this.sessionId = session?.sessionId
    }

    /**
     * Runs a database query on every call rather than returning the stored field, and returns null
     * without querying when sessionId is null.
     */
    fun getSession(): MessageSession? {
        if (sessionId == null) {
            return null
        } else {
            return IMDBHelper.getInstance().messageSessionDao().queryById(sessionId!!)
        }
    }

    /**
     * Builds a record from a pushed payload map whose keys are id, type, senderId, receiverId,
     * timeInteval, sessionId, createTime and content.
     */
    constructor(map : Map<String, Any>) {
        id = StrUtils.o2s(map["id"])
        messageType = StrUtils.o2s(map["type"])
        senderId = StrUtils.o2s(map["senderId"])
        receiverId = StrUtils.o2s(map["receiverId"])
        // timeInteval must be a Double or absent, otherwise the cast throws ClassCastException.
        timestamp = DateUtil.DoubleToLong(map["timeInteval"] as Double?)
        sessionId = StrUtils.o2s(map["sessionId"])
        // A present createTime must also be a Double; when the key is missing the current system
        // time is stored instead.
        update_time = if (map["createTime"] != null) {
            DateUtil.double2Date(map["createTime"] as Double?).time
        } else {
            Date().time
        }

        // Only a nested map is serialized into otherInfo; a string or any other content value is
        // dropped and otherInfo stays null.
        if (map["content"] != null && map["content"] is Map<*, *>){
            val content = map["content"] as Map<String, Any>
            otherInfo = gson.toJson(content);
        }
    }

    /**
     * Copies every field of a Message, including send state, progress and remarks.
     */
    constructor(message: Message){
        id = StrUtils.o2s(message.id)
        messageType = message.messageType
        senderId = message.senderId
        receiverId = message.receiverId
        timestamp = message.timestamp

        sessionId = message.sessionId
        val messageUpdateTime = message.update_time
        // Message.update_time is nullable, so a null there leaves this field at its default 0.
        if(messageUpdateTime != null){
            update_time = messageUpdateTime
        }
        otherInfo = message.otherInfo
        sendState = message.sendState
        porgress = message.porgress
        remark1 = message.remark1
        remark2 = message.remark2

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
        // Merges the given map into the current otherInfo through the inherited putValues, and the
        // result both replaces otherInfo and is returned.
        otherInfo = super.putValues(maps,otherInfo);
        return otherInfo
    }

    /**
     * 快速获取值
     */
    val content : Map<String,Any> get() {
        return super.getOtherInfoContentMap(otherInfo);
    }

    /**
     * Adds or overwrites one key: a blank otherInfo starts a new map, otherwise the JSON is
     * parsed, updated and written back. For example otherInfo {"url":"a"} with
     * putContentValue("name","b") becomes JSON holding both url and name.
     */
    fun putContentValue(key: String, value: Any): String {
        val contentMap : MutableMap<String,Any>?
        if(StrUtils.isBlank(otherInfo)){
            contentMap = HashMap<String,Any>()
        }else{
            // Gson parses JSON numbers in a raw HashMap as Double, so a stored 5 is written back
            // as 5.0.
            contentMap = gson.fromJson(otherInfo, HashMap::class.java) as MutableMap<String, Any>?
        }
        contentMap!!.put(key,value)
        otherInfo = gson.toJson(contentMap)
        return otherInfo!!
    }

    /**
     * True only when senderId equals the current DE.userId.
     */
    val isSendBySelf : Boolean get() {
        return senderId == DE.userId
    }

    fun isSendFail() : Boolean{
        return Message.MSG_SEND_FAIL == sendState
    }

    fun isSendIng() : Boolean{
        return Message.MSG_SEND_ING == sendState
    }

    /**
     * True only for audio, picture or video messages whose content url entry is blank by
     * StrUtils.isBlank, so a text message never needs a re-upload.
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
        // Message.MSG_TYPE_FILE is not in this list, so a file message counts as unknown here
        // while Message.isTypeUnKnow treats it as known.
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

    /**
     * Parses otherInfo again through content on every call.
     */
    fun getValue(key: String): Any? {
        return content.get(key)
    }
}
