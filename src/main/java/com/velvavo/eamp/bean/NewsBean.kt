/*
 * Models one page of news results: the contents list plus the paging values pageIndex, pageSize,
 * total and totalPage. The paging values are held as strings, so callers must parse them before
 * doing arithmetic. Each ContentsBean is one article, and callers can read its fields but not
 * assign them.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

class NewsBean {

    @SerializedName("contents")
    var contentsBean: ArrayList<ContentsBean>? = null
        private set

    @SerializedName("pageIndex")
    var pageIndex: String? = null
        private set

    @SerializedName("pageSize")
    var pageSize: String? = null
        private set

    @SerializedName("total")
    var total: String? = null
        private set

    @SerializedName("totalPage")
    var totalPage: String? = null
        private set

    class ContentsBean {
        @SerializedName("attachment")
        var attachment: String? = null
            private set
        @SerializedName("attachments")
        var attachments: ArrayList<Any>? = null
            private set
        @SerializedName("content")
        var content: String? = null
            private set
        @SerializedName("cover")
        var cover: String? = null
            private set
        @SerializedName("createTime")
        var createTime: String? = null
            private set
        @SerializedName("createUserId")
        var createUserId: String? = null
            private set
        @SerializedName("id")
        var id: String? = null
            private set
        @SerializedName("link")
        var link: String? = null
            private set

        /**
         * With no annotation, this maps from a key spelled newNumber and stays 0 when that key is
         * absent.
         */
        var newNumber: Int = 0
            private set

        @SerializedName("publishTime")
        var publishTime: String? = null
            private set
        @SerializedName("sendRange")
        var sendRange: ArrayList<Any>? = null
            private set
        @SerializedName("status")
        var status: String? = null
            private set
        @SerializedName("title")
        var title: String? = null
            private set
        @SerializedName("type")
        var type: String? = null
            private set
    }
}
