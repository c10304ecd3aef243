/*
 * Holds a home-screen response made of two lists, news items and pictures. No field carries
 * @SerializedName, so JSON keys must match the property names exactly. Private setters keep
 * callers read-only, while Gson writes the backing fields by reflection.
 */
package com.velvavo.eamp.bean

class HomeNewsBannerBean {

    var news: ArrayList<NewsBean>? = null
        private set

    var picture: ArrayList<PictureBean>? = null
        private set

    class NewsBean {
        var author: String? = null
            private set
        var newsId: String? = null
            private set
        var picUrl: String? = null
            private set
        /**
         * The underscore name matches a publish_time key as written.
         */
        var publish_time: String? = null
            private set
        var source: String? = null
            private set
        var title: String? = null
            private set
        var url: String? = null
            private set
    }

    class PictureBean {
        var picUrl: String? = null
            private set
    }
}
