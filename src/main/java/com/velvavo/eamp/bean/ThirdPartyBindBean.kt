/*
 * Holds one binding record that ties a userId to an openId and unionid, together with creator,
 * updater and timestamp strings.
 */
package com.velvavo.eamp.bean

/**
 * Every field is a non-null String except modifyTime, which is typed Any.
 */
data class ThirdPartyBindBean(
    val authType: String,
    val avatar: String,
    val bindSource: String,
    val createBy: String,
    val createTime: String,
    val id: String,
    val modifyTime: Any,
    val openId: String,
    val state: String,
    val unionid: String,
    val updateBy: String,
    val userId: String,
    val userName: String
)
