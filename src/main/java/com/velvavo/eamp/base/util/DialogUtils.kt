/*
 * Builds and shows bottom or centred Android dialogs: a confirm/cancel frame around any content
 * view, a wheel chooser, a tap-to-pick list, a hint dialog with optional input, and a
 * year/month/day (optionally hour/minute) picker. Every builder ends in the float overload of
 * showDialog, which creates the Dialog with DialogStyle, sets window gravity and size, and shows
 * it before the caller wires its click listeners. getTimeChooseMethod fills a WheelDataBean that
 * showWheelConformDialog can display. The companion's isLeapYear is shared state: showDateDialog
 * and its year wheel write it, and its month wheel reads it.
 */
package com.velvavo.eamp.base.util

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvavo.eamp.base.R
import com.velvavo.eamp.base.adapter.ListDialogAdapter
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.bean.DateTimeBean
import com.velvavo.eamp.base.bean.WheelDataBean
import com.velvavo.eamp.base.util.StrUtils.formatInteger
import com.velvavo.eamp.base.util.StrUtils.o2s
import com.velvavo.eamp.base.view.WheelView
import java.util.Calendar

class DialogUtils {
    /**
     * Members here are called as statics; isLeapYear below is one value shared by every date
     * dialog opened through this companion.
     */
    companion object {

        /**
         * Inflates dialog_conform, appends contentView as its last child and shows the result
         * full-width, since the default width -1 maps to MATCH_PARENT. The returned dialog is
         * already visible.
         */
        @JvmStatic
        @JvmOverloads
        fun showConformDialog(activity: Activity, contentView: View, gravity: Int, isCanCancel: Boolean, onConformButtonClickListener: OnConformButtonClickListener?, onCancelButtonClickListener: OnCancelButtonClickListener?, wheelView: WheelView? = null): Dialog {
            // The cast needs the root of dialog_conform to be a LinearLayout, otherwise it throws
            // ClassCastException.
            val parentView = LayoutInflater.from(activity).inflate(R.layout.dialog_conform, null) as LinearLayout
            parentView.addView(contentView)
            val dialog = showDialog(activity, parentView, gravity, isCanCancel)
            // With a listener present the dialog is not dismissed here, so the listener must close
            // it; only a null listener gets the automatic dismiss.
            parentView.findViewById<View>(R.id.btn_conform).setOnClickListener {
                if (onConformButtonClickListener != null) {
                    // The wheel hook runs only when a wheelView was passed and the listener
                    // implements the wheel subinterface, and it always runs before
                    // onConformButtonClick.
                    if (wheelView != null && onConformButtonClickListener is OnWheelConformButtonClickListener) {
                        onConformButtonClickListener.onWheelChecked(wheelView)
                    }
                    onConformButtonClickListener.onConformButtonClick(dialog)
                } else if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            // Same rule as confirm: a non-null cancel listener owns dismissal.
            parentView.findViewById<View>(R.id.btn_cancel).setOnClickListener {
                if (onCancelButtonClickListener != null) {
                    onCancelButtonClickListener.onCancelButtonClick(dialog)
                } else if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            return dialog
        }

        /**
         * Shows the bean's showDataBean labels on a wheel at wheelViewPosition. Because a non-null
         * listener disables auto-dismiss, it must close the dialog itself; a null listener leaves
         * the plain dismiss behaviour.
         */
        fun <T> showWheelConformDialog(context: Activity, wheelDataBean: WheelDataBean<T>, onConformButtonClickListener: OnWheelConformButtonClickListener?) {
            val wheelView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_view, null)
            val chooseView = wheelView.findViewById<WheelView>(R.id.wheel_view)
            // Offset 3 is the same value given to every wheel in this file.
            chooseView.offset = 3
            chooseView.items = wheelDataBean.showDataBean
            chooseView.seletion = wheelDataBean.wheelViewPosition
            showConformDialog(context, wheelView, Gravity.BOTTOM, true, onConformButtonClickListener = onConformButtonClickListener, onCancelButtonClickListener = null, wheelView = chooseView)
        }

        /**
         * 显示自定义布局 dialog
         *
         * @param contentView 自定义布局
         * @param gravity     gravity
         */
        @JvmOverloads
        fun showDialog(activity: Activity?, contentView: View?, gravity: Int, isCanCancel: Boolean = true, width: Int = -1): Dialog {
            // Converts the Int width to the float encoding. With the default -1 it becomes
            // MATCH_PARENT; 0 gives WRAP_CONTENT; 600 falls through to 600 pixels. An Int of 1
            // hits the 1f case, so a width of exactly one pixel cannot be requested this way.
            return showDialog(activity, contentView, gravity, isCanCancel, width.toFloat(), 0f)
        }

        /**
         * Requires non-null activity and contentView; the !! operators throw otherwise. Width is a
         * code: negative fills, 0 wraps, 1 fills with 70% height, values between 0 and 1 are a
         * screen-width fraction, anything else is pixels.
         */
        fun showDialog(activity: Activity?, contentView: View?, gravity: Int, isCanCancel: Boolean, width: Float, height: Float): Dialog {
            val dialog = Dialog(activity!!, R.style.DialogStyle)
            dialog.setCanceledOnTouchOutside(isCanCancel)
            dialog.setCancelable(isCanCancel)
            dialog.setContentView(contentView!!)
            // Only asserts that the dialog has a window, throwing if it has none.
            dialog.window!!
            val params = dialog.window!!.attributes
            params.gravity = gravity
            if (width < 0) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            } else if (width == 0f) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else if (width == 1f) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                // This 70% height is replaced by the height argument when that is positive.
                params.height = formatInteger(SizeUtil.getHeight(activity) * 0.7)
            } else if (width > 0 && width < 1) {
                // Example: width 0.8f on a screen SizeUtil reports as 1080 wide gives 864.0,
                // turned into the pixel width by formatInteger.
                params.width = formatInteger(SizeUtil.getWidth(activity) * width)
            } else {
                params.width = width.toInt()
            }
            // Height is a fraction of SizeUtil's screen height; zero or negative leaves the
            // window's height as set above.
            if (height > 0) {
                params.height = formatInteger(SizeUtil.getHeight(activity) * height)
            }
            // The attributes are written back before show() so the gravity and size take effect.
            dialog.window!!.attributes = params
            dialog.show()
            return dialog
        }

