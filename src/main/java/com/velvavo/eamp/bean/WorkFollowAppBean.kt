/*
 * Wraps a JSON reply that carries a status code, messages, a success flag and a list of
 * WorkAppItemBean entries.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class WorkFollowAppBean : Serializable {
    @SerializedName("code")
    var code: Int? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("messages")
    var messages: String? = null
        private set

    @SerializedName("result")
    var result: ArrayList<WorkAppItemBean>? = null
        private set

    @SerializedName("success")
    val success: Boolean? = false

    /**
     * The printed label reads WorkAppBean, not the class name, and the list prints through each
     * item's own toString.
     */
    override fun toString(): String {
        return "WorkAppBean(code=" + code + ", message=" + message + ", messages=" + messages + ", result=" + result + ", success=" + success + ")"
    }
}
