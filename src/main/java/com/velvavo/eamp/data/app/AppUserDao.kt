/*
 * Reads and writes AppUser rows and keeps the user's organisation rows in step with them. saveUser
 * and getUser take the database so they can reach UserOrgDao.
 */
package com.velvavo.eamp.data.app

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velvavo.eamp.data.AppDb

@Dao
abstract class AppUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdate(user: AppUser)

    @Query("SELECT * from t_app_user WHERE userId = :userId")
    abstract fun queryUserById(userId: String): AppUser?

    fun saveUser(db: AppDb, user: AppUser) {
        // The user row is replaced first. Then saveOrg deletes and rewrites that user's org rows.
        insertOrUpdate(user)
        db.userOrgDao().saveOrg(user)
    }

    @Query("DELETE FROM t_app_user WHERE userId = :userId")
    abstract fun remove(userId: String)

    fun getUser(db: AppDb, userId: String): AppUser? {
        val ap = queryUserById(userId)
        ap?.let {
            val list = db.userOrgDao().getOrgList(userId)
            // A user with no org rows gets an empty list, never null, so callers can iterate it
            // directly.
            it.orgList = ArrayList(list ?: ArrayList())
        }
        return ap
    }
}
