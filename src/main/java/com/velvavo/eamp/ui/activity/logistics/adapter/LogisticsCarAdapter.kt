/*
 * Lists vehicles by carId, coloring each row by whether its validity period has ended. Expired
 * rows get a different title color and show the detail text, while valid rows hide it. A tap
 * passes the ContentsBean and its position to the listener held by BaseAdapter.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.CarIdentifyBean

class LogisticsCarAdapter(var mContext: Context?,var mDatas: ArrayList<CarIdentifyBean.ContentsBean>?) : BaseAdapter<LogisticsCarAdapter.ViewHolder>() {

    override fun getItem(position: Int): CarIdentifyBean.ContentsBean {
        return (mDatas?.get(position))!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_logistics_car, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null mDatas throws here.
     */
    override fun getItemCount() = (mDatas?.size)!!

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The end time, after StrUtils.formatLong, is compared with the current epoch
        // milliseconds, and an end time equal to now still counts as valid. The check runs only at
        // bind time, so a row stays in its state until it is bound again.
        if(StrUtils.formatLong(item.endTimeLong)>=System.currentTimeMillis()){  //车辆在有效期内
            holder.mTitleTextView.setTextColor(Color.parseColor("#D9000000"))
            // Hiding the detail in this branch matters because a recycled holder may come from an
            // expired row that showed it.
            holder.mDetailTextView.visibility = View.GONE
        }else{  //车辆不在有效期内
            holder.mTitleTextView.setTextColor(Color.parseColor("#FFF53F47"))
            holder.mDetailTextView.visibility = View.VISIBLE
        }
        holder.mTitleTextView.text = item.carId
        // The click hands over the bean even when the car has expired.
        holder.itemView.setOnClickListener {
            mItemClickListenerListener?.onItemClick(item,position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTitleTextView: TextView = itemView.findViewById(core.eamp.cc.net.R.id.tv_title)
        var mDetailTextView: TextView = itemView.findViewById(R.id.tv_detail)
    }
}
