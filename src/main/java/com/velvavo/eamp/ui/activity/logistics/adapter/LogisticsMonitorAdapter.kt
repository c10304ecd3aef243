/*
 * Shows a list of MonitorBean items as rows from item_logistics_monitor whose only text is the
 * item's cameraName. A row becomes clickable only when the BaseAdapter click listener is set, and
 * a tap reports the bound item and its position.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.bean.MonitorBean

class LogisticsMonitorAdapter(var mContext: Context?, var mDatas: ArrayList<MonitorBean>?)
    : BaseAdapter<LogisticsMonitorAdapter.ViewHolder>() {
    override fun getItem(position: Int): MonitorBean {
        return mDatas?.get(position)!!
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_logistics_monitor, parent, false))
    }

    override fun getItemCount(): Int {
        // The !! makes a null mDatas throw instead of reporting zero rows, so the list has to be
        // assigned before the RecyclerView asks for a count.
        return mDatas?.size!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.mTitleTextView.text = item.cameraName

        mItemClickListenerListener?.apply {
            holder.itemView.setOnClickListener {
                onItemClick(item, position)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTitleTextView: TextView = itemView.findViewById(core.eamp.cc.net.R.id.tv_title)
    }
}
