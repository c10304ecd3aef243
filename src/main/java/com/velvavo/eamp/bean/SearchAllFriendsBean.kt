/*
 * Holds one person entry; as a data class, equality compares every field, including the orgIds
 * list.
 */
package com.velvavo.eamp.bean

data class SearchAllFriendsBean(
    val avatar: String,
    val id: String,
    val name: String,
    val orgIds: List<String>,
    val phone: String,
    val workno: String
)
