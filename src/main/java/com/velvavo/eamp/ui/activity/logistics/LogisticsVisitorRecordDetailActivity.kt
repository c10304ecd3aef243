/*
 * Shows one visitor appointment and lets the reviewer approve or reject it. initView takes the
 * appointment bean passed in the intent, sets up the companion-visitor list and styles the two
 * action buttons. initData then draws that bean at once, requests fresh details from the view
 * model and redraws whenever mVisitorDetail emits. Approving calls visitPass with status 0 and an
 * empty reason, while rejecting opens an input dialog and calls visitPass with the typed reason
 * and status 2. initData reads mCurrentBean and setData uses mAdapter, so both need initView to
 * have run first.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.VisitorAppointmentBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsVisitorWithOtherAdapter
import com.velvavo.eamp.ui.utils.DrawableUtil
import com.velvavo.eamp.viewmodel.LogisticsVisitorAppointmentViewModel
import kotlinx.android.synthetic.main.activity_logistics_visitor_record_detail.*

class LogisticsVisitorRecordDetailActivity : BaseActivity<LogisticsVisitorAppointmentViewModel>() {

    private val mModel by viewModels<LogisticsVisitorAppointmentViewModel>()
    lateinit var mAdapter: LogisticsVisitorWithOtherAdapter

    private var mCurrentBean: VisitorAppointmentBean? = null

    // The adapter holds this same list, so setData changes it in place instead of replacing it;
    // that keeps the adapter's reference valid.
    var mData = ArrayList<VisitorAppointmentBean.VisitorsBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_visitor_record_detail)
        setViewModel(mModel)
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText("预约记录详情")
        // The cast is non-null, so the caller must put a VisitorAppointmentBean under "data" or
        // this line throws.
        mCurrentBean = intent.getSerializableExtra("data") as VisitorAppointmentBean

        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        mAdapter = LogisticsVisitorWithOtherAdapter(this, mData)
        mRecyclerView.adapter = mAdapter
        mBuyButton.background =
            DrawableUtil.getShapeDrawable(
                resources.getDimensionPixelSize(R.dimen.logistics_product_detail_button_height),
                resources.getColor(core.eamp.cc.net.R.color.colorAccent)
            )

        mBackButton.background =
            DrawableUtil.getShapeDrawable(
                resources.getDimensionPixelSize(R.dimen.logistics_product_detail_button_height),
                Color.parseColor("#F54E4E")
            )

        mBuyButton.setOnClickListener {
            // Status 0 is the approve code used by setData, and approval sends no reason.
            mCurrentBean?.let { bean -> mModel.visitPass(bean,"",0) }
        }

        mBackButton.setOnClickListener {
            showUnSuccessDialog(title = "不通过理由", cancelButtonText = "取消")
        }

        // The empty listener makes the success overlay clickable, so taps on it are consumed
        // instead of reaching the views underneath.
        mSuccessLayout.setOnClickListener { }

    }

    override fun initData() {
        mCurrentBean?.let {
            // A null visitId is sent as an empty string.
            mModel.getVisitorDetail(it.visitId ?: "")
            // Draws the bean passed in right away, so the screen has content while the detail
            // request is still running.
            setData(it)
        }

        mModel.mVisitorDetail.observe(this, Observer {
            setData(it)
        })

        mModel.mPass.observe(this, Observer {
            mSuccessLayout.visibility = if (it) View.VISIBLE else View.GONE
        })
    }

    /**
     * 0: 通过
     * 1：未审核
     * 2：不通过
     */
    private fun setData(bean: VisitorAppointmentBean) {
        // A status other than "0", "1" or "2" leaves the previous label and colour unchanged.
        bean.status?.let {
            when (it) {
                "0" -> {
                    mStatusView.text = "已通过"
                    mStatusView.setTextColor(Color.parseColor("#00c286"))
                }
                "1" -> {
                    mStatusView.text = "未审核"
                    mStatusView.setTextColor(Color.parseColor("#0091ff"))
                }
                "2" -> {
                    mStatusView.text = "已拒绝"
                    mStatusView.setTextColor(Color.parseColor("#f54e4e"))
                }
            }
        }

        // When visitStatus is "0", the visitor-time section is hidden and the bottom bar shows
        // only for unreviewed records. For example, status "2" hides both. Any other visitStatus
        // shows the section and hides the bar.
        mVisitorLayout.visibility = if ("0" == bean.visitStatus){
            fl_bottom.visibility = if ("1" == bean.status) View.VISIBLE else View.GONE
            View.GONE
        }else{
            fl_bottom.visibility = View.GONE
            View.VISIBLE
        }

        mVisitorComeTime.text = StrUtils.formatTime(bean.time)
        // An outTime of 0 means no departure is recorded, so the field is left blank.
        mVisitorGoTime.text = if (bean.outTime == 0L) "" else StrUtils.formatTime(bean.outTime)
        // A null blacklist flag is shown as not blacklisted.
        mIsBlackList.text = if (bean.blacklist == true) "是" else "否"
        mVisitorName.text = bean.visitorName ?: ""
        mVisitorPhone.text = bean.visitorPhone ?: ""
        mVisitorIDCardNum.text = bean.idcard ?: ""
        mVisitorCarMun.text = bean.carNo ?: ""
        mVisitorCompany.text = bean.visitorBy ?: ""
        mVisitorTime.text = StrUtils.formatTime(bean.time)
        mVisitorReason.text = bean.reason ?: ""
        mVisitName.text = bean.name ?: ""
        mVisitPhone.text = bean.phone ?: ""
        mVisitCompany.text = bean.unitName ?: ""
        mVisitCourtyard.text = bean.courtyardName ?: ""
        mData.clear()
        // A null visitors list becomes empty, which hides the companion section below. Three
        // visitors give the label "3人".
        mData.addAll(bean.visitors ?: ArrayList())

        mWithVisitorLayout.visibility = if (mData.size == 0) View.GONE else View.VISIBLE
        mAdapter.notifyDataSetChanged()
        mWithNumberTextView.text = "${mData.size}人"
    }

    private fun showUnSuccessDialog(title: String? = null, cancelButtonText: String? = null) {

        DialogUtils.showHintDialog(this,
            title,
            null,
            "请输入..",
            cancelButtonText,
            null,
            object : DialogUtils.OnConformButtonInputClickListener{
                // A null input is sent as an empty reason, and 2 is the reject status.
                override fun onConformButtonClick(dialog: Dialog?, input: String?) {
                    mCurrentBean?.let {
                        mModel.visitPass(it, input ?: "", 2)

                    }
                }
            },
            null, false)
    }
}
