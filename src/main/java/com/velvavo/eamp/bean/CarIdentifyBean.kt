/*
 * Holds one page of vehicle recognition records as parsed by Gson, with paging counters at the top
 * and the records in contents. Both the page and each record implement Serializable, so every
 * field type added to them must be serializable too.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * @Description: 车辆识别记录
 */
class CarIdentifyBean : Serializable {


    @SerializedName("total")
    val total: Int? = null

    @SerializedName("totalPage")
    val totalPage: Int? = null

    @SerializedName("pageIndex")
    val pageIndex: Int? = null

    @SerializedName("pageSize")
    val pageSize: Int? = null

    /**
     * Null rather than empty when the response has no contents key, so callers must check it
     * before iterating.
     */
    @SerializedName("contents")
    val contents: ArrayList<ContentsBean>? = null

    class ContentsBean : Serializable {
        @SerializedName("id")
        val id: String? = null

        @SerializedName("subordinateOrgan")
        val subordinateOrgan: String? = null

        @SerializedName("carName")
        val carName: String? = null

        @SerializedName("datasourceName")
        val datasourceName: String? = null

        @SerializedName("carId")
        val carId: String? = null

        @SerializedName("carNumType")
        val carNumType: String? = null

        @SerializedName("carNumTypeName")
        var carNumTypeName: String? = null

        @SerializedName("startTime")
        var startTime: String? = null

        @SerializedName("endTime")
        var endTime: String? = null

        /**
         * Kept as strings alongside startTime and endTime; Gson maps these keys as given and
         * converts nothing between the two forms.
         */
        @SerializedName("endTimeLong")
        var endTimeLong: String? = null

        @SerializedName("startTimeLong")
        var startTimeLong: String? = null

        @SerializedName("cardState")
        var cardState: String? = null

    }
}
