/*
 * Builds a form for entering a schedule's content, start time, reminder and repeat options, and
 * submits it through WorkViewModel. It is in edit mode when the intent carries a serialized
 * HomeSchedulesBean under "data", and in create mode otherwise. initView wires the click handlers
 * and pre-fills edit-mode values. initData builds the start-time wheel lists, observes the remind
 * and repeat dictionary lists, and then requests them. Choices are kept as indexes into the name
 * and value arrays, and the right title-bar button validates those indexes before submitting.
 */
package com.velvavo.eamp.ui.activity.main.home

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.view.WheelView
import com.velvavo.eamp.bean.HomeSchedulesBean
import com.velvavo.eamp.viewmodel.WorkViewModel
import core.eamp.cc.base.utils.DateUtil
import kotlinx.android.synthetic.main.activity_schedules_add.*
import java.util.Calendar

class SchedulesAddActivity : BaseActivity<WorkViewModel>() {

    /**
     * 0 means create mode and 1 means edit mode; the only effect here is the right button's label.
     */
    private var type = 0
    private var data: HomeSchedulesBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedules_add)
        setViewModel(this, WorkViewModel::class.java)
    }

    override fun initView() {
        // type is assigned inside each branch, so it is already set when the button label is
        // chosen just below.
        data = if (intent.hasExtra("data")) {
            type = 1
            intent.getSerializableExtra("data") as HomeSchedulesBean
        } else {
            type = 0
            null
        }

        mTitleBar?.setLeftTitleText("首页")
        mTitleBar?.setRightBtnText(if (type == 0) "提交" else "保存")

        mStartTimeLayout.setOnClickListener {
            showChooseTimeDialog()
        }

        mRemindTimeLayout.setOnClickListener {
            // reMindValue is only filled by the dictionary observer, so until that data arrives
            // the built-in default labels cannot be picked.
            if (reMindValue == null) {
                showToast("未获取到提醒设置")
                return@setOnClickListener
            }
            DialogUtils.showChooseDataNoConformDialog(this@SchedulesAddActivity,
                reMind,
                if (mRemindTimeSelectIndex > 0 && reMind.size > mRemindTimeSelectIndex) reMind[mRemindTimeSelectIndex].toString() else null,
                "提醒设置",
                object : WheelView.OnWheelViewListener {
                    override fun onSelected(selectedIndex: Int, item: String, view: WheelView?) {
                        mRemindTextView.text = reMind[selectedIndex]
                        mRemindTimeSelectIndex = selectedIndex
                    }
                })
        }

        mRepeatTimeLayout.setOnClickListener {
            if(rePeatValue == null){
                showToast("未获取到重复设置")
                return@setOnClickListener
            }
            DialogUtils.showChooseDataNoConformDialog(this@SchedulesAddActivity,
                rePeat,
                if (mRepeatTimeSelectIndex > 0 && rePeat.size > mRepeatTimeSelectIndex) rePeat[mRepeatTimeSelectIndex].toString() else null,
                "重复设置",
                object : WheelView.OnWheelViewListener {
                    override fun onSelected(selectedIndex: Int, item: String, view: WheelView?) {
                        mRepeatTextView.text = rePeat[selectedIndex]
                        mRepeatTimeSelectIndex = selectedIndex
                    }
                })
        }

        // In edit mode the stored start time and content are shown, while the repeat and remind
        // labels wait for the dictionary observers to match them.
        data?.let { data ->
            mStartTime = data.startTime
            mStartTimeTextView.text = DateUtil.getDateTimeWithoutSecond(mStartTime)
            mSchedulesEditText.setText(StrUtils.o2s(data.content))
        }
    }

    override fun initData() {
        // Selectable days range from one year before to one year after today
        val calendar = Calendar.getInstance()
        // Stepping back 366 days lets the loop add one day before each entry, so i = -365 lands on
        // today minus 365 and i = 0 lands on today.
        calendar.add(Calendar.DAY_OF_MONTH, -366)

        // This produces 731 entries with today at index 365, which equals dayStringList.size / 2,
        // the dialog's default day.
        for (i in -365..365) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            dayList.add(calendar.timeInMillis)
            if (i == 0) {
                dayStringList.add("今天")
            } else {
                dayStringList.add(
                    "${calendar.get(
                        Calendar.YEAR
                    ).rem(2000)}年${calendar.get(Calendar.MONTH) + 1}月${
                        calendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    }日 周${week[calendar.get(Calendar.DAY_OF_WEEK) - 1]}"
                )
            }
        }

        for (i in 0 .. 23) {
            // Single digits get a leading zero, giving "00" to "23".
            hourList.add((if (i >= 10) "" else "0") + i)
        }

        for (i in 0 .. 11) {
            // There are 12 steps of five minutes, giving "00", "05" up to "55".
            val minute = i * 5
            minuteList.add((if (minute >= 10) "" else "0") + minute)
        }

        mViewModel?.schedulesRepeatTypeList?.observe(this, Observer {
            // The observer replaces the default labels, and names and values share indexes, so one
            // selected index serves both arrays.
            rePeat = it.map { map-> StrUtils.o2s(map["name"]) }.toTypedArray<CharSequence>()
            rePeatValue = it.map { map-> StrUtils.o2s(map["value"]) }.toTypedArray()
            data?.let { bean ->
                it.firstOrNull {map-> map["value"] == bean.repeatMode }?.let { map ->
                    mRepeatTimeSelectIndex = it.indexOf(map)
                    mRepeatTextView.text = StrUtils.o2s(map["name"])
                }
            }
        })

        mViewModel?.schedulesRemindTypeList?.observe(this, Observer {
            reMind = it.map { map->  StrUtils.o2s(map["name"]) }.toTypedArray<CharSequence>()
            reMindValue = it.map { map->  StrUtils.o2s(map["value"]) }.toTypedArray()
            data?.let { bean ->
                it.firstOrNull {map-> map["value"] == bean.remind.toString() }?.let { map ->
                    mRemindTimeSelectIndex = it.indexOf(map)
                    mRemindTextView.text = StrUtils.o2s(map["name"])
                }
            }
        })

        // The fetch is requested after both observers are registered, so their results are
        // received.
        mViewModel?.getUdpV1Dictionaries()
    }

    private var reMindValue: Array<String>? = null
    private var rePeatValue: Array<String>? = null

    private val week = arrayOf("日", "一", "二", "三", "四", "五", "六")
    private var rePeat = arrayOf<CharSequence>("每天", "每周", "每月", "每年")
    private var reMind = arrayOf<CharSequence>("前5分钟", "前10分钟", "前15分钟", "前20分钟")

    private val dayList = ArrayList<Long>()
    private val dayStringList = ArrayList<String>()
    private val hourList = ArrayList<String>()
    private val minuteList = ArrayList<String>()

    private var mStartTime = 0L
    /**
     * -1 means nothing is chosen yet. A non-negative index can only come from the dialogs or
     * observers, both of which run after the value arrays are filled.
     */
    private var mRemindTimeSelectIndex: Int = -1
    private var mRepeatTimeSelectIndex: Int = -1

    private fun showChooseTimeDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_schedules_choose_start_time, null, false)
        val wheelViewDay = view.findViewById<WheelView>(R.id.wheel_view_day)
        val wheelViewHour = view.findViewById<WheelView>(R.id.wheel_view_hour)
        val wheelViewMinute = view.findViewById<WheelView>(R.id.wheel_view_minute)
        // All three wheels open at today, 00:00, whatever time was chosen before or loaded in edit
        // mode.
        wheelViewDay.offset = 2
        wheelViewDay.setSelectColor(Color.parseColor("#4769FF"))
        wheelViewDay.setItems(dayStringList)
        wheelViewDay.setSeletion(dayStringList.size / 2)

        wheelViewHour.offset = 2
        wheelViewHour.setSelectColor(Color.parseColor("#4769FF"))
        wheelViewHour.setItems(hourList)
        wheelViewHour.setSeletion(0)

        wheelViewMinute.offset = 2
        wheelViewMinute.setSelectColor(Color.parseColor("#4769FF"))
        wheelViewMinute.setItems(minuteList)
        wheelViewMinute.setSeletion(0)

        DialogUtils.showConformDialog(this@SchedulesAddActivity,
            view,
            Gravity.BOTTOM,
            true,
            object : DialogUtils.OnConformButtonClickListener {
                override fun onConformButtonClick(dialog: Dialog?) {
                    val calendar = Calendar.getInstance()
                    // The chosen day keeps the current time of day from when initData ran, so
                    // hour, minute and second are overwritten here and milliseconds are left as
                    // they are.
                    calendar.timeInMillis = dayList[wheelViewDay.seletedIndex]
                    // For example, index 9 on the hour wheel gives "09", which formatInteger turns
                    // into 9.
                    calendar.set(Calendar.HOUR_OF_DAY, StrUtils.formatInteger(hourList[wheelViewHour.seletedIndex]))
                    calendar.set(Calendar.MINUTE, StrUtils.formatInteger(minuteList[wheelViewMinute.seletedIndex]))
                    calendar.set(Calendar.SECOND, 0)
                    mStartTime = calendar.timeInMillis
                    mStartTimeTextView.text = DateUtil.getDateTimeWithoutSecond(calendar.timeInMillis)
                    dialog?.dismiss()
                }
            },
            null
        )
    }

    override fun onRightButtonClicked() {
        // The checks run in form order: content, start time, reminder, then repeat. Only the first
        // failure is reported.
        if (StrUtils.isEmpty(mSchedulesEditText.text.toString())) {
            showToast("请输入日程内容")
            return
        }
        // mStartTime starts at 0, so this rejects a form where no time was picked and no bean
        // supplied one.
        if(mStartTime <= 0){
            showToast("请选择开始时间")
            return
        }
        if(mRemindTimeSelectIndex < 0){
            showToast("请选择提醒设置")
            return
        }
        if(mRepeatTimeSelectIndex < 0){
            showToast("请选择重复设置")
            return
        }

        // The selected indexes are turned into dictionary values rather than the display names.
        // The same call is made in create and edit mode.
        mViewModel?.addAppSchedules(
            mSchedulesEditText.text.toString(),
            mStartTime,
            reMindValue!![mRemindTimeSelectIndex],
            rePeatValue!![mRepeatTimeSelectIndex]
        )
    }
}
