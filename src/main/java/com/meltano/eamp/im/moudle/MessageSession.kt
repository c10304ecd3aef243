/*
 * Builds a chat session record from a server map, or restores one from stored column values. The
 * map constructor takes id, unread count, type and creation time, hands the last message to
 * SessionDaoHelper to fill the session's preview content, and stores the raw members and
 * mySessionSetting entries as JSON in otherInfo. It then resolves the title, picture and other
 * party. Group sessions take these from the map; p2p sessions look up the other member in the
 * local contact database; all other types look up members as public accounts. initOK finishes true
 * only when that resolution succeeds, and the content property parses otherInfo back through
 * DBRecord.
 */
package com.meltano.eamp.im.moudle

import android.util.Log

import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper
import com.meltano.eamp.db.contact.dbhelper.PublicAccountHelper
import com.meltano.eamp.db.entity.DBRecord
import com.meltano.eamp.im.dbhelper.SessionDaoHelper
import com.google.gson.Gson

import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.DateUtil
import core.eamp.cc.base.utils.StrUtils

import java.util.Date

/**
 * 会话记录
 */
class MessageSession : DBRecord {
    lateinit var sessionId: String
    var sessionPic: String? = null//会话的头像
    var title: String? = null //会话的标题
    var subContent: String? = null //会话的提示内容
    @JvmField
    var badgeNumber: Int = 0 //会话的未读消息数
    var sessionType: String? = null //会话的类型 p2p p2g live notification
    var oppositeId: String? = null//单聊的时候对方的id
    var timestamp: Long = 0
    var isremind: String? = null
    var initOK = false//会话初始化是不是成功了，主要是p2p时，需要在联系人中匹配该会话，如果匹配不到，则认为没有初始化成功
    var update_time: Long = 0
    var otherInfo: String? = null


