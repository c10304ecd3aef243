/*
 * Maps a visit appointment JSON object onto mutable fields through Gson's SerializedName keys, and
 * keeps the appointment's visitors as a list of nested VisitorsBean records. Both classes are
 * Serializable, so an appointment and its visitor list can go through Java object serialization
 * together.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VisitorAppointmentBean : Serializable {
    @SerializedName("visitId")
    var visitId: String? = null

    @SerializedName("visitorBy")
    var visitorBy: String? = null

    @SerializedName("unitName")
    var unitName: String? = null

    @SerializedName("unitId")
    var unitId: String? = null

    @SerializedName("createTime")
    var createTime: Long? = null

    @SerializedName("idcard")
    var idcard: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("reason")
    var reason: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("name")
    var name: String? = null

    /**
     * This field is non-null with a default of 0, so a missing time reads as 0; createTime stays
     * null instead.
     */
    @SerializedName("time")
    var time: Long = 0

    @SerializedName("status")
    var status: String? = null

    @SerializedName("visitStatus")
    var visitStatus: String? = null

    @SerializedName("carNo")
    var carNo: String? = null

    @SerializedName("courtyardId")
    var courtyardId: String? = null

    @SerializedName("courtyardName")
    var courtyardName: String? = null

    /**
     * The list is null when the key is missing, so callers must check it before iterating. Each
     * element must be Serializable for the whole appointment to serialize.
     */
    @SerializedName("visitors")
    var visitors: ArrayList<VisitorsBean>? = null

    /**
     * This flag defaults to false, so an absent key reads as not blacklisted.
     */
    @SerializedName("blacklist")
    var blacklist: Boolean = false

    @SerializedName("visitorName")
    var visitorName: String? = null

    @SerializedName("visitorPhone")
    var visitorPhone: String? = null

    @SerializedName("personNo")
    var personNo: String? = null // 名片 Id

    @SerializedName("outTime")
    var outTime: Long = 0L // 出园时间

    @SerializedName("visitorUserId")
    var visitorUserId: String? = null // 用户ID

    /**
     * This class is Serializable because it sits inside the visitors list of a Serializable
     * appointment.
     */
    class VisitorsBean : Serializable {
        @SerializedName("visitorId")
        var visitorId: String? = null

        @SerializedName("visitorName")
        var visitorName: String? = null

        @SerializedName("visitorPhone")
        var visitorPhone: String? = null

        @SerializedName("visitId")
        var visitId: String? = null

        @SerializedName("visitorIdcard")
        var visitorIdcard: String? = null

        @SerializedName("visitorType")
        var visitorType: String? = null

        @SerializedName("visitorRemark")
        var visitorRemark: String? = null

        @SerializedName("status")
        var status: String? = null
    }
}
