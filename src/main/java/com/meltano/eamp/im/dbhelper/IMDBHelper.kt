/*
 * Declares the Room database that holds messages, sessions, system messages and addition messages.
 * getInstance builds one instance lazily and hands it out, and every DAO helper reaches its DAO
 * through it. Room generates the abstract DAO accessors, and the listed TypeConverter class
 * handles column types the entities need.
 */
package com.meltano.eamp.im.dbhelper

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.meltano.eamp.im.gen.AdditionMessageDao
import com.meltano.eamp.im.gen.MessageDao
import com.meltano.eamp.im.gen.MessageSessionDao
import com.meltano.eamp.im.gen.SystemMessageDao
import com.meltano.eamp.im.moudle.AdditionMessage
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.moudle.MessageSession
import com.meltano.eamp.im.moudle.SystemMessage
import com.velvavo.eamp.base.application.MyApplicationWrapper
import core.eamp.cc.base.utils.StorageEngine

@Database(entities = [Message::class, MessageSession::class, SystemMessage::class, AdditionMessage::class], version = 1, exportSchema = false)
@TypeConverters(com.meltano.eamp.im.db.dbutils.TypeConverter::class)
abstract class IMDBHelper : RoomDatabase() {

    abstract fun messageDao(): MessageDao

    abstract fun messageSessionDao(): MessageSessionDao

    abstract fun systemMessageDao(): SystemMessageDao

    abstract fun additionMessageDao(): AdditionMessageDao

    companion object {
        @JvmField
        var dbNanme = "im-db"
        @JvmField
        var ENCRYPTED = false
        private val userId: String? = null
        private var db: IMDBHelper? = null

        private fun getDirPath(): String {
            return StorageEngine.getAppPath()
        }

        fun getInstance(): IMDBHelper {

            if (db == null) {
                synchronized(IMDBHelper::class.java) {
                    // Checked again inside the lock so that two threads that both passed the first
                    // check build the database only once.
                    if (db == null) {
                        db = Room.databaseBuilder(MyApplicationWrapper.context,
                                IMDBHelper::class.java, "$dbNanme.db")
                                .allowMainThreadQueries()
                                .build()
                    }
                }
            }
            return db!!
        }
    }
}
