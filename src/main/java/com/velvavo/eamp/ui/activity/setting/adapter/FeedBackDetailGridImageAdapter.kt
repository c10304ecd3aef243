/*
 * Shows the pictures of one feedback entry as a grid, one cell per string in mData. Each cell is
 * inflated from the detail image layout and filled by GlideUtil from that string, with
 * ic_product_default passed as the default drawable.
 */
package com.velvavo.eamp.ui.activity.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder

import core.eamp.cc.base.utils.GlideUtil

class FeedBackDetailGridImageAdapter(var mContext: Context, var mData: ArrayList<String>) : BaseAdapter<ViewHolder>() {
    override fun getItem(position: Int): String {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_feed_back_list_detai_image, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.apply {
            // getItem gives the string at this position unchanged, so the image source is exactly
            // what the caller put in mData.
            GlideUtil.getInstance().loadImage(mContext, getItem(position), itemView.findViewById<ImageView>(R.id.detail_img), R.drawable.ic_product_default)
        }
    }
}
