/*
 * Models a chat message as a database record, with companion constants for push kinds, session
 * operations, message types and send states. A message is filled from a pushed map through
 * setDataMap, copied from an AdditionMessage, or built from explicit arguments. Its body lives in
 * the JSON string otherInfo, read through content, getValue, mgsDeviceId and getOtherInfoBean and
 * rewritten by putContentValue. The linked session and AdditionMessage are fetched from the
 * database on demand, and the AdditionMessage is cached after the first lookup that returns one.
 */
package com.meltano.eamp.im.moudle

import com.meltano.eamp.db.entity.DBRecord
import com.meltano.eamp.im.dbhelper.AdditionMessageDaoHelper
import com.meltano.eamp.im.dbhelper.IMDBHelper
import com.meltano.eamp.im.moudle.support.MessageOtherInfoBean
import com.google.gson.Gson

import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.DateUtil
import core.eamp.cc.base.utils.StrUtils

import java.util.Date
import java.util.HashMap

/**
 * As in AdditionMessage, the id must be assigned before it is read whenever the no-argument
 * constructor is used.
 */
class Message : DBRecord{
    /**
     * The string values are compared with equality against stored fields and payload keys, so
     * changing one changes which existing records match.
     */
    companion object{
        public const val MSG_PUSH_MSG = "msg"
        public const val MSG_PUSH_SYS = "sys"

        public const val OPERATION_CREATE_SESSION = "createSession"
        public const val OPERATION_UPDATE_SESSION = "updateSession"
        public const val OPERATION_MSG_READ = "msgRead"
        public const val OPERATION_KICK_MEMBER = "keckMember"
        public const val OPERATION_ADD_MEMBER = "addMember"
        public const val OPERATION_QUIT_MEMBER = "quitMember"
        public const val OPERATION_MSG_FALLBACK = "msgFallback"

        public const val MSG_TYPE_TEXT = "text"
        public const val MSG_TYPE_PICTURE = "picture"
        public const val MSG_TYPE_AUDIO = "audio"
        public const val MSG_TYPE_VIDEO = "video"
        public const val MSG_TYPE_SINGLE_IMAGE_TEXT = "onimg_text"
        public const val MSG_TYPE_MULTI_IMAGE_TEXT = "mpnews"
        public const val MSG_TYPE_SIGNIN = "sign_in"
        public const val MSG_TYPE_NOTICE = "notice"
        public const val MSG_TYPE_FILE = "file"
        public const val MSG_TYPE_FRIENDQUEST = "freindRequest"
        public const val MSG_TYPE_POSITION = "position"
        public const val MSG_TYPE_CARD = "card"
        public const val MSG_TYPE_ANNUNCIATE = "annunciate"
        public const val MSG_TYPE_UNKNOW = "unknow"

        const val MSG_PUSH_TYEP = "pushType"

        /**
         * MSG_SEND_RDY, ING, OK and FAIL are the values sendState is compared with; MSG_SEND_STATE
         * is a separate key name.
         */
        const val MSG_SEND_STATE = "msg_send_state"
        const val MSG_SEND_RDY = "msg_send_state_rdy"
        const val MSG_SEND_ING = "msg_send_state_ing"
        const val MSG_SEND_OK = "msg_send_state_ok"
        const val MSG_SEND_FAIL = "msg_send_state_fail"

        const val MSG_DEVICEID = "msg_device"
    }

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
     * Nullable here, so a record built by the no-argument or id-only constructor has no update
     * time at all.
     */
    var update_time: Long? = null
    var otherInfo: String? = null
    var sessionId: String? = null
    var sendState: String? = null
    var porgress: Int = 0
    var remark1: String? = null
    var remark2: String? = null

    /**
     * Cache for getAdditionMessage, filled up front by the AdditionMessage constructor.
     */
    private var additionMessage : AdditionMessage? = null

    /**
     * Set to true only by the AdditionMessage constructor, or by the caller through the
     * full-argument constructor.
     */
    var isTransfre : Boolean = false












    private var otherInfoBean: MessageOtherInfoBean? = null
    fun setOtherInfoBean(otherInfoBean : MessageOtherInfoBean?){
        this.otherInfoBean = otherInfoBean
    }
    /**
     * Whenever otherInfo is non-null the bean is parsed again and overwrites any value passed to
     * setOtherInfoBean; the set value is returned only while otherInfo is null.
     */
    fun getOtherInfoBean() : MessageOtherInfoBean?{
        if(otherInfo!=null){
            otherInfoBean = Gson().fromJson(otherInfo,MessageOtherInfoBean::class.java)
        }
        return otherInfoBean
    }

    private var session: MessageSession? = null

    fun setSession(session: MessageSession?) {
        this.session = session
        this.sessionId = session?.sessionId
    }

    /**
     * Queries the session table on each call; a null sessionId returns null without a query.
     */
    fun getSession(): MessageSession? {
        if (sessionId == null) {
            return null
        } else {
            return IMDBHelper.getInstance().messageSessionDao().queryById(sessionId!!)
        }
    }


    constructor(map : Map<String, Any>) {
        setDataMap(map)
    }

