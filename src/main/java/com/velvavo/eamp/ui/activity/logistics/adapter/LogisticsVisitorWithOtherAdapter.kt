/*
 * Shows the accompanying visitors of one appointment as rows, one per VisitorsBean in mData. Each
 * bind writes name, phone, ID card number and remark into the row's text views, and null fields
 * are shown as empty text.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.bean.VisitorAppointmentBean

class LogisticsVisitorWithOtherAdapter(
    var mContext: Context,
    var mData: ArrayList<VisitorAppointmentBean.VisitorsBean>
) : BaseAdapter<ViewHolder>() {
    /**
     * Position must be below getItemCount, which returns mData.size.
     */
    override fun getItem(position: Int): VisitorAppointmentBean.VisitorsBean {
        return mData[position]
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_logistics_visitor_with_other, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The ?: "" fallback clears a null field instead of leaving it untouched, so a recycled
        // row never keeps the previous visitor's text.
        holder.itemView.findViewById<TextView>(R.id.mVisitorName).text = item.visitorName ?: ""

        holder.itemView.findViewById<TextView>(R.id.mVisitorPhone).text = item.visitorPhone ?: ""

        holder.itemView.findViewById<TextView>(R.id.mVisitorIDCardNum).text = item.visitorIdcard ?: ""

        holder.itemView.findViewById<TextView>(R.id.mVisitorRemark).text = item.visitorRemark ?: ""
    }
}
