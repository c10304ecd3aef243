/*
 * Describes one to-do row: who, when, priority, a title and the page URL it points to.
 */
package com.velvavo.eamp.bean

data class WorkToDoResultBean(

        val accept_time: String,
        val name: String,
        val page_url: String,
        val priority: String,
        val title_name: String,
        val userName: String,
        val isOpen:String//是否打开这个链接
)