        /**
         * @param beforeMonth 当前支持选择的月份跟今天向前月数
         * @param afterMonth  当前支持选择的月份跟今天向后月数
         */
        @JvmOverloads
        @JvmStatic
        fun getTimeChooseMethod(beforeMonth: Int, afterMonth: Int, wheelDataBean: WheelDataBean<DateTimeBean>): WheelDataBean<DateTimeBean> {
            // The data list is created or emptied so repeated calls do not append, but
            // wheelViewPosition is not reset. Both arguments are month offsets added to now, so a
            // past start needs a negative beforeMonth, e.g. -1 and 2. The start must not fall
            // after the end.
            if (wheelDataBean.dataBean == null) {
                wheelDataBean.dataBean = ArrayList()
            } else {
                wheelDataBean.dataBean?.clear()
            }
            val beginTimeInstance = Calendar.getInstance()
            beginTimeInstance.add(Calendar.MONTH, beforeMonth)
            val results = ArrayList<String>()
            val currentTimeInstance = Calendar.getInstance()
            currentTimeInstance.add(Calendar.MONTH, afterMonth)
            val currentYear = currentTimeInstance[Calendar.YEAR]
            val currentMonth = currentTimeInstance[Calendar.MONTH]
            val currentDate = currentTimeInstance[Calendar.DATE]
            // Do-while runs day by day and includes the end day, so even equal offsets yield one
            // entry.
            do {
                val year = beginTimeInstance[Calendar.YEAR]
                val month = beginTimeInstance[Calendar.MONTH]
                val dayOfMonth = beginTimeInstance[Calendar.DATE]
                // Calendar numbers Sunday as 1; minus one gives 0 for Sunday, mapped to 7 below,
                // so weekdays run Monday 1 to Sunday 7.
                val dayOfWeek = beginTimeInstance[Calendar.DAY_OF_WEEK] - 1
                // Month is stored 1-based while the loop compares Calendar's 0-based month.
                wheelDataBean.dataBean?.add(DateTimeBean(year, month + 1, dayOfMonth,
                        if (dayOfWeek == 0) 7 else dayOfWeek))
                val c = Calendar.getInstance()
                // Today's index is written only while the position is still 0, so a caller's
                // non-zero position survives. Example: start one month back with 30 days in that
                // month, and today lands at index 30.
                if (wheelDataBean.wheelViewPosition == 0 && dayOfMonth == c[Calendar.DAY_OF_MONTH] && month == c[Calendar.MONTH] && year == c[Calendar.YEAR]) {
                    wheelDataBean.wheelViewPosition = wheelDataBean.dataBean?.size!! - 1
                }
                // Labels use unpadded numbers followed by 年, 月 and 日, one per entry of dataBean at
                // the same index.
                results.add(StringBuilder().append(year).append("年").append(month + 1).append("月").append(dayOfMonth).append("日")
                        .toString())
                beginTimeInstance.add(Calendar.DATE, 1)
            } while (!(year == currentYear && month == currentMonth && dayOfMonth == currentDate))
            // showDataBean and dataBean are parallel lists: index i in one matches index i in the
            // other.
            wheelDataBean.showDataBean = results
            return wheelDataBean
        }

