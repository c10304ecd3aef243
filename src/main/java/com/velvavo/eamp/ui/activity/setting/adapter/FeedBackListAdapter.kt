/*
 * Lists submitted feedback entries, one row per FeedBackBean in mData, showing the title, content,
 * submission time and a reply-status badge. A tap on a row passes the bean and its position to
 * mItemClickListenerListener when one is set.
 */
package com.velvavo.eamp.ui.activity.setting.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.FeedBackBean

/**
 * 简短描述:意见反馈
 *
 */
class FeedBackListAdapter(var mContext: Context, var mData: ArrayList<FeedBackBean>) : BaseAdapter<ViewHolder>() {
    override fun getItem(position: Int): FeedBackBean {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_feed_back_list_item, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The lint warning is suppressed because position is captured in the click listener below and
     * keeps its bind-time value.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.apply {
            val item = getItem(position)
            itemView.findViewById<TextView>(R.id.title).text = item.title
            itemView.findViewById<TextView>(R.id.tvContent).text = item.content
            // createTime is converted by StrUtils.formatLong before formatTime, and the result is
            // prefixed with the submission-time label.
            itemView.findViewById<TextView>(R.id.tvTime).text = "提交时间：" + StrUtils.formatTime(StrUtils.formatLong(item.createTime))
            // Only a status equal to "0" shows the pending badge. Any other value, including null,
            // shows the replied badge, because the string comparison with null is false.
            if ("0" == item.status) {
                itemView.findViewById<TextView>(R.id.status).setBackgroundResource(R.drawable.feed_back_shape_off)
                itemView.findViewById<TextView>(R.id.status).text = "待回复"
            } else {
                itemView.findViewById<TextView>(R.id.status).setBackgroundResource(R.drawable.feed_back_shape_on)
                itemView.findViewById<TextView>(R.id.status).text = "已回复"
            }

            // The bean captured here is the one bound to this row, so the callback gets the same
            // object that the row's text shows.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (mItemClickListenerListener != null) {
                        mItemClickListenerListener!!.onItemClick(item, position)
                    }
                }
            })

        }
    }
}
