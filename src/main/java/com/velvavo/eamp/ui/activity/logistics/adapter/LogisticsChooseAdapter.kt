/*
 * Shows a list of plain strings, one per row, and reports the tapped string with its position
 * through the listener held by BaseAdapter. Rows use the shared ViewHolder, so the text view is
 * looked up on each bind.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder

/**
 * 字符串选择适配器
 */
class LogisticsChooseAdapter(var mContext: Context, var mData: ArrayList<String>) : BaseAdapter<ViewHolder>() {

    override fun getItem(position: Int): String {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_logistics_choose_text, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        (holder.itemView.findViewById<View>(R.id.mStringTextView) as TextView).text = item
        // The listener is rebound on each bind with this row's string and position.
        holder.itemView.setOnClickListener {
            mItemClickListenerListener?.onItemClick(item,position)
        }
    }


}
