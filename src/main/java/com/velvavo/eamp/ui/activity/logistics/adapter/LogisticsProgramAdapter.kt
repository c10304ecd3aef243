/*
 * Renders ProgramApprovalBean records as rows showing the name with a sex suffix, phone, formatted
 * creation time, an avatar and a status label. Tapping a row opens
 * LogisticsProgramPeopleDetailActivity for a result with the item. Two rounded GradientDrawables
 * are built once at construction from one corner dimension. All per-row work happens in
 * onBindViewHolder through findViewById on the recycled item view.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.ProgramApprovalBean
import com.velvavo.eamp.ui.activity.logistics.LogisticsProgramPeopleDetailActivity
import com.velvavo.eamp.ui.utils.DrawableUtil
import com.velvavo.eamp.ui.views.RoundImageView

import core.eamp.cc.base.utils.GlideUtil

class LogisticsProgramAdapter(var mContext: Activity, var mData: ArrayList<ProgramApprovalBean>)
    : BaseAdapter<ViewHolder>() {

    override fun getItem(position: Int): ProgramApprovalBean {
        return mData[position]
    }

    private var mBackDrawable: GradientDrawable
    private var mPassDrawable: GradientDrawable

    /**
     * Runs after the primary constructor, so mContext is already set for the resource lookup; both
     * drawables share the corner radius from radio_layout_top_padding and differ only in fill
     * colour.
     */
    init {
        val cornerDimension = mContext.resources
                .getDimensionPixelSize(R.dimen.radio_layout_top_padding)

        mBackDrawable = DrawableUtil.getShapeDrawable(
                cornerDimension, Color.parseColor("#ECECEC"))
        mPassDrawable = DrawableUtil.getShapeDrawable(
                cornerDimension, Color.parseColor("#EDF0FF"))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_logistics_program, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.run {
            findViewById<TextView>(R.id.mNameTextView).text = item.name ?: ""
            findViewById<TextView>(R.id.mPhoneTextView).text = item.phone ?: ""
            findViewById<TextView>(R.id.mTimeTextView).text =
                    StrUtils.formatTime(item.createTime)
            // The sex code picks the suffix: "1" and "2" each add their own, and any other value,
            // null included, falls to the else suffix. A null name becomes empty first, so a null
            // name with sex "2" shows only the suffix.
            findViewById<TextView>(R.id.mNameTextView).text =
                    when (item.sex) {
                        "1" -> (item.name ?: "") + "(男)"

                        "2" -> (item.name ?: "") + "(女)"

                        else -> (item.name ?: "") + "(未知)"
                    }

            // Only sex "2" gets the women default head; every other value, null included, falls
            // back to the men default.
            GlideUtil.getInstance().loadImage(mContext, item.avatar
                    ?: "", findViewById<RoundImageView>(R.id.mLogoImageView),
                    if ("2" == item.sex) R.drawable.ic_head_default_women
                    else R.drawable.ic_head_default_man)
            val status = item.status
            findViewById<TextView>(R.id.mTypeTextView).run {
                // Statuses "0", "2", "3" and "9" show a label, "0" in the primary edit colour and
                // the rest in dark grey. Any other status, such as "1", hides the view with GONE,
                // so a label left from an earlier row on this recycled view does not stay visible.
                when (status) {
                    "0" -> {
                        text = "已审批"
                        setTextColor(mContext.resources.getColor(R.color.colorMainPrimaryEdit))
                        visibility = View.VISIBLE
                    }
                    "2" -> {
                        text = "已拒绝"
                        visibility = View.VISIBLE
                        setTextColor(Color.parseColor("#333333"))
                    }
                    "3" -> {
                        text = "已停用"
                        visibility = View.VISIBLE
                        setTextColor(Color.parseColor("#333333"))
                    }
                    "9" -> {
                        text = "已删除"
                        visibility = View.VISIBLE
                        setTextColor(Color.parseColor("#333333"))
                    }
                    else -> {
                        visibility = View.GONE
                    }
                }
            }

            setOnClickListener {
                IntentUtil.startActivityForResult(mContext, LogisticsProgramPeopleDetailActivity::class.java,
                        item, 10010)
            }
        }
    }


}
