/*
 * Shows a grid of ImageBean thumbnails, loading each path through GlideUtil and mirroring the
 * bean's check flag in a checkbox. The adapter never writes check itself. To change a box, the
 * caller must update the bean in mData, which this adapter shares by reference, and then refresh
 * that row.
 */
package com.meltano.eamp.im.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import com.meltano.eamp.im.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import core.eamp.cc.base.utils.GlideUtil

/**
 * 图片选择
 */

class BottomPicAdapter(private val mContext: Context, private val mData: ArrayList<ImageBean>) : BaseAdapter<ViewHolder>() {

    override fun getItem(position: Int): ImageBean = mData[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_choose_pic, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        GlideUtil.getInstance().loadImage(mContext,
                item.path, holder.itemView.findViewById(R.id.mPicImageView))
        // This is set on every bind so that a recycled row doesn't keep the previous image's
        // checkbox state.
        holder.itemView.findViewById<CheckBox>(R.id.mPicCheckbox).isChecked = item.check
        // The bean and position are captured at bind time, so the row must be rebound if the list
        // shifts.
        holder.itemView.setOnClickListener { mItemClickListenerListener?.onItemClick(item, position) }
    }
}
