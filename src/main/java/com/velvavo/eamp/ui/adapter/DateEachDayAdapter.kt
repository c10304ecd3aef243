/*
 * Shows a row of day cells that can be picked one at a time. Tapping a selectable cell marks it as
 * the only selected entry in mData, rebinds every cell and then reports the item and position to
 * the item click listener, if one is set. Binding styles each cell from its selected, today and
 * red flags.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.bean.DateCardBean

class DateEachDayAdapter(
    val context: Context,
    var mData: ArrayList<DateCardBean>
) : BaseAdapter<DateEachDayAdapter.ViewHolder>() {

    override fun getItem(position: Int): DateCardBean {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mInflater = LayoutInflater.from(context)
        return ViewHolder(
            mInflater.inflate(R.layout.item_date_each, parent, false)
        )
    }


    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.mTitleTextView.text = item.name

        holder.mTitleTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // Unselectable cells ignore taps and send no callback. For three cells with index
                // 1 tapped, isSelected becomes false, true, false.
                if (item.isCanSelect) {
                    for (i in mData.indices) {
                        mData[i].isSelected = position == i
                    }
                    notifyDataSetChanged()

                    mItemClickListenerListener?.onItemClick(item, position)
                }
            }
        })
        // Both branches restyle the title because holders are recycled. A selected cell hides the
        // red marker; otherwise the marker shows only when isRed is true, and today's text gets
        // its own color.
        holder.mRedView.visibility = if (item.isSelected) {
            holder.mTitleTextView.setBackgroundResource(R.drawable.shape_circle_blue)
            holder.mTitleTextView.setTextColor(context.resources.getColor(R.color.white))
            View.GONE
        } else {
            holder.mTitleTextView.setBackgroundColor(context.resources.getColor(R.color.transparent))
            holder.mTitleTextView.setTextColor(Color.parseColor(if(item.isToday)"#4769FF" else "#666666"))
            if (item.isRed) View.VISIBLE else View.GONE
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTitleTextView: TextView = itemView.findViewById(R.id.tv_title)
        val mRedView: View = itemView.findViewById(R.id.iv_red)
    }
}
