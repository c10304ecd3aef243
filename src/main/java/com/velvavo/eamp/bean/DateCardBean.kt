/*
 * Describes one day card in a date strip: its label, its Calendar day, and flags for selection,
 * selectability, a red background and a meeting tip.
 */
package com.velvavo.eamp.bean

import java.util.Calendar

/**
 * @Description: 日期卡片实体
 */
class DateCardBean {
    var isSelected = false
    var isCanSelect = false

    //记录是否红色背景
    var isRed = false

    //记录当天是否有会议（会议日期卡片的提醒图标）
    var isTip = false
    var calendar: Calendar? = null
    var name: String? = null

    constructor()
    constructor(name: String?) {
        this.name = name
    }

    constructor(name: String?, isCanSelect: Boolean, calendar: Calendar) {
        this.name = name
        this.isCanSelect = isCanSelect
        this.calendar = calendar
    }

    //判断日期是否是今天 (a property: the adapters read it as item.isToday)
    val isToday: Boolean get() {
        // Cards built without a Calendar, such as label-only cards, are never today.
        if (calendar == null) return false
        val calendarNow = Calendar.getInstance()
        // Compares year, month and day only, so any time of day on today's date counts as today.
        return calendar!![Calendar.YEAR] == calendarNow[Calendar.YEAR] && calendar!![Calendar.MONTH] == calendarNow[Calendar.MONTH] && calendar!![Calendar.DAY_OF_MONTH] == calendarNow[Calendar.DAY_OF_MONTH]
    }
}