    constructor(map: Map<String, Any?>) : super() {
        Log.d("MessageSession_con", "map:$map")
        this.sessionId = StrUtils.o2s(map["id"])

        if (map["unread"] != null) {
            // The unread count is cast to Double, the type numbers take in an untyped Gson map, so
            // 3.0 becomes a badge of 3; any other runtime type throws here.
            this.badgeNumber = (map["unread"] as Double).toInt() // 未读消息数
        } else {
            badgeNumber = 0
        }
        this.sessionType = StrUtils.o2s(map["type"]) //p2p：单聊（两个个人之间聊天）、p2g： 群聊（多人聊天）、live：直播、notification：应用通知
        this.isremind = StrUtils.o2s(map[""])
        this.initOK = true
        try {
            if (map["createTime"] != null) {
                // createTime is read as a Double of milliseconds; if the cast or conversion fails,
                // the exception is caught and update_time stays 0.
                val c = DateUtil.DoubleToLong(map["createTime"] as Double?)
                this.update_time = Date(c).time
            } else {
                this.update_time = Date().time
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //session 中的最新一条的消息
        this.initOK = false
        // With no lastMessage, null is passed on and SessionDaoHelper decides the preview content
        // for an empty session.
        val messageMap = map["lastMessage"] as Map<String, *>?
        var message: Message? = null
        if (messageMap != null) {
            message = Message(messageMap as Map<String, Any>)
        }
        // 根据最后一条消息设置会话内容
        SessionDaoHelper.setSessionContentByMessage(message, this)
        // 会话成员信息
        val membersSetting = map["members"] as List<*>?

        // 当前用户的会话设置
        val cmSessionSetting = map["mySessionSetting"] as Map<*, *>?

        //存在jsonHashMap中，取出来直接转成jsonObject
        val jsonHashMap = HashMap<String, Any?>()
        jsonHashMap["members"] = membersSetting
        jsonHashMap["mySessionSetting"] = cmSessionSetting
        // 所有独有内容存入 otherInfo
        this.otherInfo = Gson().toJson(jsonHashMap)
        //group 会话的时候
        if (this.sessionType == SESSION_TYPE_P2G) {
            this.sessionPic = StrUtils.o2s(map["icon"])
            this.title = StrUtils.o2s(map["name"])
            Log.d("MessageSession", "p2gsessionPic:" + StrUtils.o2s(map["icon"]) + "title:" + StrUtils.o2s(map["name"]))
            this.initOK = true
        } else { //如果不是group会话的时候，就有对方的id了
            this.title = StrUtils.o2s(map["name"]) // 会话标题
            // Without members the session keeps the map's name as title, with no oppositeId and no
            // picture.
            if (map["members"] == null)
                return
            Log.d("MessageSession_members", "members:" + map["members"] + "title:" + this.title)

            val memberList = map["members"] as List<*>? //会话成员信息
            if (memberList == null || memberList.size == 0)
                return
            if (this.sessionType == SESSION_TYPE_P2P) { //p2p
                // For p2p the first member entry whose userId is not the current user is taken as the other party.
                val opposite = memberList.firstOrNull { DE.userId != (it as Map<String, Any>)["userId"] } ?: memberList[0]
                this.oppositeId = StrUtils.o2s((opposite as Map<String, Any>)["userId"])
                //从数据库获取联系人信息
                var ret = ContactDaoHelper.queryContactById(oppositeId)
                // When no local contact matches, the title stays the map's name, sessionPic stays
                // null and initOK stays false.
                if (ret != null) {
                    this.sessionPic = ret.emp_head_img
                    this.title = ret.emp_name
                    Log.d("MessageSession", "p2psessionPic:" + this.sessionPic + "title:" + this.title)
                    this.initOK = true
                }
            } else {
                val men = memberList.size
                for (i in 0 until men) {
                    // oppositeId is overwritten for each non-self member tried, so when no public
                    // account matches it holds the last such member's id.
                    if (DE.userId != (memberList.get(i) as Map<String, Any>)["userId"]) {
                        // 非当前用户的成员，按公众号查询头像和标题
                        this.oppositeId = StrUtils.o2s((memberList.get(i) as Map<String, Any>)["userId"])
                        Log.d("MessageSession", "其他sessionPic:" + this.sessionPic + "title:" + this.title + "members[i][\"userId\"]：" + (memberList.get(i) as Map<String, Any>)["userId"])
                        val ret = PublicAccountHelper.getPublicById(oppositeId)
                        if (ret != null) {
                            this.sessionPic = ret.headImg
                            this.title = ret.appName
                            Log.d("MessageSession", "其他sessionPic:" + this.sessionPic + "title:" + this.title)
                            // Stops at the first member that resolves to a public account, so
                            // later members never replace its picture or title.
                            this.initOK = true
                            break
                        }

                    }
                }

            }
        }
    }


    public override fun putValues(maps: Map<String, Any?>, otherInfo: String): String {
        return super.putValues(maps, otherInfo)
    }


    /**
     * Parsed from otherInfo on every access, so changes to otherInfo show up on the next read.
     */
    val content : Map<String, Any?> get() {
        return super.getOtherInfoContentMap(otherInfo)
    }



    constructor() : super() {
    }


    /**
     * Restores a stored session exactly as given; a null update_time leaves the field at 0 rather
     * than the current time.
     */
    constructor(sessionId: String, sessionPic: String?, title: String?, subContent: String?, badgeNumber: Int,
                sessionType: String?, oppositeId: String?, timestamp: Long, isremind: String?, initOK: Boolean,
                update_time: Date?, otherInfo: String?) : super() {
        this.sessionId = sessionId
        this.sessionPic = sessionPic
        this.title = title
        this.subContent = subContent
        this.badgeNumber = badgeNumber
        this.sessionType = sessionType
        this.oppositeId = oppositeId
        this.timestamp = timestamp
        this.isremind = isremind
        this.initOK = initOK
        if (update_time != null) {
            update_time.time
            this.update_time = update_time.time
        }
        this.otherInfo = otherInfo
    }

    /**
     * The map constructor compares the incoming type string against SESSION_TYPE_P2G and
     * SESSION_TYPE_P2P to pick how the title and picture are resolved.
     */
    companion object {
        const val SESSION_TYPE_P2P = "p2p"
        const val MSG_SENDER_SYSTEM = "SYSTEM"
        const val SESSION_TYPE_UNKONOW = "unknow"
        const val SESSION_TYPE_LIVE = "live"
        const val MSG_SENDER_UNKNOW = "UNKNOW"
        const val SESSION_TYPE_P2G = "p2g"
        const val SESSION_TYPE_NOTIFICATION = "notification"
    }
}
