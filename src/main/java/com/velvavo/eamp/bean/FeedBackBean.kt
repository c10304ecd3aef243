/*
 * Holds one feedback record and, through the nested HandleInfo type, the records of how it was
 * handled. Both implement Serializable, and most text fields default to empty strings rather than
 * null.
 */
package com.velvavo.eamp.bean

import java.io.Serializable
import java.sql.Date

/**
 * @Description: 反馈信息实体
 */
class FeedBackBean : Serializable {
    var title = ""

    var content = ""

    var feedbackId = ""

    var feedbackType = ""

    var feedbackSys = ""

    var feedbackChannel = ""

    var terminalId = ""

    var createUserName = ""

    var createUserId = ""

    /**
     * Typed as java.sql.Date, while createTime is kept as a string.
     */
    var beginTime: Date? = null

    var endTime: Date? = null

    var createTime = ""

    var status = ""
    var userName = ""
    var handleUserName = ""
    var orgName = ""
    var picture: String? = null

    /**
     * As an inner class, each HandleInfo keeps a reference to an enclosing FeedBackBean and needs
     * one in order to be created.
     */
    inner class HandleInfo : Serializable {
        var handleId = ""
        var feedbackId = ""
        var handleUserId = ""
        var handleTime = ""
        var handleType = ""
        var handleContent = ""
        var createTime = ""
        var createUserId = ""
        var parentHandleId = ""
        var nextHandleUserId = ""
        var handleUserName = ""
        var orgName = ""
    }

    constructor()
    constructor(picture: String?) {
        this.picture = picture
    }
}
