package com.meltano.eamp.im.db.dbutils

import androidx.room.TypeConverter
import java.util.Date

/**
 * Room type converters of the IM database: dates are kept as epoch milliseconds.
 */
class TypeConverter {

    /**
     * Null maps to null in both directions, so nullable date columns round-trip; 0 becomes the
     * epoch start.
     */
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return if (value == null) null else Date(value)
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
