/*
 * Carries one news entry filled from the JSON keys given in each @SerializedName. Outside code can
 * read the fields but not assign them.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

class HomeNewsBean {
    @SerializedName("author")
    var author: String? = null
        private set
    @SerializedName("newsId")
    var newsId: String? = null
        private set
    @SerializedName("picUrl")
    var picUrl: String? = null
        private set
    /**
     * Maps the snake-case publish_time key onto the camel-case publishTime property.
     */
    @SerializedName("publish_time")
    var publishTime: String? = null
        private set
    @SerializedName("source")
    var source: String? = null
        private set
    @SerializedName("title")
    var title: String? = null
        private set
    @SerializedName("url")
    var url: String? = null
        private set
}
