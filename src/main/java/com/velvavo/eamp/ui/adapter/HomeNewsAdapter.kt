/*
 * Shows home-screen news items from the list given at construction. Each row gets its bean's
 * picture, title and publish time, and a click reports the bean and its position to the listener
 * held by BaseAdapter.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.bean.HomeNewsBean

import core.eamp.cc.base.utils.GlideUtil

/**
 * HomeNewsAdapter  首页新闻资讯Adapter
 */
class HomeNewsAdapter(private val mContext: Context, private val mData: ArrayList<HomeNewsBean>) : BaseAdapter<ViewHolder>() {
    override fun getItem(position: Int): HomeNewsBean {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mInflater = LayoutInflater.from(mContext)
        val mView = mInflater.inflate(R.layout.item_home_news, parent, false)
        return ViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val homeNewsBean: HomeNewsBean = getItem(position)
        // Views are looked up by id on every bind because this ViewHolder keeps no references to
        // them. A null title or publishTime shows as an empty string.
        GlideUtil.getInstance().loadImage(mContext,homeNewsBean.picUrl,holder.itemView.findViewById<View>(R.id.mNewsImageView) as ImageView)
        holder.itemView.findViewById<TextView>(R.id.mTitleTextView).text = homeNewsBean.title ?: ""
        holder.itemView.findViewById<TextView>(R.id.mNewsContentTextView).text = homeNewsBean.publishTime ?: ""
        // The click hands over the bean and position captured at bind time, and does nothing when
        // mItemClickListenerListener is null.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mItemClickListenerListener?.onItemClick(homeNewsBean,position)
            }
        })

    }
}
