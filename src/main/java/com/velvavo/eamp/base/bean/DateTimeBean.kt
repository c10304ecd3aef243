/*
 * Holds a calendar date with a Monday-first weekday number and gives a weekday label.
 */
package com.velvavo.eamp.base.bean

import java.util.Calendar

/**
 * @title 时间
 */
class DateTimeBean {
    var year: Int? = 0
    var month: Int? = 0
    var day: Int? = 0
    var week: Int? = 0
    var isToday: Boolean? = false

    constructor(year: Int?, month: Int?, day: Int?, week: Int?) {
        this.year = year
        this.month = month
        this.day = day
        this.week = week
    }

    constructor(calendar: Calendar) {
        year = calendar.get(Calendar.YEAR)
        // Calendar months are 0-based, so January (0) is stored as 1.
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; subtracting 1 gives Monday=1, and Sunday's
        // 0 becomes 7.
        week = calendar.get(Calendar.DAY_OF_WEEK) - 1
        if (week == 0) {
            week = 7
        }
    }

    val week_2: String
        get() {
        // Sunday (7) gets the fixed label, and other days show their number, for example 3 as "3".
        return if (week != null && week!! == 7) "日" else week.toString()
    }

    /**
     * The weekday label shown after "星期", the same as week_2.
     */
    val weekDay: String
        get() = week_2
}
