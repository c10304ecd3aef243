/*
 * Wraps a notice reply with code, messages, result, success flag and timestamp.
 */
package com.velvavo.eamp.bean

data class NoticeBean(
    val code: Int,
    val message: String,
    val messages: Any,
    val result: NoticeResultBean,
    val success: Boolean,
    val timestamp: Long
)
