/*
 * Room database holding the user and user-organisation tables. It is handed out as one
 * process-wide instance through get, and the repositories reach both DAOs through it.
 */
package com.velvavo.eamp.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.velvavo.eamp.data.app.AppUser
import com.velvavo.eamp.data.app.AppUserDao
import com.velvavo.eamp.data.app.UserOrg
import com.velvavo.eamp.data.app.UserOrgDao

@Database(entities = [AppUser::class, UserOrg::class], version = 1, exportSchema = false)
abstract class AppDb: RoomDatabase() {

    abstract fun userOrgDao(): UserOrgDao

    abstract fun appUserDao(): AppUserDao

    companion object {
        @Volatile
        private var instance: AppDb? = null

        /**
         * Synchronized so two first callers cannot both build a database. The first caller's
         * context builds it, and contexts passed on later calls are ignored.
         */
        @Synchronized
        @JvmStatic
        fun get(ctx: Context): AppDb {
            if (instance == null) {
                instance =
                    Room.databaseBuilder(ctx, AppDb::class.java, "AppDataBase")
                        .build()
            }
            return instance!!
        }
    }
}