    /**
     * Copies every field from the AdditionMessage, links the session, and keeps the source as the
     * cached additionMessage.
     */
    constructor(message : AdditionMessage) {
        id = message.id
        messageType = message.messageType
        senderId = message.senderId
        receiverId = message.receiverId
        timestamp = message.timestamp
        // AdditionMessage stores 0 for a missing time, so this copy gets 0 rather than null.
        update_time = message.update_time
        otherInfo = message.otherInfo
        sessionId = message.sessionId
        // Calls getSession on the source, which is a database query, so this constructor does
        // database work. A session without a stored record keeps the copied sessionId.
        message.getSession()?.let { setSession(it) }
        sendState = message.sendState
        porgress = message.porgress
        remark1 = message.remark1
        remark2 = message.remark2

        this.additionMessage = message
        isTransfre = true
    }

    /**
     * Reads the msg_device entry from the content JSON and converts it with StrUtils.o2s.
     */
    fun mgsDeviceId() : String{
        return StrUtils.o2s(getValue(MSG_DEVICEID))
    }

    /**
     * Leaves id unset and update_time null.
     */
    constructor() {}
    /**
     * Argument order differs from AdditionMessage's full constructor: sessionId comes near the end
     * here, followed by isTransfre. A null update_time stays null.
     */
    constructor(id: String, messageType: String?, senderId: String?, receiverId: String?, timestamp: Long, update_time: Date?, otherInfo: String?, sendState: String?, porgress: Int, remark1: String?, remark2: String?, sessionId: String?, isTransfre : Boolean) {
        this.id = id
        this.messageType = messageType
        this.senderId = senderId
        this.receiverId = receiverId
        this.timestamp = timestamp
        this.update_time = update_time?.time
        this.otherInfo = otherInfo
        this.sendState = sendState
        this.porgress = porgress
        this.remark1 = remark1
        this.remark2 = remark2
        this.sessionId = sessionId
        this.isTransfre = isTransfre
    }
    constructor(id: String){
        this.id = id
    }

    /**
     * 快速获取值
     */
    val content : Map<String, Any> get() {
        return super.getOtherInfoContentMap(otherInfo);
    }

    fun getValue(key: String): Any? {
        return content.get(key)
    }

    /**
     * Same merge as AdditionMessage.putContentValue: blank otherInfo starts a new map, otherwise
     * existing keys are kept, and Gson rewrites whole numbers as decimals.
     */
    fun putContentValue(key: String, value: Any): String {
        val contentMap : MutableMap<String,Any>?
        if(StrUtils.isBlank(otherInfo)){
            contentMap = HashMap<String,Any>()
        }else{
            contentMap = gson.fromJson(otherInfo, HashMap::class.java) as MutableMap<String, Any>?
        }
        contentMap!!.put(key,value)
        otherInfo = gson.toJson(contentMap)
        return otherInfo!!
    }

    val isSendBySelf : Boolean get() {
        return senderId == DE.userId
    }

    //该消息是否是未知的类型
    fun isTypeUnKnow() : Boolean{
        // The known types are the same as in AdditionMessage plus MSG_TYPE_FILE; any other value,
        // including null, returns true.
        if(messageType == MSG_TYPE_AUDIO
                || messageType == MSG_TYPE_TEXT
                || messageType == MSG_TYPE_PICTURE
                || messageType == MSG_TYPE_VIDEO
                || messageType == MSG_TYPE_SINGLE_IMAGE_TEXT
                || messageType == MSG_TYPE_MULTI_IMAGE_TEXT
                || messageType == MSG_TYPE_SIGNIN
                || messageType == MSG_TYPE_NOTICE
                || messageType == MSG_TYPE_FILE){
            return false
        }else{
            return true
        }
    }

    /**
     * Looks up the record by this id only while the cache is empty, so a lookup that finds nothing
     * is repeated on the next call.
     */
    fun getAdditionMessage() : AdditionMessage?{
        if(additionMessage == null){
            additionMessage = AdditionMessageDaoHelper.queryMessageById(this.id)
        }
        return additionMessage
    }

    /**
     * Overwrites the fields from a pushed map; it is also callable on an existing message to
     * refresh it.
     */
    fun setDataMap(map : Map<String, Any>){
        id = StrUtils.o2s(map["id"])
        messageType = StrUtils.o2s(map["type"])
        senderId = StrUtils.o2s(map["senderId"])
        receiverId = StrUtils.o2s(map["receiverId"])
        timestamp = DateUtil.DoubleToLong(map["timeInteval"] as Double?)

        sessionId = StrUtils.o2s(map["sessionId"])

        // Unlike the AdditionMessage map constructor, this reads the send state from the state
        // key.
        sendState = StrUtils.o2s(map["state"])
        update_time = if (map["createTime"] != null) {
            DateUtil.double2Date(map["createTime"] as Double?).time
        } else {
            Date().time
        }

        // When content is missing or not a map, otherInfo keeps its previous value instead of
        // being cleared.
        if (map["content"] != null && map["content"] is Map<*, *>){
            val content = map["content"] as Map<String, Any>
            otherInfo = gson.toJson(content)
        }
    }

}
