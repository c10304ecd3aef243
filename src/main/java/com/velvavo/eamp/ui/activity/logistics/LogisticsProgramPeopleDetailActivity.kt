/*
 * Shows one participant's approval record, read from the serializable "data" intent extra, and
 * offers actions that depend on its status. initView fills the text fields, the avatar and the sex
 * label, keeps the bean in mCurrentBean, then decides which buttons show. Each button sends the
 * bean's userId and a numeric code to the LogisticsProgramApprovalViewModel, which onCreate passes
 * to setViewModel after setting the layout.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.ProgramApprovalBean
import com.velvavo.eamp.viewmodel.LogisticsProgramApprovalViewModel
import core.eamp.cc.base.utils.GlideUtil
import kotlinx.android.synthetic.main.activity_logistics_program_people_detail.*

/***
 * 参与人审批 详情
 */
class LogisticsProgramPeopleDetailActivity : BaseActivity<LogisticsProgramApprovalViewModel>() {
    // Assigned only in initView. The click listeners read it later, so it must be set before any
    // of them fire.
    private lateinit var mCurrentBean: ProgramApprovalBean
    val mModel by viewModels<LogisticsProgramApprovalViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_program_people_detail)
        setViewModel(mModel)
    }

    // The cast to a non-null ProgramApprovalBean means the "data" extra must be present and of
    // that type, or this throws before any view is filled.
    override fun initView() {
        getMTitleBar()?.setLeftTitleText("返回")
        (intent.getSerializableExtra("data") as ProgramApprovalBean).let { bean ->
            mCurrentBean = bean
            mNameTextView.text = bean.name ?: ""
            // The code "2" maps to female and "1" to male. Any other value, including null, maps
            // to unknown.
            mSexTextView.text = when (bean.sex) {
                "2" -> "女"
                "1" -> "男"
                else -> "未知"
            }
            // Only "2" picks the women's placeholder, so a null or unknown sex falls back to the
            // men's default. A null avatar becomes an empty URL.
            GlideUtil.getInstance().loadImage(
                this@LogisticsProgramPeopleDetailActivity, (bean.avatar ?: ""),
                mLogoImageView, if ("2" == bean.sex) R.drawable.ic_head_default_women else R.drawable.ic_head_default_man
            )
            mOrgTextView.text = bean.name ?: ""
            mTimeTextView.text = StrUtils.formatTime(bean.createTime)
            mIDCardTextView.text = bean.idcard ?: ""
            mPhoneTextView.text = bean.phone ?: ""

            // For "0" only stop is offered, for "1" approve or reject, and for any other status
            // the whole button row is hidden.
            when (bean.status) {
                "0" -> {
                    mButtonsLayout.visibility = View.VISIBLE
                    mPassButton.visibility = View.GONE
                    mCenterView.visibility = View.GONE
                    mSubmitLeft.visibility = View.VISIBLE
                    mSubmitRight.visibility = View.VISIBLE
                    // For status 0, mBackButton becomes the stop button, while the pass button and
                    // the centre view are hidden.
                    mBackButton.text = "停用"
                    mBackButton.setOnClickListener {
                        DialogUtils.showHintDialog(this,
                            "用户停用",
                            "停用后，该用户将不能登录小程序，但可以再次注册使用。",
                            cancelText = "取消",
                            onConformButtonInputClickListener = object : DialogUtils.OnConformButtonInputClickListener {
                                override fun onConformButtonClick(dialog: Dialog?, input: String?) {
                                    // Sends code 3 to optionStopUserStatus and ignores the dialog
                                    // input.
                                    mModel.optionStopUserStatus((mCurrentBean.userId ?: ""), 3)
                                }
                            })
                    }
                }
                "1" -> {
                    mButtonsLayout.visibility = View.VISIBLE
                    // Approving sends code 0 with no reason.
                    mPassButton.setOnClickListener { mModel.optionStatus((mCurrentBean.userId ?: ""), 0) }
                    mBackButton.setOnClickListener {
                        DialogUtils.showHintDialog(this,
                            "拒绝",
                            "请输入拒绝理由",
                            "请输入拒绝理由",
                            "取消",
                            onConformButtonInputClickListener = object : DialogUtils.OnConformButtonInputClickListener {
                                override fun onConformButtonClick(dialog: Dialog?, input: String?) {
                                    // Rejecting sends code 2 with the typed text, which may be
                                    // null.
                                    mModel.optionStatus(mCurrentBean.userId ?: "", 2, input)
                                }
                            }
                        )
                    }
                }
                else -> mButtonsLayout.visibility = View.GONE
            }
        }
    }


}
