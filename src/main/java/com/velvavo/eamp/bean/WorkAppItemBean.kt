/*
 * Holds one application entry from the lists in WorkAppBean's result map, filled by Gson through
 * SerializedName keys.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class WorkAppItemBean : Serializable {
    @SerializedName("appId")
    val appId: String? = null

    /**
     * appUrl, channelName, headImg, isFollow and mobileAppType are var, so they can be reassigned
     * after parsing; the other fields are val.
     */
    @SerializedName("appUrl")
    var appUrl: String? = null

    @SerializedName("channelName")
    var channelName: String? = null

    @SerializedName("desc")
    val desc: String? = null

    @SerializedName("headImg")
    var headImg: String? = null

    /**
     * These counts are nullable, so a missing key leaves null here rather than 0.
     */
    @SerializedName("hits")
    val hits: Int? = null

    @SerializedName("id")
    val id: String? = null

    /**
     * This field is a String rather than a Boolean, so it holds whatever text the JSON sends.
     */
    @SerializedName("isFollow")
    var isFollow: String? = null

    @SerializedName("isUsed")
    val isUsed: String? = null

    @SerializedName("mobileAppType")
    var mobileAppType: String? = null

    @SerializedName("orderBy")
    val orderBy: Int? = null

    @SerializedName("ssoUrl")
    val ssoUrl: String? = null

    @SerializedName("systemName")
    val systemName: String? = null

    @SerializedName("updateTime")
    val updateTime: String? = null

    @SerializedName("userId")
    val userId: String? = null

    @SerializedName("userSsoSystemId")
    val userSsoSystemId: String? = null

    @SerializedName("userType")
    val userType: String? = null
}
