package com.velvavo.eamp.ui.activity.main.home

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.HomeSchedulesBean
import com.velvavo.eamp.viewmodel.WorkViewModel
import core.eamp.cc.base.utils.DateUtil
import kotlinx.android.synthetic.main.activity_schedules.*

/**
 * Detail of one schedule entry, opened from the home calendar (HomeAdapter) with the entry under
 * "data"; its currentTime is the day chosen there. The delete button removes the schedule; for a
 * repeating one the user picks this occurrence only or the whole series. The screen then closes
 * with result -1 (through the view model's finish stream). An event without a repeat mode, or with
 * the repeat dictionary's "none", is a one-off.
 */
class SchedulesDetailActivity : BaseActivity<WorkViewModel>() {

    private var data: HomeSchedulesBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedules)
        setViewModel(this, WorkViewModel::class.java)
    }

    override fun initView() {
        // Without the "data" extra the screen keeps its empty layout and no delete handler is set.
        data = intent.getSerializableExtra("data") as HomeSchedulesBean?
        val bean = data ?: return
        mSchedulesContent.text = StrUtils.o2s(bean.content)
        mStartTimeTextView.text = DateUtil.getDateTimeWithoutSecond(bean.startTime)
        // Remind and repeat first show the raw values; initData swaps in the dictionary names when
        // they arrive.
        mRemindTextView.text = StrUtils.o2s(bean.remindTime)
        mRepeatTextView.text = StrUtils.o2s(bean.repeatMode)

        mDeleteSchedules.setOnClickListener {
            // A schedule without an id cannot be deleted, so the tap does nothing.
            val id = bean.id ?: return@setOnClickListener
            val builder = AlertDialog.Builder(this).setTitle("删除日程")
            // A one-off gets a yes/no confirmation. A repeating schedule gets a choice between
            // this occurrence and the whole series.
            if (StrUtils.isEmpty(bean.repeatMode) || bean.repeatMode == "none") {
                builder.setMessage("确定删除该日程？")
                    .setPositiveButton("确定") { _, _ -> mViewModel?.deleteSchedules(id) }
                    .setNegativeButton("取消", null)
            } else {
                // No message is set on this branch: an AlertDialog with a message does not show
                // its item list.
                builder.setItems(arrayOf<CharSequence>("仅删除此次", "删除全部")) { _, which ->
                    if (which == 0) {
                        // Only the occurrence on the day picked in the calendar (currentTime) is
                        // cancelled; the series stays.
                        mViewModel?.cancelSchedules(id, bean.currentTime)
                    } else {
                        mViewModel?.deleteSchedules(id)
                    }
                }
            }
            builder.show()
        }
    }

    /**
     * The remind and repeat values are shown by their dictionary names once the dictionaries
     * arrive.
     */
    override fun initData() {
        val bean = data ?: return
        mViewModel?.schedulesRemindTypeList?.observe(this, Observer {
            // Values are compared as text. If no entry matches, the raw value stays on screen.
            it.firstOrNull { map -> StrUtils.o2s(map["value"]) == bean.remindTime }?.let { map ->
                mRemindTextView.text = StrUtils.o2s(map["name"])
            }
        })
        mViewModel?.schedulesRepeatTypeList?.observe(this, Observer {
            it.firstOrNull { map -> StrUtils.o2s(map["value"]) == bean.repeatMode }?.let { map ->
                mRepeatTextView.text = StrUtils.o2s(map["name"])
            }
        })
        mViewModel?.getUdpV1Dictionaries()
    }
}
