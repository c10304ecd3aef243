/*
 * Collects a meal report and hands it to LogisticsCanteenViewModel. The canteen list arrives in
 * the launching intent and feeds a wheel dialog, while a second wheel dialog offers dates built by
 * DialogUtils.getTimeChooseMethod. Each wheel selection is stored in a field and shown in its
 * TextView, and three checkboxes choose the meals. The right title button checks that all three
 * choices are made, then calls postReport. Any value later emitted by the view model's isFinish
 * shows a success toast and closes the screen.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.bean.DateTimeBean
import com.velvavo.eamp.base.bean.WheelDataBean
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.base.view.WheelView
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.viewmodel.LogisticsCanteenViewModel

class LogisticsWantReportFoodActivity : BaseActivity<LogisticsCanteenViewModel>() {

    private var mChooseTimeTextView: TextView? = null
    private var mChooseLocationTextView: TextView? = null
    /**
     * Both selections stay null until a wheel reports a choice, and onRightButtonClicked refuses
     * to submit while either is null.
     */
    private var mCurrentDateTimeBean: DateTimeBean? = null
    private var mCurrentLocationPlaceBean: LocationPlaceBean? = null

    private var mDinnerCheckBox: CheckBox? = null
    private var mLunchCheckBox: CheckBox? = null
    private var mBreakfastCheckBox: CheckBox? = null

    /**
     * Replaced on every click of the time row by the bean that getTimeChooseMethod returns.
     */
    private var mWheelTimeDataBean: WheelDataBean<DateTimeBean> = WheelDataBean()

    private var mWheelLocationDataBean: WheelDataBean<LocationPlaceBean> = WheelDataBean()

    private var mLocationList: java.util.ArrayList<LocationPlaceBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            R.layout.activity_logistics_want_report_food,
            this,
            LogisticsCanteenViewModel::class.java
        )
        setTitleText("报餐")
        setRightBtnText("保存")
    }

    override fun initView() {
        mChooseTimeTextView = findViewById(R.id.tv_choose_time)
        mChooseLocationTextView = findViewById(R.id.tv_choose_location)

        // The launching intent must carry an ArrayList of LocationPlaceBean under "data", because
        // the non-null cast throws on a missing extra.
        mLocationList = intent.getSerializableExtra("data") as ArrayList<LocationPlaceBean>
        mWheelLocationDataBean.dataBean = mLocationList
        // The labels are built in the same order as dataBean, so a wheel index picks the matching
        // canteen.
        mWheelLocationDataBean.showDataBean = locationStr

        mBreakfastCheckBox = findViewById(R.id.cb_breakfast)
        mLunchCheckBox = findViewById(R.id.cb_lunch)
        mDinnerCheckBox = findViewById(R.id.cb_dinner)
    }

    /**
     * Maps each canteen name through StrUtils.o2s and returns an empty list when no list was
     * received.
     */
    private val locationStr: ArrayList<String>
        get() {
            val list = ArrayList<String>()
            if (mLocationList != null) {
                for (i in mLocationList!!) {
                    list.add(StrUtils.o2s(i?.name))
                }
            }
            return list
        }


    override fun initData() {
        findViewById<View>(R.id.ll_choose_location).setOnClickListener {
            DialogUtils.showWheelConformDialog(this,
                mWheelLocationDataBean,
                object : DialogUtils.OnWheelConformButtonClickListener {
                    override fun onWheelChecked(wheelView: WheelView) {
                        // The wheel index indexes dataBean directly, and it is saved as
                        // wheelViewPosition so the bean keeps the last choice.
                        mCurrentLocationPlaceBean =
                            mWheelLocationDataBean.dataBean!![wheelView.seletedIndex]
                        mWheelLocationDataBean.wheelViewPosition = wheelView.seletedIndex
                        mChooseLocationTextView?.text = mCurrentLocationPlaceBean?.name
                    }

                    override fun onConformButtonClick(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
        }
        findViewById<View>(R.id.ll_choose_time).setOnClickListener {
            // The date wheel data is rebuilt each time the row is tapped, before the dialog opens.
            mWheelTimeDataBean = DialogUtils.getTimeChooseMethod(0, 1, mWheelTimeDataBean)
            DialogUtils.showWheelConformDialog(this,
                mWheelTimeDataBean,
                object : DialogUtils.OnWheelConformButtonClickListener {
                    override fun onWheelChecked(wheelView: WheelView) {
                        mCurrentDateTimeBean = mWheelTimeDataBean.dataBean!![wheelView.seletedIndex]
                        mWheelTimeDataBean.wheelViewPosition = wheelView.seletedIndex
                        // Formats the date as year/month/day, followed by the weekday number in
                        // full-width parentheses after the word for "week".
                        mChooseTimeTextView?.text =
                            mCurrentDateTimeBean?.year.toString() + "/" + mCurrentDateTimeBean?.month + "/" + mCurrentDateTimeBean?.day + "（星期" + mCurrentDateTimeBean?.weekDay + "）"
                    }

                    override fun onConformButtonClick(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
        }

        // The emitted string is ignored, so any value, null included, counts as success.
        mViewModel?.isFinish?.observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                ToastUtil.showToast("报餐成功")
                finish()
            }
        })
    }

    override fun onRightButtonClicked() {
        // The checks run in order (canteen, then date, then at least one meal), and only the first
        // failure is toasted.
        if (mCurrentLocationPlaceBean == null) {
            ToastUtil.showToast(this, "请选择食堂")
            return
        }
        if (mCurrentDateTimeBean == null) {
            ToastUtil.showToast(this, "请选择报餐时间")
            return
        }
        // The non-null assertions need initView to have found all three checkboxes first.
        if (!(mBreakfastCheckBox?.isChecked())!! &&
            !(mLunchCheckBox?.isChecked())!! &&
            !(mDinnerCheckBox?.isChecked())!!
        ) {
            ToastUtil.showToast(this, "请选择报餐类型")
            return
        }
        // The checkbox states are passed in breakfast, lunch, dinner order, so at least one of
        // them is true here.
        mViewModel?.postReport(
            mCurrentLocationPlaceBean,
            mCurrentDateTimeBean,
            mBreakfastCheckBox!!.isChecked,
            mLunchCheckBox!!.isChecked,
            mDinnerCheckBox?.isChecked()!!
        )
    }
}
