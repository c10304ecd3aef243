/*
 * Holds one to-do record with the same six string fields as SearchAllNoticeBean.
 */
package com.velvavo.eamp.bean

data class SearchAllTodoBean(

    val accept_time: String,
    val name: String,
    val page_url: String,
    val priority: String,
    val title_name: String,
    val userName: String
)
