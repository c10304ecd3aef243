/*
 * Room entity linking one user to one organisation, keyed by the userId and orgId pair. The extra
 * index serves lookups by orgId.
 */
package com.velvavo.eamp.data.app

import androidx.room.Entity
import androidx.room.Index

/**
 * 用户所属组织机构
 */
@Entity(tableName = "t_user_org",
    primaryKeys = ["userId", "orgId"],
    indices = [Index(value = ["orgId", "userId"])]
)
class UserOrg(val userId: String) {

    /**
     * 组织的id，联合userId做主键
     */
    lateinit var orgId: String

    lateinit var orgName: String

    var index: Int = 0

}
