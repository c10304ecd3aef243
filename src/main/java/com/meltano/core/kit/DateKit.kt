/*
 * Formats and parses dates with a new SimpleDateFormat on each call, using the default locale.
 */
package com.meltano.core.kit

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateKit {
    /**
     * 时间格式化模板
     */
    const val DATE_FORMAT_DEF = "yyyy-MM-dd HH:mm:ss"

    /**
     * Treats time as milliseconds since the epoch, shown in the default time zone.
     */
    fun getDateByFormat(format: String, time: Long): String {
        return getDateByFormat(format, Date(time))
    }

    fun getDateByFormat(format: String, date: Date): String {
        val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
        return simpleDateFormat.format(date)
    }

    @Throws(ParseException::class)
    fun getDateByFormattedStr(format: String, dateStr: String?): Date? {
        // A null string yields null without parsing; a string the pattern cannot read throws
        // ParseException.
        return if (dateStr != null) {
            val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
            simpleDateFormat.parse(dateStr)
        } else null
    }
}
