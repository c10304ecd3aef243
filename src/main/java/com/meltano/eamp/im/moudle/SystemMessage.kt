/*
 * Holds one system message row, built either from a server map or from stored column values. Its
 * content map is kept as JSON in otherInfo.
 */
package com.meltano.eamp.im.moudle

import com.meltano.eamp.db.entity.DBRecord

import core.eamp.cc.base.utils.DateUtil
import core.eamp.cc.base.utils.StrUtils

import java.util.Date

/**
 * 系统消息表
 */
class SystemMessage : DBRecord {

    lateinit var msgId : String
    var sessionId: String? = null
    var timeInteval: String? = null  //时间段
    var operation: String? = null
    /**
     * Nullable, unlike MessageSession, so a restored record with no date keeps null instead of 0.
     */
    var update_time: Long? = null
    var otherInfo: String? = null // 所有独有内容 存入 otherInfo

    constructor(map: Map<String, Any?>) : super() {
        this.msgId = StrUtils.o2s(map["msgId"])
        this.operation = StrUtils.o2s(map["operation"]) // 发布类型
        this.timeInteval = StrUtils.o2s(map["timeInteval"])
        this.sessionId = StrUtils.o2s(map["sessionId"])
        // createTime is read as a Double and converted through DateUtil; when it is missing, the
        // time of construction is used.
        update_time = if (map["createTime"] != null) {
            val d = DateUtil.double2Date(map["createTime"] as Double?)
            d.time
        } else {
            Date().time
        }

        // Only a map-shaped content is serialized; a string or other value leaves otherInfo null.
        if (map["content"] != null && map["content"] is Map<*, *>) {
            val contentMap = map["content"] as Map<*, *>?
            otherInfo = gson.toJson(contentMap)  //content
        }

    }

    constructor(msgId: String, sessionId: String?, timeInteval: String?, operation: String?, update_time: Date?, otherInfo: String?) : super() {
        this.msgId = msgId
        this.sessionId = sessionId
        this.timeInteval = timeInteval
        this.operation = operation
        // A missing date is kept as null here, while the map constructor would have used the
        // current time instead.
        this.update_time = if (update_time != null) {
            update_time.time
        } else {
            null
        }
        this.otherInfo = otherInfo
    }

    constructor() : super()


}
