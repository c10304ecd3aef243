/*
 * Wraps a Gson-parsed response whose result maps string keys to lists of WorkAppItemBean, next to
 * the code, message and success fields.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class WorkAppBean : Serializable {
    @SerializedName("code")
    val code: Int? = null

    @SerializedName("message")
    val message: String? = null

    @SerializedName("messages")
    val messages: String? = null

    @SerializedName("result")
    val result: Map<String, ArrayList<WorkAppItemBean>>? = null

    /**
     * This field is false only when the key is absent; a JSON null still sets it to null, because
     * it is a nullable object type.
     */
    @SerializedName("success")
    val success: Boolean? = false

    override fun toString(): String {
        return "WorkAppBean(code=$code, message=$message, messages=$messages, result=$result, success=$success)"
    }
}
