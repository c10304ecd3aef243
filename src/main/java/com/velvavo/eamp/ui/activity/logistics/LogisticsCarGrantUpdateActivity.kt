/*
 * Lets the user change the start and end times of a car authorization entry for a place, then
 * returns the updated entry to the caller. initView reads the place and the entry from the intent
 * extras, shows the entry's times and copies them into mCurrentStartTime and mCurrentEndTime. The
 * date dialogs then overwrite those two fields through the TimeChooseAdapter listeners. The right
 * button checks the order of the times and submits both the old and the new times through the view
 * model. Only when itemBean emits are the new times copied into the entry, and the activity
 * returns RESULT_OK.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.bean.CarIdentifyBean
import com.velvavo.eamp.bean.CarIdentifyBean.ContentsBean
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.ui.activity.logistics.adapter.TimeChooseAdapter
import com.velvavo.eamp.ui.activity.logistics.adapter.TimeChooseAdapter.OnTimeChooseListener
import com.velvavo.eamp.viewmodel.LogisticsCarPlaceViewModel

class LogisticsCarGrantUpdateActivity : BaseActivity<LogisticsCarPlaceViewModel>() {
    private var data: CarIdentifyBean.ContentsBean? = null
    private var mCurrentPlaceBean: LocationPlaceBean? = null
    private var mStartTimeTextView: TextView? = null
    private var mStartTimeChooseAdapter: TimeChooseAdapter? = null
    private var mEndTimeTextView: TextView? = null
    private var mEndTimeChooseAdapter: TimeChooseAdapter? = null
    /**
     * Pending timestamp strings that are sent as the new period. They start as the entry's own
     * times, so submitting without opening a dialog sends the times unchanged.
     */
    private var mCurrentStartTime: String? = null
    private var mCurrentEndTime: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_car_grant_update)
        setViewModel(this,LogisticsCarPlaceViewModel::class.java)

    }

    override fun initView() {
        setTitleText("修改有效期")
        setRightBtnText("完成")
        // Both extras are required, because the non-null casts fail if "currentPlace" or "data" is
        // absent.
        mCurrentPlaceBean = intent.getSerializableExtra("currentPlace") as LocationPlaceBean
        data = intent.getSerializableExtra("data") as ContentsBean
        mStartTimeTextView = findViewById(R.id.tv_start_time)
        mEndTimeTextView = findViewById(R.id.tv_end_time)
        mStartTimeChooseAdapter = TimeChooseAdapter(mStartTimeTextView, object : OnTimeChooseListener {
            override fun onTimeChoose(textview: TextView?, timestamp: String) {
                mCurrentStartTime = timestamp
            }
        })
        mEndTimeChooseAdapter = TimeChooseAdapter(mEndTimeTextView, object : OnTimeChooseListener {
            override fun onTimeChoose(textview: TextView?, timestamp: String) {
                mCurrentEndTime = timestamp
            }
        })

        setOnClickListener(R.id.ll_start_time, R.id.ll_end_time)
        data?.let {
            mStartTimeTextView?.text = StrUtils.formatTimeForSecond(StrUtils.formatLong(it.startTimeLong))
            mEndTimeTextView?.text = StrUtils.formatTimeForSecond(StrUtils.formatLong(it.endTimeLong))
            mCurrentStartTime = it.startTimeLong
            mCurrentEndTime = it.endTimeLong
        }
        // Fires after the view model publishes the saved item. Only the two time fields are copied
        // into data, so every other field of the entry stays as it was passed in.
        mViewModel?.itemBean?.observe(this, object : Observer<ContentsBean> {
            override fun onChanged(bean: ContentsBean) {
                // 修改信息成功
                data?.startTimeLong = bean.startTimeLong
                data?.endTimeLong = bean.endTimeLong
                val intent = Intent()
                intent.putExtra("data", data)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_start_time -> {
                // The selected time reaches mCurrentStartTime through this adapter's listener, not
                // through this method.
                DialogUtils.showDateDialog(this, 0, 10, DialogUtils.DateType.YEAR_MONTH_DATE_TIME, mStartTimeChooseAdapter)
            }
            R.id.ll_end_time -> {
                DialogUtils.showDateDialog(this, 0, 10, DialogUtils.DateType.YEAR_MONTH_DATE_TIME, mEndTimeChooseAdapter)
            }
            else -> {
            }
        }
    }

    override fun onRightButtonClicked() {
        // Only a strictly earlier end is rejected. An end equal to the start passes, for example
        // start 1000 and end 1000, while an end of 999 is refused.
        if (StrUtils.formatLong(mCurrentEndTime) < StrUtils.formatLong(mCurrentStartTime)) {
            ToastUtil.showToast("结束时间必须大于开始时间")
            return
        }
        data?.let {
            // The old times come from data and the new ones from the pending fields. The !!
            // operators require the place id, entry id, carId and both old times to be non-null.
            mViewModel?.parkingManageDelayAuthorize(mCurrentPlaceBean?.id!!,
                    it.id!!, it.carId!!, it.startTimeLong!!, it.endTimeLong!!, mCurrentStartTime!!, mCurrentEndTime!!)
        }


    }


}
