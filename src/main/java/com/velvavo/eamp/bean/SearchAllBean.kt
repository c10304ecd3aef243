/*
 * Holds a status code, success flag, message texts and timestamp beside one Result; messages is
 * typed Any.
 */
package com.velvavo.eamp.bean

data class SearchAllBean(
    val code: Int,
    val message: String,
    val messages: Any,
    val result: Result,
    val success: Boolean,
    val timestamp: Long
)
