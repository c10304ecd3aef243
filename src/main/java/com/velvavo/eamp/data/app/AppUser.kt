/*
 * Room entity for one user's profile row, keyed by userId. Its organisation list is not a column:
 * the DAOs fill and store it through t_user_org.
 */
package com.velvavo.eamp.data.app

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * 用户基本信息
 */
@Entity(tableName = "t_app_user")
data class AppUser(@PrimaryKey val userId: String) {

    var id: String? = null

    var name: String? = null
    var certificateNum: String? = null
    var certificateType: String? = null
    var sex: String? = null
    /**
     * 手机
     */
    var phone: String? = null
    /**
     * 学号
     */
    var workNo: String? = null

    var email: String? = null

    /**
     * getUser fills this list, and saveOrg writes it to t_user_org.
     */
    @Ignore
    var orgList: ArrayList<UserOrg>? = null

    /**
     * 1是男
     */
    fun isMale(): Boolean {
        return sex == "1"
    }

    /**
     * Names are joined with no separator, so orgs named A and B give "AB". A null list gives "".
     */
    fun orgListToString(): String {
        val sb = StringBuilder("")
        orgList?.forEach { sb.append(it.orgName) }
        return sb.toString()
    }
}
