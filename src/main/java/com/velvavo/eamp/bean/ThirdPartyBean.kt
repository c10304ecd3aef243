package com.velvavo.eamp.bean

/**
 * ThirdPartyBindBean element type; messages is Any, so its JSON shape is not fixed here.
 */
data class ThirdPartyBean(
    val code: Int,
    val message: String,
    val messages: Any,
    val result: List<ThirdPartyBindBean>,
    val success: Boolean,
    val timestamp: Long
)
