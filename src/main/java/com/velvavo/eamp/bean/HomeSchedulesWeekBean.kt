/*
 * Groups a week's schedule strings with a day count that starts at zero.
 */
package com.velvavo.eamp.bean

class HomeSchedulesWeekBean {

    var daySize: Int = 0
        private set

    val schedules = ArrayList<String>()

    constructor()
}
