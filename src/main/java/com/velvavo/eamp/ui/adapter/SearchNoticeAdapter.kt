/*
 * Shows notice search results in a RecyclerView list, one row per SearchAllNoticeBean from the
 * list handed in at construction. Each row is inflated from item_notice_content and shows the
 * notice title and accept time. Tapping a row starts NoticeDetailActivity for that notice. The
 * adapter reads mData directly, so changes to that list appear only after the adapter is notified.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.SearchAllNoticeBean
import com.velvavo.eamp.ui.activity.main.home.NoticeDetailActivity
import kotlinx.android.synthetic.main.item_notice_content.view.*

class SearchNoticeAdapter(var mContext: Context, var mData: ArrayList<SearchAllNoticeBean>) : BaseAdapter<ViewHolder>() {
    init {
        Log.d("", "SearchFriendsAdapter_constructor")
    }

    override fun getItem(position: Int): Any {
        // On an empty list this returns 0 instead of a bean; onBindViewHolder checks for emptiness
        // first, so that value never reaches its cast.
        return if (!mData.isNullOrEmpty()) {
            val item = mData[position]
            item
        } else
            0
    }

    override fun getItemCount(): Int {
        return if (!mData.isNullOrEmpty()) {
            mData.size
        } else
            0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_notice_content, parent, false);
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (!mData.isNullOrEmpty()) {
            // The cast holds because the list is not empty here, and getItem then returns the
            // stored bean.
            val item = getItem(position) as SearchAllNoticeBean
            holder.itemView.tv_title.text = item.title_name
            holder.itemView.tv_time.text = item.accept_time

            holder.itemView.setOnClickListener(object : OnClickAvoidForceListener() {
                override fun onClickAvoidForce(v: View) {
                    var intent = Intent();
                    val bundle = Bundle()
                    // The detail screen gets the notice's page_url under the noticeId key and its
                    // title under noticeTitle, both passed through StrUtils.o2s. Each bind
                    // captures its own item, so every row opens its own notice.
                    intent.setClass(mContext, NoticeDetailActivity::class.java)
                    bundle.putString("noticeId", StrUtils.o2s(item.page_url))
                    bundle.putString("noticeTitle", StrUtils.o2s(item.title_name));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

}
