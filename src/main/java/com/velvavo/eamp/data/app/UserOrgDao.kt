package com.velvavo.eamp.data.app

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class UserOrgDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun save(orgList: ArrayList<UserOrg>)

    @Query("SELECT * FROM t_user_org where userId = :userId")
    abstract fun getOrgList(userId: String): List<UserOrg>?

    @Query("delete from t_user_org where userId = :userId")
    abstract fun remove(userId: String)

    fun saveOrg(appUser: AppUser) {
        var orgList = appUser.orgList
        // Old rows are deleted before inserting, so a null or empty list clears all of the user's
        // organisations.
        remove(appUser.userId)
        if (orgList != null && orgList.size > 0) {
            save(orgList)
        }
    }
}
