/*
 * Acts as the visitor appointment menu: onCreate sets the layout, makes the title bar's back
 * button close the activity and wires four tiles to their screens. Two tiles open
 * LogisticsVisitorRecordActivity, one opens the invite screen and one opens a web statistics page.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.os.Bundle
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.view.TitleBar
import com.velvavo.eamp.ui.utils.PubJumpUtils
import com.velvavo.eamp.viewmodel.LogisticsVisitorAppointmentViewModel
import kotlinx.android.synthetic.main.activity_logistics_visitor_appointment.*

/***
 * 访客预约管理 activity
 */
class LogisticsVisitorAppointmentActivity : BaseActivity<LogisticsVisitorAppointmentViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_visitor_appointment)
        title_bar.setLeftTitleText("访客预约管理")
        title_bar.setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickedListener {
            override fun onBackButtonClicked() {
                finish()
            }

            // The right title button is given no action.
            override fun onRightButtonClicked() {
            }
        })
        mLayout1.setOnClickListener {
            IntentUtil.startActivity(this@LogisticsVisitorAppointmentActivity, LogisticsVisitorRecordActivity::class.java)
        }
        mLayout3.setOnClickListener {
            // Opens the same target as mLayout1. The only difference is the extra argument 1
            // passed to IntentUtil.
            IntentUtil.startActivity(this@LogisticsVisitorAppointmentActivity, LogisticsVisitorRecordActivity::class.java,1)
        }
        mLayout2.setOnClickListener {
            IntentUtil.startActivity(this@LogisticsVisitorAppointmentActivity,LogisticsVisitorInviteActivity::class.java)
        }
        mLayout4.setOnClickListener {
            // Opens the statistics page through PubJumpUtils.jumpToWeb, passing a page key and the
            // title to display.
            PubJumpUtils.jumpToWeb(this@LogisticsVisitorAppointmentActivity, "yuYueStatistics", "预约情况统计")
        }
    }
}
