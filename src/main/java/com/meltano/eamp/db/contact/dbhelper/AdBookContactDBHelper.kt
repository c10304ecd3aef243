/*
 * Room database holding the contact, login user and public account tables. One shared instance is
 * built lazily with double-checked locking, named DB_NAME plus ".db", and allows queries on the
 * main thread, so the DAO helpers can be called from UI code. Every logic object here reaches its
 * DAOs through getInstance.
 */
package com.meltano.eamp.db.contact.dbhelper

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.db.contact.entity.LoginUser
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.meltano.eamp.db.contact.gen.ContactDao
import com.meltano.eamp.db.contact.gen.LoginUserDao
import com.meltano.eamp.db.contact.gen.PublicAccountDao
import com.velvavo.eamp.base.application.MyApplicationWrapper

@Database(entities = [Contact::class, LoginUser::class, PublicAccount::class], version = 1,
        exportSchema = false)
abstract class AdBookContactDBHelper : RoomDatabase() {

    companion object {
        @JvmField
        var DB_NAME = "com.velvavo.eamp.contact-db"
        @JvmField
        var ENCRYPTED = false

        /**
         * Volatile, so a thread that skips the lock still sees the fully built instance that
         * another thread published.
         */
        @Volatile
        private var singleton: AdBookContactDBHelper? = null

        fun getInstance(): AdBookContactDBHelper {
            if (singleton == null) {
                synchronized(AdBookContactDBHelper::class.java) {
                    // Checked again inside the lock so two threads that both saw null do not each
                    // build a database.
                    if (singleton == null) {
                        singleton = Room.databaseBuilder(MyApplicationWrapper.getContext(),
                                AdBookContactDBHelper::class.java,
                                "${DB_NAME}.db").allowMainThreadQueries().build()
                    }
                }
            }
            // Not null here, because either the check above or the locked block has assigned it.
            return singleton!!
        }
    }

    abstract fun contactDao(): ContactDao

    abstract fun loginUserDao(): LoginUserDao

    abstract fun publicAccount(): PublicAccountDao
}
