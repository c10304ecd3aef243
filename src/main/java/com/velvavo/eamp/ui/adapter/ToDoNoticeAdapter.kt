package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.WorkToDoResultBean
import com.velvavo.eamp.ui.activity.main.home.NoticeDetailActivity

public class ToDoNoticeAdapter(
    var mContext: Context,
    var mData: List<WorkToDoResultBean> = arrayListOf(),
    var type: Int = 0
) : BaseAdapter<ToDoNoticeAdapter.ViewHolder>() {

    override fun getItem(position: Int): WorkToDoResultBean {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_todo_notice_item, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var item = getItem(position)
        holder.mTimeTextView.text = StrUtils.o2s(item.accept_time)
        holder.mTitleTextView.text = StrUtils.o2s(item.title_name)

        // Only an isOpen of exactly "0" hides the unread mark; any other value, including null or
        // "", shows it.
        if (item.isOpen == "0") {
            // Visibility is set on both branches because recycled holders keep the state of their
            // last row.
            holder.mUreadMark.visibility = View.GONE
        } else {
            holder.mUreadMark.visibility = View.VISIBLE
        }
        // The listener captures this bind's item, so it is replaced on every bind to follow
        // recycling.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Log.d throws on a null message, so a row whose page_url is null would crash on
                // tap here.
                Log.d("page_url", item.page_url)
                var intent = Intent();
                val bundle = Bundle()
                intent.setClass(mContext, NoticeDetailActivity::class.java)
                // The page URL travels under the "noticeId" key, matching the search adapter, so
                // the same detail screen can read both.
                bundle.putString("noticeId", StrUtils.o2s(item.page_url))
                bundle.putString("noticeTitle", StrUtils.o2s(item.title_name));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        })

    }

    /**
     * Views are looked up once per holder and reused for every row bound to it.
     */
    public class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTitleTextView: TextView = itemView.findViewById(R.id.tv_title)
        var mTimeTextView: TextView = itemView.findViewById(R.id.tv_time)
        var mUreadMark: View = itemView.findViewById(R.id.unread_mark)
    }

}
