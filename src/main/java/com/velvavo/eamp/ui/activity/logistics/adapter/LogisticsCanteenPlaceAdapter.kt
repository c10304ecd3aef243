/*
 * Lists LocationPlaceBean names as one-line titles, marking the checked place through the text
 * view's enabled state. A tap on a row hands the bean and its position to the click listener held
 * by BaseAdapter.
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
import com.velvavo.eamp.bean.LocationPlaceBean

class LogisticsCanteenPlaceAdapter(var mContext:Context?, var datas: ArrayList<LocationPlaceBean>?) : BaseAdapter<LogisticsCanteenPlaceAdapter.ViewHolder>(){

    override fun getItem(position: Int): LocationPlaceBean {
        return (datas?.get(position))!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_logistics_choose_title, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null datas throws here, before any row is bound.
     */
    override fun getItemCount() = datas!!.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Selection is shown only through isEnabled; this adapter reads isChecked but never
        // changes it, so the caller must update the beans and refresh.
        holder.mTitleTextView.isEnabled = item.isChecked
        holder.mTitleTextView.text = item.name
        // The listener is replaced on every bind and captures this bind's item and position;
        // nothing happens if no listener is set.
        holder.itemView.setOnClickListener {
            mItemClickListenerListener?.onItemClick(item,position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var mTitleTextView: TextView = itemView.findViewById(core.eamp.cc.net.R.id.tv_title)
    }


}
