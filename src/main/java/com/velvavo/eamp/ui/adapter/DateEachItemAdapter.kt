/*
 * Lists schedule entries, showing each one's content and its start time as hours and minutes. Taps
 * on a row are forwarded with its item and position to the item click listener, if one is set.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.HomeSchedulesBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateEachItemAdapter(
    var context: Context,
    var mData: ArrayList<HomeSchedulesBean>
) : BaseAdapter<DateEachItemAdapter.ViewHolder>() {

    override fun getItem(position: Int): HomeSchedulesBean {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mInflater = LayoutInflater.from(context)
        return ViewHolder(
            mInflater.inflate(R.layout.item_date_detail, parent, false)
        )
    }


    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.mTitleTextView.text = StrUtils.o2s(item.content)
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        // startTime is taken as epoch milliseconds and shown on a 24-hour clock in the device's
        // default time zone, so an entry starting at 9:05 local time reads 09:05.
        holder.mTimeTextView.text = StrUtils.o2s(format.format(Date(item.startTime)))
        // The listener is replaced on every bind so a recycled row reports the item and position
        // it currently shows.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                mItemClickListenerListener?.onItemClick(item, position)
            }
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTitleTextView: TextView = itemView.findViewById(R.id.tv_title)
        val mTimeTextView: TextView = itemView.findViewById(R.id.tv_time)

    }
}
