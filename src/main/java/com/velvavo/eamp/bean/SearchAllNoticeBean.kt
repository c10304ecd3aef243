/*
 * Holds one notice record: its receive time, name, target path, priority, title and user name.
 */
package com.velvavo.eamp.bean

data class SearchAllNoticeBean(
    /**
     * 接收时间
     */
    val accept_time: String,
    /**
     * 名字
     */
    val name: String,
    /**
     * 跳转路径
     */
    val page_url: String,
    /**
     * 优先级
     */
    val priority: String,
    /**
     * 标题
     */
    val title_name: String,
    val userName: String
)