        @JvmStatic
        fun showChooseDataNoConformDialog(activity: Activity, array: Array<CharSequence>, chooseText: String?, onWheelViewListener: WheelView.OnWheelViewListener?) {
            // Same list chooser with no title row.
            showChooseDataNoConformDialog(activity, array, chooseText, null, onWheelViewListener)
        }

        /**
         * 直接点击数据section选中并消失单选数据dialog，常用语换编辑项
         *
         * @param array      列条目
         * @param chooseText 选中条目
         */
        @JvmStatic
        fun showChooseDataNoConformDialog(activity: Activity, array: Array<CharSequence>, chooseText: String?, titleText: String?, onWheelViewListener: WheelView.OnWheelViewListener?) {
            // Shown at the bottom, cancelable and full-width through showDialog's defaults.
            // Tapping a row reports its position and o2s text to the listener and closes the
            // dialog, so there is no confirm step.
            val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_no_conform, null)
            val dialog = showDialog(activity, contentView, Gravity.BOTTOM)
            val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            val adapter = ListDialogAdapter(activity, array, chooseText)
            recyclerView.adapter = adapter
            // More than eight rows fix the list height at eight row heights and the rest scroll.
            // Example: 12 rows with a 48 px row dimen give 384 px.
            if (array.size > 8) {
                val params = recyclerView.layoutParams
                params.height = 8 * activity.resources.getDimensionPixelSize(R.dimen.dialog_list_item_height)
            }
            // Without a title the title row keeps whatever visibility the layout gives it.
            if (titleText != null) {
                val tv_title = contentView.findViewById<TextView>(R.id.tv_title)
                tv_title.text = titleText
                val ll_title = contentView.findViewById<View>(R.id.ll_title)
                ll_title.visibility = View.VISIBLE
            }
            adapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
                override fun onItemClick(item: Any, position: Int) {
                    onWheelViewListener?.onSelected(position, o2s(item), null)
                    dialog.cancel()
                }
            })
            contentView.findViewById<View>(R.id.btn_cancel).setOnClickListener { dialog.cancel() }
        }

        /**
         * Centred dialog at the pixel width of dialog_width. Each null argument hides or keeps a
         * part: no cancelText hides the cancel button and divider, no message hides the detail
         * text, no inputHint hides the input, and a null title or submitText keeps the layout's
         * text. With autoDismiss false the buttons leave closing to the listeners.
         */
        fun showHintDialog(activity: Activity, title: String? = "提示", message: String? = null, inputHint: String? = null, cancelText: String? = null, submitText: String? = null, onConformButtonInputClickListener: OnConformButtonInputClickListener? = null, onCancelButtonClickListener: OnCancelButtonClickListener? = null, autoDismiss: Boolean = true): Dialog {
            val hintView = LayoutInflater.from(activity).inflate(R.layout.dialog_add_product_hint, null, false)
            val dialog = showDialog(activity, hintView, Gravity.CENTER, width = activity.resources.getDimensionPixelSize(R.dimen.dialog_width))
            if (cancelText == null) {
                hintView.findViewById<TextView>(R.id.mCancelButton).visibility = View.GONE
                hintView.findViewById<View>(R.id.mDividerView).visibility = View.GONE
            } else {
                hintView.findViewById<TextView>(R.id.mCancelButton).visibility = View.VISIBLE
                hintView.findViewById<View>(R.id.mDividerView).visibility = View.VISIBLE
                hintView.findViewById<TextView>(R.id.mCancelButton).text = cancelText
                hintView.findViewById<TextView>(R.id.mCancelButton).setOnClickListener {
                    onCancelButtonClickListener?.onCancelButtonClick(dialog)
                    if (autoDismiss) {
                        dialog.cancel()
                    }
                }
            }
            hintView.findViewById<TextView>(R.id.mDetailText).visibility = if (message == null) View.GONE else View.VISIBLE
            if (message != null) {
                hintView.findViewById<TextView>(R.id.mDetailText).text = message
            }
            hintView.findViewById<EditText>(R.id.mEditText).visibility = if (inputHint == null) View.GONE else View.VISIBLE
            if (inputHint != null) {
                hintView.findViewById<EditText>(R.id.mEditText).hint = inputHint
            }
            if (title != null) {
                hintView.findViewById<TextView>(R.id.mTitleTextView).text = title
            }
            if (submitText != null) {
                hintView.findViewById<TextView>(R.id.mConfirmButton).text = submitText
            }
            hintView.findViewById<TextView>(R.id.mConfirmButton).setOnClickListener {
                // The input text is read at click time, and it is read even when the field was
                // hidden.
                onConformButtonInputClickListener?.onConformButtonClick(dialog,
                        hintView.findViewById<EditText>(R.id.mEditText).text.toString())
                if (autoDismiss) {
                    dialog.cancel()
                }
            }
            return dialog
        }

        /**
         * Labels of the 30-day months, matched as text against the month wheel's "${i}月" items.
         */
        private val pingMonth = arrayOf("4月", "6月", "9月", "11月")
        /**
         * Written when a date dialog opens and whenever its year wheel changes; opening a second
         * date dialog overwrites the value the first one reads.
         */
        var isLeapYear = false

        /**
         * @param dataType         日期类型
         * @param datePickListener 确定事件
         */
        fun showDateDialog(activity: Activity?, startYear: Int, endYear: Int, dataType: DateType?, datePickListener: OnDatePickListener?) {
            // A null activity returns without showing anything.
            if (activity == null) {
                return
            }
            // Column width defaults to a third of the screen and is reset per DateType below.
            var width = SizeUtil.getWidth(activity) / 3
            var yearStart = startYear
            val yearEnd = endYear
            val now = Calendar.getInstance()
            val nowYear = now.get(Calendar.YEAR)
            val nowMonth = now.get(Calendar.MONTH) + 1
            val nowDay = now.get(Calendar.DAY_OF_MONTH)
            // 所有年
            val yearValueList = ArrayList<String>()
            // 月
            val monthList = ArrayList<String>()
            // 日
            val dayList = ArrayList<String>()
            // These lists are new, so each size check always passes.
            if (yearValueList.size == 0) {
                // Values of 0 or below count from this year: -10 becomes this year minus 10. End
                // values under 1000 also count from this year, so 5 means five years ahead, while
                // a start of 1 to 999 stays absolute.
                if (yearStart <= 0) {
                    yearStart += nowYear
                }
                var yearEnd1 = yearEnd
                // 如果小于1000，说明传入的是相对年的时间
                if (yearEnd1 < 1000) {
                    yearEnd1 += nowYear
                }
                if (yearEnd1 >= yearStart) {
                    // Years are listed newest first; an end before the start leaves the list
                    // empty.
                    for (i in yearEnd1 downTo yearStart) {
                        yearValueList.add(i.toString() + "年")
                    }
                }
            }
            if (monthList.size == 0) {
                for (i in 1..12) {
                    monthList.add("${i}月")

                }
            }
            if (dayList.size == 0) {
                for (i in 1..31) {
                    dayList.add("${i}日")
                }
            }
            val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_accounting_date, null)
            // 年
            val year = contentView.findViewById<WheelView>(R.id.year)
            // 月
            val month = contentView.findViewById<WheelView>(R.id.month)
            // 日
            val date = contentView.findViewById<WheelView>(R.id.date)
            // 时
            val hour = contentView.findViewById<WheelView>(R.id.hour)
            // 分
            val minute = contentView.findViewById<WheelView>(R.id.minute)
            // A null type skips every branch, so the day column keeps the layout's visibility,
            // widths stay at a third, and confirm only closes the dialog.
            if (dataType != null) {
                when (dataType) {
                    DateType.YEAR_MONTH_DATE_TIME -> {
                        date.visibility = View.VISIBLE
                        // Five columns share the width when time is shown.
                        width = SizeUtil.getWidth(activity) / 5
                        hour.visibility = View.VISIBLE
                        minute.visibility = View.VISIBLE
                        val hours = ArrayList<String>()
                        val minutes = ArrayList<String>()
                        for (i in 0..23) {
                            hours.add(o2s(i))
                        }
                        for (i in 0..59) {
                            minutes.add(o2s(i))
                        }
                        val nowHour = now[Calendar.HOUR_OF_DAY]
                        val nowMinute = now[Calendar.MINUTE]
                        hour.offset = 3
                        hour.items = hours
                        // Hour and minute lists start at 0, so each value equals its own index.
                        if (nowHour < hours.size) {
                            hour.seletion = nowHour
                        } else {
                            hour.seletion = 0
                        }
                        val params = hour.layoutParams as LinearLayout.LayoutParams
                        params.width = width
                        hour.layoutParams = params
                        minute.offset = 3
                        minute.items = minutes
                        if (nowMinute < minutes.size) {
                            minute.seletion = nowMinute
                        } else {
                            minute.seletion = 0
                        }
                        (minute.layoutParams as LinearLayout.LayoutParams).width = width
                        minute.layoutParams = params
                    }
                    DateType.YEAR_MONTH_DATE -> {
                        date.visibility = View.VISIBLE
                        width = SizeUtil.getWidth(activity) / 3
                    }
                    DateType.YEAR_MONTH -> {
                        width = SizeUtil.getWidth(activity) / 2
                        date.visibility = View.GONE
                    }
                    // 默认三级联动
                    else -> {
                    }
                }
            }
            year.offset = 3
            year.items = yearValueList
            // indexOf gives -1 when this year is outside the range; coercing to 0 then selects the
            // first, newest year.
            val yearIndex = yearValueList.indexOf("${nowYear}年").coerceAtLeast(0)
            year.seletion = yearIndex
            val shownYear = yearValueList.getOrNull(yearIndex)?.let { formatInteger(it.substring(0, it.length - 1)) } ?: nowYear
            // Gregorian rule: divisible by 4 but not 100, or by 400. Example: 1900 is not leap,
            // 2000 is.
            isLeapYear = (shownYear % 4 == 0 && shownYear % 100 != 0) || shownYear % 100 == 0 && shownYear % 400 == 0
            var params = year.layoutParams as LinearLayout.LayoutParams
            params.width = width
            year.layoutParams = params
            month.offset = 3
            month.items = monthList
            // Labels start at "1月", so month n sits at index n-1.
            month.seletion = nowMonth - 1
            params = month.layoutParams as LinearLayout.LayoutParams
            params.width = width
            month.layoutParams = params
            // Picking a year recomputes the leap flag and returns month and day to their first
            // entries.
            year.setOnWheelViewListener(object : WheelView.OnWheelViewListener {
                override fun onSelected(selectedIndex: Int, item: String?, wheelView: WheelView?) {
                    val selectYear = formatInteger(year.seletedItem.substring(0, year.seletedItem.length - 1))
                    // 闰年规则
                    isLeapYear = (selectYear % 4 == 0 && selectYear % 100 != 0) || selectYear % 100 == 0 && selectYear % 400 == 0
                    month.items = monthList
                    month.seletion = 0
                    date.seletion = 0
                }
            })
            // Rebuilds the day list for the picked month: 29 or 28 for February by isLeapYear, 30
            // for the pingMonth labels, 31 otherwise, then selects day 1.
            month.setOnWheelViewListener(object : WheelView.OnWheelViewListener {
                override fun onSelected(selectedIndex: Int, item: String?, wheelView: WheelView?) {
                    val selectMonth = month.seletedItem
                    dayList.clear()
                    if ("2月" == selectMonth) {
                        if (isLeapYear) {
                            dayList.addAll(setDateNum(29))
                            date.items = dayList
                        } else {
                            dayList.addAll(setDateNum(28))
                            date.items = dayList
                        }
                    } else {
                        // The month labels are compared as text, so this check depends on the
                        // labels being built as "${i}月" above.
                        if (listOf(*pingMonth).contains(selectMonth)) {
                            dayList.addAll(setDateNum(30))
                            date.items = dayList
                        } else {
                            dayList.addAll(setDateNum(31))
                            date.items = dayList
                        }
                    }
                    date.seletion = 0
                }
            })
            // YEAR_MONTH hides the day wheel, so its list is only filled when the wheel shows.
            if (date.visibility == View.VISIBLE) {
                date.offset = 3
                dayList.clear()
                // Day count for the current month uses the leap flag of the initially shown year.
                // Example: February in a non-leap year gives 28 entries.
                dayList.addAll(setDateNum(if (nowMonth == 2) (if (isLeapYear) 29 else 28) else if (pingMonth.contains("${nowMonth}月")) 30 else 31))
                date.items = dayList
                // The day starts at today's index in the shown month's list.
                date.seletion = minOf(nowDay, dayList.size) - 1
                params = date.layoutParams as LinearLayout.LayoutParams
                params.width = width
                date.layoutParams = params
            }
            // Confirm sends the selected label strings with their 年/月/日 suffixes, not numbers,
            // then always cancels. Cancel has no listener, so it just dismisses.
            showConformDialog(activity, contentView, Gravity.BOTTOM, true,
                    onConformButtonClickListener = object : OnConformButtonClickListener {
                override fun onConformButtonClick(dialog: Dialog?) {
                    if (datePickListener != null && dataType != null) {
                        when (dataType) {
                            DateType.YEAR_MONTH_DATE -> {
                                datePickListener.onSelect(year.seletedItem, month.seletedItem, date.seletedItem)
                            }
                            DateType.YEAR_MONTH_DATE_TIME -> {
                                datePickListener.onSelect(year.seletedItem, month.seletedItem, date.seletedItem)
                                // Time values go out only when the listener also implements
                                // OnTimePickListener.
                                if (datePickListener is OnTimePickListener) {
                                    datePickListener.onTimeSelect(hour.seletedItem, minute.seletedItem)
                                }
                            }
                            DateType.YEAR_MONTH -> {
                                // YEAR_MONTH has no day column, so the date argument is null.
                                datePickListener.onSelect(year.seletedItem, month.seletedItem, null)
                            }
                            else -> {
                            }
                        }
                    }
                    dialog?.cancel()
                }
            }, onCancelButtonClickListener = null)
        }

        /**
         * Returns labels "1日" through "i日" in a new list each call, so the size check always
         * passes; i below 1 gives an empty list.
         */
        private fun setDateNum(i: Int): ArrayList<String> {
            val dayList = ArrayList<String>()
            if (dayList.size == 0) {
                for (j in 1..i) {
                    dayList.add("${j}日")
                }
            }
            return dayList
        }
    }
    /**
     * Gets the shown dialog; when set, closing it is the implementer's job in showConformDialog.
     */
    interface OnCancelButtonClickListener {
        fun onCancelButtonClick(dialog: Dialog?)
    }

    /**
     * In showConformDialog a set listener replaces the automatic dismiss, so it must close the
     * dialog.
     */
    interface OnConformButtonClickListener {
        fun onConformButtonClick(dialog: Dialog?)
    }

    /**
     * input is the text field's content when confirm is pressed, whether or not the field was
     * shown.
     */
    interface OnConformButtonInputClickListener {
        fun onConformButtonClick(dialog: Dialog?, input: String?)
    }

    /**
     * onWheelChecked receives the wheel just before onConformButtonClick, and only when
     * showConformDialog was given that wheel.
     */
    interface OnWheelConformButtonClickListener : OnConformButtonClickListener {
        fun onWheelChecked(wheelView: WheelView)
    }

    /**
     * Values are wheel labels with their suffixes; date is null for YEAR_MONTH.
     */
    interface OnDatePickListener {
        fun onSelect(year: String?, month: String?, date: String?)
    }

    /**
     * Hour and minute come as the o2s text of the chosen integers.
     */
    interface OnTimePickListener : OnDatePickListener {
        fun onTimeSelect(hour: String?, minute: String?)
    }

    /**
     * Chooses the picker's columns and which values confirm reports.
     */
    enum class DateType {
        // 年月
        YEAR_MONTH,

        // 年月日
        YEAR_MONTH_DATE,

        // 年月日时分
        YEAR_MONTH_DATE_TIME
    }
}
