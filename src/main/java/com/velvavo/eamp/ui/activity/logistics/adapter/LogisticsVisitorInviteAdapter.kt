/*
 * Lists the visitors of an appointment and fills each row with name, phone, ID card number and
 * remark from a VisitorsBean. Each row carries two actions. The update button opens
 * LogisticsVisitorInviteAddActivity for a result with the item. The delete button hands the item
 * and position to the BaseAdapter click listener, leaving the removal itself to whoever set that
 * listener.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.bean.VisitorAppointmentBean
import com.velvavo.eamp.ui.activity.logistics.LogisticsVisitorInviteAddActivity

class LogisticsVisitorInviteAdapter(var mContext: Activity, var mData: ArrayList<VisitorAppointmentBean.VisitorsBean>)
    : BaseAdapter<ViewHolder>() {

    override fun getItem(position: Int): VisitorAppointmentBean.VisitorsBean {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_logistics_visitor_invite_detail, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.run {
            findViewById<TextView>(R.id.inviteName).text = item.visitorName
            findViewById<TextView>(R.id.invitePhone).text = item.visitorPhone
            findViewById<TextView>(R.id.inviteNumber).text = item.visitorIdcard
            findViewById<TextView>(R.id.inviteMark).text = item.visitorRemark

            // The row position goes in the slot where LogisticsProgramAdapter passes the fixed
            // 10010, so the value sent with the request differs from row to row.
            findViewById<TextView>(R.id.mUpdateButton).setOnClickListener {
                IntentUtil.startActivityForResult(mContext, LogisticsVisitorInviteAddActivity::class.java, item, position)
            }

            findViewById<TextView>(R.id.mDeleteButton).run {
                setOnClickListener {
                    // If no listener is set, tapping delete does nothing.
                    mItemClickListenerListener?.apply {
                        onItemClick(item, position)
                    }
                }
            }
        }
    }
}
