/*
 * Collects a visitor's name, phone number, ID number and remark from a form and returns them to
 * the calling screen. onCreate sets the layout and registers the view model. initView styles the
 * submit button and wires it to submit. submit checks the first three fields, builds a
 * VisitorsBean, puts it in the result Intent with RESULT_OK and finishes the activity.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.VisitorAppointmentBean
import com.velvavo.eamp.ui.utils.DrawableUtil
import com.velvavo.eamp.viewmodel.LogisticsVisitorAppointmentViewModel
import kotlinx.android.synthetic.main.activity_logistics_visitor_invite_add.*

class LogisticsVisitorInviteAddActivity : BaseActivity<LogisticsVisitorAppointmentViewModel>() {

    val mModel: LogisticsVisitorAppointmentViewModel by viewModels()

    // Stays null until submit passes every check; it is then filled and sent back in the result.
    var mCurrentBean: VisitorAppointmentBean.VisitorsBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_visitor_invite_add)
        setViewModel(mModel)
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText("邀请信息填写")

        mSubmitButton.run {
            // The button gets a filled shape whose corner radius comes from a dimension resource
            // and whose colour is a fixed value.
            background = DrawableUtil.getShapeDrawable(
                resources.getDimensionPixelSize(R.dimen.radio_layout_radio),
                Color.parseColor("#6585E9")
            )
            setOnClickListener {
                submit()
            }
        }
    }

    private fun submit() {
        // The checks run in order: name, then phone, then ID number. The first empty field shows a
        // hint dialog and returns early, so no result is set and the activity stays open.
        if (StrUtils.isEmpty(mNameEditText.text.toString())) {
            DialogUtils.showHintDialog(this, "信息填写有误", "请输入姓名")
            return
        }
        if (StrUtils.isEmpty(mPhoneEditText.text.toString())) {
            DialogUtils.showHintDialog(this, "信息填写有误", "请输入手机号")
            return
        }
        if (StrUtils.isEmpty(idcardEditText.text.toString())) {
            DialogUtils.showHintDialog(this, "信息填写有误", "请输入身份证号")
            return
        }


        mCurrentBean = VisitorAppointmentBean.VisitorsBean()
        mCurrentBean?.apply {
            visitorName = mNameEditText.text.toString()
            visitorPhone = mPhoneEditText.text.toString()
            visitorIdcard = idcardEditText.text.toString()
            // The remark is never checked, so an empty remark is passed through as it is.
            visitorRemark = mRemark.text.toString()
        }
        val intent = Intent()
        // The caller reads the bean under the key "data". Because the result is only set here,
        // backing out of the screen returns no bean.
        intent.putExtra("data", mCurrentBean)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
