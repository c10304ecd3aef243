/*
 * Holds one app entry as an immutable data class, so equals, hashCode and copy use every field.
 */
package com.velvavo.eamp.bean

/**
 * isFollow, isLock and isUsed are typed String rather than Boolean; only hits and orderBy are Int.
 */
data class SearchAllAppBean(
    val appId: String,
    val appUrl: String,
    val channelName: String,
    val desc: String,
    val headImg: String,
    val hits: Int,
    val id: String,
    val isFollow: String,
    val isLock: String,
    val isUsed: String,
    val mobileAppType: String,
    val orderBy: Int,
    val ssoUrl: String,
    val systemName: String,
    val target: String,
    val updateTime: String,
    val userId: String,
    val userSsoSystemId: String,
    val userType: String
)
