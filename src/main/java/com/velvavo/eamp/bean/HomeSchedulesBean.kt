/*
 * Describes one schedule entry and is Serializable, so it can be passed through Java
 * serialization. Every property except currentTime is read-only to callers.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.Expose

import java.io.Serializable

class HomeSchedulesBean : Serializable {
    var content: String? = null
        private set
    var createTime: String? = null
        private set
    var createUserId: String? = null
        private set
    @Expose
    var currentTime: Long = 0
        set(currentTime) {
            field = currentTime
        }
    var endTime: Long = 0
        private set
    var id: String? = null
        private set

    val remind = -1

    var remindTime: String? = null
        private set
    var repeatMode: String? = null
        private set

    var startTime: Long = 0
        private set
    var status: String? = null
        private set
}
