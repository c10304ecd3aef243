/*
 * Merges a date pick and then a time pick from a DialogUtils picker into one Calendar. It writes
 * the result into textView and reports it as a millisecond timestamp string.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

import android.widget.TextView

import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.StrUtils

import java.util.Calendar

class TimeChooseAdapter(
    var textView: TextView?,
    var onTimeChooseListener: OnTimeChooseListener
) : DialogUtils.OnTimePickListener {
    /**
     * Starts at the current moment, so calling onTimeSelect without a prior onSelect gives a time
     * on today's date.
     */
    val c = Calendar.getInstance()

    override fun onSelect(year: String?, month: String?, day: String?) {
        // Each label carries a unit suffix that is cut off, e.g. "12月" becomes "12", which sets
        // MONTH to 11 because Calendar months are zero-based.
        val sYear =
            year?.substring(0, year.indexOf("年"))
        val sMonth =
            month?.substring(0, month.indexOf("月"))
        val sDay =
            day?.substring(0, day.indexOf("日"))
        c.set(Calendar.YEAR, StrUtils.formatInteger(sYear))
        c.set(Calendar.MONTH, StrUtils.formatInteger(sMonth) - 1)
        c.set(Calendar.DAY_OF_MONTH, StrUtils.formatInteger(sDay))
    }

    override fun onTimeSelect(hoursStr: String?, minuteStr: String?) {
        c.set(Calendar.HOUR_OF_DAY, StrUtils.formatInteger(hoursStr))
        c.set(Calendar.MINUTE, StrUtils.formatInteger(minuteStr))
        // Seconds are zeroed so the reported time falls on the picked minute.
        c.set(Calendar.SECOND, 0)
        textView?.text = StrUtils.formatTimeForSecond(c.timeInMillis)
        onTimeChooseListener?.onTimeChoose(textView, "${c.timeInMillis}")
    }

    interface OnTimeChooseListener {
        fun onTimeChoose(textview: TextView?, timestamp: String)
    }
}
