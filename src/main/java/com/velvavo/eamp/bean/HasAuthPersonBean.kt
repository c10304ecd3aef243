/*
 * Holds one Gson-parsed page of people whose data has been entered, with the same paging counters
 * as the vehicle record page and the people in contents.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * @Description: 已经成功录入的人员集合
 */
class HasAuthPersonBean : Serializable {

    @SerializedName("total")
    val total: Int? = null

    @SerializedName("totalPage")
    val totalPage: Int? = null

    @SerializedName("pageIndex")
    val pageIndex: Int? = null

    @SerializedName("pageSize")
    val pageSize: Int? = null

    @SerializedName("contents")
    val contents: ArrayList<ContentsBean>? = null

    class ContentsBean : Serializable {
        @SerializedName("certificateNo")
        val certificateNo: String? = null

        @SerializedName("jobNo")
        val jobNo: String? = null

        @SerializedName("hasFaceData")
        val hasFaceData: String? = null

        @SerializedName("genderName")
        val genderName: String? = null

        @SerializedName("orgPathName")
        val orgPathName: String? = null

        @SerializedName("personId")
        val personId: String? = null

        @SerializedName("personName")
        val personName: String? = null

        @Expose
        var select = false

    }
}
