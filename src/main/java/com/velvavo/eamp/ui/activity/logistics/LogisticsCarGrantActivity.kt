/*
 * Shows a screen that either collects a new vehicle parking authorization or shows an existing
 * one, chosen by the int extra "type". initView reads the intent extras, asks the view model for
 * car types and fills the type lists from its observer. Picker dialogs write the chosen place,
 * type and times into fields, which onRightButtonClicked checks in order before calling
 * parkingManageAddAuthorize. In detail mode, setDataIn shows the record, and an expired record
 * opens an update screen whose result replaces mCarData and redraws it.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.bean.WheelDataBean
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.base.view.WheelView
import com.velvavo.eamp.bean.CarIdentifyBean
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.ui.activity.logistics.adapter.TimeChooseAdapter
import com.velvavo.eamp.viewmodel.LogisticsCarPlaceViewModel

class LogisticsCarGrantActivity : BaseActivity<LogisticsCarPlaceViewModel>() {

    /**
     * 0 gives the editable form and 1 the read-only detail view; any other value matches neither
     * branch in initView, so no click listeners or mode-specific visibility are set.
     */
    private var type: Int? = 0

    private var mCarNoTextView: TextView? = null
    private var mCarNoEditTextView: EditText? = null
    private var mCarNameTextView: TextView? = null
    private var mCarNameEditTextView: EditText? = null

    private var mCarPlaceTextView: TextView? = null
    private var mCarTypeTextView: TextView? = null
    private var mStartTimeTextView: TextView? = null
    private var mEndTimeTextView: TextView? = null
    private var mSpaceView: View? = null
    private var mUpdateView: View? = null

    /**
     * Set only by the place wheel picker, while mCurrentPlace comes from the intent and is only
     * forwarded to the update screen.
     */
    private var mCurrentChoosePlace: LocationPlaceBean? = null
    private var mCurrentPlace: LocationPlaceBean? = null
    private var mPlaceList: ArrayList<LocationPlaceBean>? = null
    /**
     * Index-parallel to mPlaceList, so a wheel index picked from these strings maps straight back
     * to a bean.
     */
    private var mPlaceStringList: ArrayList<String> = ArrayList()
    private var mCarTypeList: ArrayList<LocationPlaceBean> = ArrayList()
    /**
     * Index-parallel to mCarTypeList for the same wheel index lookup.
     */
    private var mCarTypeStringList: ArrayList<String> = ArrayList()

    private var mStartTimeChooseAdapter: TimeChooseAdapter? = null
    private var mEndTimeChooseAdapter: TimeChooseAdapter? = null

    /**
     * Timestamp strings delivered by the TimeChooseAdapter callbacks; they stay null until a time
     * is picked, which the save checks catch.
     */
    private var mCurrentStartTime: String? = null
    private var mCurrentEndTime: String? = null
    private var mCurrentChooseCarType: LocationPlaceBean? = null

    /**
     * Record shown in detail mode; it is replaced when the update screen returns a result.
     */
    private var mCarData: CarIdentifyBean.ContentsBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_car_grant)
        setViewModel(this, LogisticsCarPlaceViewModel::class.java)
    }

    override fun initView() {
        // A missing extra falls back to 0, the editable mode.
        type = intent.getIntExtra("type",0)
        mStartTimeTextView = findViewById(R.id.tv_start_time)
        mEndTimeTextView = findViewById(R.id.tv_end_time)
        mSpaceView = findViewById(R.id.view_space)
        // Default layout is spacer shown and update entry hidden; setDataIn may swap these for an
        // expired record.
        mSpaceView?.visibility = View.VISIBLE
        mUpdateView = findViewById(R.id.fl_update)
        mUpdateView?.visibility = View.GONE
        mCarPlaceTextView = findViewById(R.id.tv_car_place)
        mCarNoEditTextView = findViewById(R.id.et_card_no)
        mCarNoTextView = findViewById(R.id.tv_card_no)
        mCarNameTextView = findViewById(R.id.tv_name)
        mCarNameEditTextView = findViewById(R.id.et_name)
        mCarTypeTextView = findViewById(R.id.tv_car_type)
        // Each adapter is bound to its own TextView and stores the picked timestamp in its own
        // field, so start and end never overwrite each other.
        mStartTimeChooseAdapter = TimeChooseAdapter(mStartTimeTextView, object : TimeChooseAdapter.OnTimeChooseListener {
            override fun onTimeChoose(textview: TextView?, timestamp: String) {
                mCurrentStartTime = timestamp
            }
        })
        mEndTimeChooseAdapter = TimeChooseAdapter(mEndTimeTextView, object : TimeChooseAdapter.OnTimeChooseListener {
            override fun onTimeChoose(textview: TextView?, timestamp: String) {
                mCurrentEndTime = timestamp
            }
        })
        // Each extra is cast to a nullable type, so a missing extra leaves the field null.
        mCurrentPlace = intent.getSerializableExtra("currentPlace") as LocationPlaceBean?
        mPlaceList = intent.getSerializableExtra("list") as ArrayList<LocationPlaceBean>?
        if (mPlaceList != null)
            // Uses bean.name!!, so a place with a null name throws here.
            for (bean in mPlaceList!!)
                mPlaceStringList.add(bean.name!!)
        mCarData = intent.getSerializableExtra("data") as CarIdentifyBean.ContentsBean?
        mViewModel?.parkingManageQueryCarTypeList()
        mViewModel?.carType?.observe(this, Observer { beanList ->
            if (beanList != null) {
                mCarTypeList.clear()
                mCarTypeList.addAll(beanList)
                for (bean in mCarTypeList)
                    mCarTypeStringList.add(StrUtils.o2s(bean.name))
            }
        })

        when (type) {
            0 -> {
                // The picker rows get click handlers only in this mode, so the detail view cannot
                // edit them.
                setOnClickListener(R.id.ll_car_place, R.id.ll_car_type, R.id.ll_start_time, R.id.ll_end_time)
                mCarNoTextView?.visibility = View.GONE
                mCarNameTextView?.visibility = View.GONE
                mCarNoEditTextView?.visibility = View.VISIBLE
                mCarNameEditTextView?.visibility = View.VISIBLE
                setTitleText("新增授权")
                setRightBtnText("保存")
                // Any emission of isFinish closes the screen, whatever its value; this observer
                // exists only in the editable mode.
                mViewModel?.isFinish?.observe(this, Observer {
                    finish()
                })
            }
            1 -> {
                // Hides the picker arrow icons, because the detail view is read-only.
                findViewById<View>(R.id.iv_car_place).visibility = View.GONE
                findViewById<View>(R.id.iv_car_type).visibility = View.GONE
                findViewById<View>(R.id.iv_start_time).visibility = View.GONE
                findViewById<View>(R.id.iv_end_time).visibility = View.GONE
                mCarNoTextView?.visibility = View.VISIBLE
                mCarNameTextView?.visibility = View.VISIBLE
                mCarNoEditTextView?.visibility = View.GONE
                mCarNameEditTextView?.visibility = View.GONE
                setTitleText("车辆详情")
                setDataIn()
            }
        }
    }

    /**
     * 显示当前车辆信息，授权已过期时显示更新入口
     */
    private fun setDataIn() {
        // Values go into hints rather than text, so they appear greyed in the empty fields.
        mCarData?.let {
            mCarPlaceTextView?.hint = it.datasourceName
            mCarNoTextView?.hint = it.carId
            mCarNameTextView?.hint = it.carName
            mCarTypeTextView?.hint = it.carNumTypeName
            mStartTimeTextView?.hint = StrUtils.formatTimeForSecond(StrUtils.formatLong(it.startTimeLong))
            mEndTimeTextView?.hint = StrUtils.formatTimeForSecond(StrUtils.formatLong(it.endTimeLong))
            // The end time is compared with System.currentTimeMillis(), so it is read as epoch
            // milliseconds; an end equal to the current time still counts as valid and keeps the
            // update entry hidden.
            if (StrUtils.formatLong(it.endTimeLong) >= System.currentTimeMillis()) {
                mSpaceView?.visibility = View.VISIBLE
                mUpdateView?.visibility = View.GONE
            } else {
                mSpaceView?.visibility = View.GONE
                mUpdateView?.visibility = View.VISIBLE
                // The update row becomes clickable only for an expired record.
                setOnClickListener(R.id.ll_update)
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.ll_car_place -> {
                val wheelDataBean = WheelDataBean<LocationPlaceBean>()
                wheelDataBean.dataBean = mPlaceList
                wheelDataBean.showDataBean = mPlaceStringList
                DialogUtils.showWheelConformDialog(this, wheelDataBean, object : DialogUtils.OnWheelConformButtonClickListener {
                    override fun onWheelChecked(wheelView: WheelView) {
                        // The wheel's seletedIndex indexes mPlaceList directly, relying on it
                        // matching mPlaceStringList.
                        mCurrentChoosePlace = if (mPlaceList != null) mPlaceList!![wheelView.seletedIndex] else null
                        if (mCarPlaceTextView != null)
                            mCarPlaceTextView!!.text = mCurrentChoosePlace?.name
                    }

                    override fun onConformButtonClick(dialog: Dialog?) {
                        dialog?.dismiss()
                    }
                })
            }
            R.id.ll_car_type -> {
                // Before the car type request has returned the list is empty, so tapping does
                // nothing.
                if (!mCarTypeList.isEmpty()){
                    val wheelDataBean = WheelDataBean<LocationPlaceBean>()
                    wheelDataBean.showDataBean = mCarTypeStringList
                    wheelDataBean.dataBean = mCarTypeList
                    DialogUtils.showWheelConformDialog(this, wheelDataBean, object : DialogUtils.OnWheelConformButtonClickListener {
                        override fun onWheelChecked(wheelView: WheelView) {
                            mCurrentChooseCarType = mCarTypeList[wheelView.seletedIndex]
                            if (mCarTypeTextView != null)
                                mCarTypeTextView!!.text = mCurrentChooseCarType?.name
                        }

                        override fun onConformButtonClick(dialog: Dialog?) {
                            dialog?.dismiss()
                        }
                    })
                }
            }
            // Passing the start adapter routes the picked value to mCurrentStartTime and its
            // TextView.
            R.id.ll_start_time -> DialogUtils.showDateDialog(this, 0, 10, DialogUtils.DateType.YEAR_MONTH_DATE_TIME, mStartTimeChooseAdapter)
            // Passing the end adapter routes the picked value to mCurrentEndTime and its TextView.
            R.id.ll_end_time -> DialogUtils.showDateDialog(this, 0, 10, DialogUtils.DateType.YEAR_MONTH_DATE_TIME, mEndTimeChooseAdapter)
            R.id.ll_update -> {
                val bundle = Bundle()
                bundle.putSerializable("data", mCarData)
                bundle.putSerializable("currentPlace", mCurrentPlace)
                // Request code 1000 must match the check in onActivityResult, or the returned
                // record is ignored.
                IntentUtil.startActivityForResult(this, LogisticsCarGrantUpdateActivity::class.java, bundle, 1000)
            }
            else -> {
            }
        }

    }

    override fun onRightButtonClicked() {
        // Checks run in form order; the first failure shows a toast and returns, so only one
        // message appears per tap.
        if (mCurrentChoosePlace == null) {
            ToastUtil.showToast("请选择停车场")
            return
        }

        // isNullOrBlank also rejects input that is only whitespace.
        if (mCarNoEditTextView?.text.isNullOrBlank()) {
            ToastUtil.showToast("请输入车牌号")
            return
        }

        if (mCarNameEditTextView?.text.isNullOrBlank()) {
            ToastUtil.showToast("请输入车主姓名")
            return
        }

        if (mCurrentChooseCarType == null) {
            ToastUtil.showToast("请选择车辆类型")
            return
        }

        if (mCurrentStartTime.isNullOrBlank()) {
            ToastUtil.showToast("请选择开始时间")
            return
        }

        if (mCurrentEndTime.isNullOrBlank()) {
            ToastUtil.showToast("请选择结束时间")
            return
        }

        // String.format("%s", …) turns the EditText contents into plain Strings; the arguments are
        // place id, plate, owner name, type id, a fixed "0", start time and end time.
        mViewModel?.parkingManageAddAuthorize(mCurrentChoosePlace?.id!!,
                String.format("%s", mCarNoEditTextView?.text),
                String.format("%s", mCarNameEditTextView?.text),
                mCurrentChooseCarType?.id!!,
                "0",
                mCurrentStartTime!!,
                mCurrentEndTime!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, another request code or a missing intent leaves the shown record
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {
            // setDataIn then redraws the hints and re-runs the expiry check on the returned
            // record.
            mCarData = data.getSerializableExtra("data") as CarIdentifyBean.ContentsBean?
            setDataIn()
        }
    }
}
