package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A farm product of the logistics store. price is in fen (hundredths of a yuan), dates are epoch
 * milliseconds. status: "0" waiting for review, "1" on sale, "4" rejected. choose is only the
 * selection state of the list.
 */
class AgricultureProductsBean : Serializable {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("company")
    var company: String? = null

    @SerializedName("xzqh")
    var xzqh: String? = null

    @SerializedName("xzqhMc")
    var xzqhMc: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("unit")
    var unit: String? = null

    /**
     * Whole fen: 1250 means 12.50 yuan.
     */
    @SerializedName("price")
    var price: Int = 0

    @SerializedName("supply")
    var supply: String? = null

    /**
     * Epoch milliseconds; stays 0 when the answer leaves it out.
     */
    @SerializedName("validDate")
    var validDate: Long = 0L

    @SerializedName("liaison")
    var liaison: String? = null

    @SerializedName("liaisonTel")
    var liaisonTel: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("productDescribe")
    var productDescribe: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("createUserId")
    var createUserId: String? = null

    @SerializedName("createTime")
    var createTime: Long = 0L

    @SerializedName("attachmentList")
    var attachmentList: ArrayList<AttachmentBean>? = null

    /**
     * Selection state of the list, not a server field; having no SerializedName, Gson still maps
     * it by its field name.
     */
    var choose: Boolean = false

    class AttachmentBean : Serializable {
        @SerializedName("name")
        var name: String? = null

        /**
         * Defaults to an empty string, so a missing url reads as "" rather than null.
         */
        @SerializedName("url")
        var url: String = ""

        @SerializedName("type")
        var type: String? = null
    }
}
