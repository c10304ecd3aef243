/*
 * Bundles the four lists of search hits: apps, friends, notices and to-do items.
 */
package com.velvavo.eamp.bean

data class Result(
    val app: List<SearchAllAppBean>,
    val friend: List<SearchAllFriendsBean>,
    val notice: List<SearchAllNoticeBean>,
    val toDo: List<WorkToDoResultBean>
)
