/*
 * Binds meeting entries to rows of a list whose badge, icon, highlight and text colours depend on
 * the meeting's state. The adapterType field picks whether rows are read as joined meetings or as
 * room applications. setValues derives all display values in local variables first, then applies
 * them to the row in one pass at the end. Tapping a "去签到" badge asks for camera permission and
 * starts a scan screen for a result handled by the hosting MeetingActivity.
 */
package com.velvavo.eamp.ui.meeting.adapter

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.ui.meeting.activity.MeetingActivity
import com.velvavo.eamp.ui.meeting.bean.MeetingListBean
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

class MeetingListAdapter(context: Context) : BaseRvAdapter<MeetingListBean.ContentsBean>(context) {
    /**
     * Must be set to ADAPTER_TYPE_JOIN or ADAPTER_TYPE_APPLY before binding; any other value,
     * including the default 0, hides the badge and leaves the text black.
     */
    var adapterType: Int = 0

    override fun initView(parent: ViewGroup?): View? = inflater.inflate(R.layout.item_meeting_list, parent, false)

    override fun setValues(itemView: View, position: Int) {
        var itemBean = dataList[position]
        itemView.findViewById<TextView>(R.id.time).text = itemBean.getMeetingTime()
        itemView.findViewById<TextView>(R.id.content).text = itemBean.getMeetingTheme()
        itemView.findViewById<TextView>(R.id.address).text = itemBean.getMeetingRoomSite() + " " + itemBean.getMeetingRoomName()

        // Defaults are reset on every bind because rows are reused; every property that changes
        // below is written again at the end, so a row never keeps an earlier item's look.
        var color = ContextCompat.getColor(context, R.color.color_text_black)
        var drawableId: Int = 0x0
        var showDrawable: Boolean = false
        var tvColor: Int = 0x0
        var signText = ""
        var layoutSignBgId = 0x0
        var showBg: Boolean = false
        when (adapterType) {
            //会议列表
            ADAPTER_TYPE_JOIN -> {
                var status = itemBean.joinMeetingStatus
                var checkInResult = itemBean.checkInResult
                // A status not listed here keeps the defaults: badge hidden and black text.
                when (itemBean.status) {
                    "0" -> {
                        color = ContextCompat.getColor(context, R.color.color_text_black)
                    }
                    "1" -> {
                        // joinMeetingStatus "0" gets the orange confirm prompt with an icon, while
                        // "1" and "2" both show the green confirmed badge without an icon.
                        if ("0" == status) {
                            signText = "去确认"
                            showDrawable = true
                            layoutSignBgId = R.drawable.shape_boader_orange_btn_14
                            tvColor = ContextCompat.getColor(context, R.color.orange)
                            color = ContextCompat.getColor(context, R.color.color_text_black)
                            drawableId = R.drawable.icon_sign_orange
                        } else if ("1" == status || "2" == status) {
                            signText = "已确认"
                            showBg = false
                            showDrawable = false
                            layoutSignBgId = R.drawable.shape_boader_green_btn_14
                            tvColor = ContextCompat.getColor(context, R.color.green)
                            color = ContextCompat.getColor(context, R.color.color_text_black)
                        } else {
                            signText = ""
                            showBg = false
                            showDrawable = false
                            layoutSignBgId = 0x0
                            tvColor = 0x0
                            color = ContextCompat.getColor(context, R.color.color_text_black)
                        }
                    }
                    //          "2" （进行中) 签到 未签到'0' ; 已签到 '1'
                    "2" -> {
                        // Only checkInResult "0" produces "去签到", the one badge text the click
                        // handler below acts on.
                        if ("0" == checkInResult) {
                            signText = "去签到"
                            showBg = true
                            showDrawable = true
                            layoutSignBgId = R.drawable.shape_boader_blue_btn_14
                            tvColor = ContextCompat.getColor(context, R.color.colorPrimary)
                            color = ContextCompat.getColor(context, R.color.color_text_black)
                            drawableId = R.drawable.icon_sign_bule
                        } else if ("1" == checkInResult) {
                            signText = "已签到"
                            showBg = false
                            showDrawable = false
                            layoutSignBgId = R.drawable.shape_boader_green_btn_14
                            tvColor = ContextCompat.getColor(context, R.color.green)
                            color = ContextCompat.getColor(context, R.color.color_text_black)
                        } else {
                            signText = ""
                            showBg = false
                            showDrawable = false
                            layoutSignBgId = 0x0
                            tvColor = 0x0
                            color = ContextCompat.getColor(context, R.color.color_text_black)
                        }
                    }
                    "3" -> {
                        color = ContextCompat.getColor(context, R.color.color_text_lite_gray)
                    }
                }
                // In join mode the text colour is set here once for every status, including the
                // grey of status "3".
                setTvColorDefault(itemView,color)
            }
            //申请信息
            ADAPTER_TYPE_APPLY -> {
                //status    String    会议室申请单状态：0:待审核，1:未开始，2:进行中，3：已结束，4：已取消
                when (itemBean.status) {
                    "0" -> {
                        signText = "待审核"
                        tvColor = ContextCompat.getColor(context, R.color.colorAccentEdit)
                        layoutSignBgId = R.drawable.shape_bg_lite_red_btn
                        setTvColorDefault(itemView,color)
                    }
                    "1" -> {
                        setTvColorDefault(itemView,color)
                        signText = "未开始"
                        tvColor = ContextCompat.getColor(context, R.color.color_text_black)
                        layoutSignBgId = R.drawable.shape_bg_lite_gray_btn
                    }
                    "2" -> {
                        setTvColorDefault(itemView,color)
                        showBg = true
                    }
                    "3" -> {
                        // No badge is set here, so an ended application shows only grey text.
                        color = ContextCompat.getColor(context, R.color.color_text_lite_gray)
                    }
                    "4" -> {
                        setTvColorDefault(itemView,color)
                        signText = "已取消"
                        tvColor = ContextCompat.getColor(context, R.color.color_text_black)
                        layoutSignBgId = R.drawable.shape_bg_lite_gray_btn
                    }
                }
            }
            else -> {
            }
        }
        // An empty signText hides the whole badge; for example, application status "2" sets only
        // showBg, so that row shows the highlight image and no badge.
        if (!TextUtils.isEmpty(signText)) {
            itemView.findViewById<LinearLayout>(R.id.layoutSign).setVisibility(View.VISIBLE)
            itemView.findViewById<TextView>(R.id.tvSign).setText(signText)
            itemView.findViewById<TextView>(R.id.tvSign).setTextColor(tvColor)
            itemView.findViewById<LinearLayout>(R.id.layoutSign).setBackgroundResource(layoutSignBgId)
        } else {
            itemView.findViewById<LinearLayout>(R.id.layoutSign).setVisibility(View.GONE)
        }
        // When showDrawable is false, drawableId is still 0 from the defaults.
        itemView.findViewById<ImageView>(R.id.bg).setVisibility(if (showBg) View.VISIBLE else View.GONE)
        itemView.findViewById<ImageView>(R.id.iconSign).setVisibility(if (showDrawable) View.VISIBLE else View.GONE)
        itemView.findViewById<ImageView>(R.id.iconSign).setImageResource(drawableId)
        // This writes the text colour again for every branch, which is what greys out application
        // status "3", since that branch never calls setTvColorDefault.
        itemView.findViewById<TextView>(R.id.time).setTextColor(color)
        itemView.findViewById<TextView>(R.id.content).setTextColor(color)
        itemView.findViewById<TextView>(R.id.address).setTextColor(color)
        // Captures this row's text as a val, so the listener compares against the text that was
        // current when it was bound.
        val finalSignText = signText
        // A fresh listener replaces the old one on each bind, so a reused row acts on its current
        // item only.
        itemView.findViewById<TextView>(R.id.tvSign).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if ("去签到" == finalSignText) {
                    // The scanner needs the camera, so the screen starts only after the runtime
                    // permission is granted; a denial shows a toast instead.
                    AndPermission.with(context).runtime().permission(Manifest.permission.CAMERA)
                            .onGranted(object : Action<List<String>> {
                                override fun onAction(permissions: List<String>?) {
                                    var intent = Intent(context, CaptureActivity::class.java)
                                    (context as MeetingActivity).startActivityForResult(intent, SCAN_REQUEST_CODE)
                                }
                            }).onDenied(object : Action<List<String>> {
                                override fun onAction(permissions: List<String>?) {
                                    ToastUtil.showToast("未获取到照相机权限,请去设置里面授予！")
                                }
                            }).start()
                }
            }
        })
    }

    /**
     * Gives the time, theme and address views the same colour.
     */
    private fun setTvColorDefault(itemView: View ,color :Int){
        itemView.findViewById<TextView>(R.id.time).setTextColor(color)
        itemView.findViewById<TextView>(R.id.content).setTextColor(color)
        itemView.findViewById<TextView>(R.id.address).setTextColor(color)
    }

    companion object {
        /**
         * The two values that adapterType accepts.
         */
        const val ADAPTER_TYPE_JOIN: Int = 11
        const val ADAPTER_TYPE_APPLY: Int = 12
        /**
         * Request code that MeetingActivity receives with the scan result.
         */
        const val SCAN_REQUEST_CODE: Int = 1123
    }
}
