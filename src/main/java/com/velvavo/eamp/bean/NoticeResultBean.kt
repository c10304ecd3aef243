/*
 * Holds one notice record as an immutable data class whose non-null vals are set only through the
 * constructor, with times kept as Long and the flags as strings.
 */
package com.velvavo.eamp.bean

/**
 * Generated equals, hashCode and copy cover every one of these properties.
 */
data class NoticeResultBean(
    val PortalCode: String,
    val auditState: String,
    val createTime: Long,
    val createUserid: String,
    val createUsername: String,
    val isAttach: String,
    val isIm: String,
    val isMail: String,
    val isMsg: String,
    val isOpen: String,
    val isSms: String,
    val noticeContent: String,
    val noticeId: String,
    val noticeName: String,
    val noticeOrgid: String,
    val noticeOrgname: String,
    val noticeState: String,
    val recOrgids: String,
    val recOrgnames: String,
    val releaseTime: Long,
    val releaseUserid: String,
    val releaseUsername: String,
    val tdAttachInfo: List<Any>,
    val unitOrPersonal: String,
    val userTypes: String
)
