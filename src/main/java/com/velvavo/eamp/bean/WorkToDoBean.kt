/*
 * Maps a to-do list reply: status fields, a timestamp and its result rows.
 */
package com.velvavo.eamp.bean

data class WorkToDoBean(
        val code: Int,
        val message: String,
        val messages: Any,
        val result: List<WorkToDoResultBean>,
        val success: Boolean,
        val timestamp: Long
)
