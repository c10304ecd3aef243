/*
 * Models one page of a door query result as Gson parses it: paging counts sit on the outer object,
 * and each door entry becomes one ContentsBean. Mapped properties have private setters, so other
 * code can only read them, while Gson fills their backing fields by reflection. choose is the one
 * property other code can write.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class QueryAcsDoorListBean : Serializable {
    @SerializedName("contents")
    var contents: List<ContentsBean>? = null
        /**
         * Gson writes the backing field directly, so this private setter does not block parsing.
         */
        private set

    @SerializedName("pageIndex")
    var pageIndex: Int? = null
        private set

    @SerializedName("pageSize")
    var pageSize: Int? = null
        private set

    @SerializedName("total")
    var total: Int? = null
        private set

    @SerializedName("totalPage")
    var totalPage: Int? = null
        private set

    /**
     * Must also be Serializable, because serializing the outer object serializes every entry in
     * contents.
     */
    class ContentsBean : Serializable {
        @SerializedName("acsDevIndexCode")
        var acsDevIndexCode: String? = null
            private set

        @SerializedName("acsDevName")
        var acsDevName: String? = null
            private set

        @SerializedName("acsDevTypeName")
        var acsDevTypeName: String? = null
            private set

        @SerializedName("authorizeNum")
        var authorizeNum: Int? = null
            private set

        @SerializedName("channelNo")
        var channelNo: String? = null
            private set

        /**
         * It has no SerializedName, so its JSON key is its own name, and it keeps false when that
         * key is absent.
         */
        @Expose
        var choose = false

        @SerializedName("configFlag")
        var configFlag: String? = null
            private set

        @SerializedName("configFlagName")
        var configFlagName: String? = null
            private set

        @SerializedName("createTime")
        var createTime: String? = null
            private set

        @SerializedName("doorIndexCode")
        var doorIndexCode: String? = null
            private set

        @SerializedName("doorState")
        var doorState: Int? = null
            private set

        @SerializedName("doorStateName")
        var doorStateName: String? = null
            private set
    }
}
