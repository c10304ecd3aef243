/*
 * Binds a list of visitor appointment records into rows and opens a detail screen for the tapped
 * record. Each bind fills unit, visit and visitor names and a formatted time from the row's item.
 * It also shows an image unless visitStatus is "0" and picks a coloured status label from status.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.VisitorAppointmentBean
import com.velvavo.eamp.ui.activity.logistics.LogisticsVisitorRecordDetailActivity

class LogisticsVisitorRecordAdapter(
    var mContext: Activity,
    var mData: ArrayList<VisitorAppointmentBean>
) : BaseAdapter<ViewHolder>() {
    /**
     * Reads mData directly, so position must be below getItemCount, which reports the size of the
     * same list.
     */
    override fun getItem(position: Int): VisitorAppointmentBean {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_logistics_visitor_record, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.mOrgName).text = "${item.unitName}"
        holder.itemView.findViewById<TextView>(R.id.mVisitName).text = "${item.name}"
        holder.itemView.findViewById<TextView>(R.id.mVisitorName).text = "${item.visitorName}"
        holder.itemView.findViewById<TextView>(R.id.mVisitorTime).text = "${StrUtils.formatTime(item.time)}"

        // Only visitStatus "0" hides the image; any other value, null included, shows it. Setting
        // it on every bind keeps a recycled row from holding the previous row's visibility.
        holder.itemView.findViewById<ImageView>(R.id.mVisitorStatusImage).visibility = if ("0" == item.visitStatus) View.GONE else View.VISIBLE

        holder.itemView.findViewById<TextView>(R.id.mVisitorStatus).run {
            // Each known code sets visibility, label and colour together: "0" is approved in
            // green, "1" is not yet reviewed in blue and "2" is rejected in red. Any other value,
            // null included, hides the label, so a recycled row never shows an older status.
            when (item.status) {
                "0" -> {
                    visibility = View.VISIBLE
                    text = "已通过"
                    setTextColor(Color.parseColor("#00c286"))
                }
                "1" -> {
                    visibility = View.VISIBLE
                    text = "未审核"
                    setTextColor(Color.parseColor("#0091ff"))
                }
                "2" -> {
                    visibility = View.VISIBLE
                    text = "已拒绝"
                    setTextColor(Color.parseColor("#f54e4e"))
                }
                else -> visibility = View.GONE
            }
        }

        // The lambda captures this bind's item, so re-binding a recycled row replaces the listener
        // and a tap opens the record the row now shows, passed with request code 10010 and
        // mContext as the starting activity.
        holder.itemView.setOnClickListener {
            IntentUtil.startActivityForResult(
                mContext,
                LogisticsVisitorRecordDetailActivity::class.java,
                item,
                10010
            )
        }
    }
}
