/*
 * Backs a picture-picking grid in which cells for chosen pictures show the image and a close
 * button, and a trailing add cell appears while room remains. getItemCount caps the grid at three
 * cells, and onBindViewHolder picks the cell kind by comparing the position with mData.size. A tap
 * on any cell goes to mItemClickListenerListener. A tap on a close button removes that picture
 * from mData and refreshes the grid.
 */
package com.velvavo.eamp.ui.activity.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.bean.FeedBackBean

import core.eamp.cc.base.utils.GlideUtil

/**
 * 简短描述: 选择图片
 *
 */
class FeedBackGridImageAdapter(var mContext: Context, var mData: ArrayList<FeedBackBean>) : BaseAdapter<ViewHolder>() {

    /**
     * A null picture becomes an empty string, so the image loader always gets a non-null value.
     */
    override fun getItem(position: Int): String {
        return mData[position].picture ?: ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.feedback_item_choose_image, parent, false))
    }

    override fun getItemCount(): Int {
        // Adds one add cell up to three cells in total, so 0 pictures give 1 cell and 2 give 3,
        // each with the add cell last. With 3 or more pictures the grid shows only the first
        // three, and none of them is an add cell.
        return if (mData.size >= 2) 3 else mData.size + 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.apply {
            if (mData.size > position) {
                // Both branches set every view's visibility because a recycled holder may have
                // last shown the other kind of cell.
                itemView.findViewById<FrameLayout>(R.id.mChooseImages).setBackgroundResource(R.drawable.shape_upload_back_image_bg)
                itemView.findViewById<ImageView>(R.id.mShowImages).visibility = View.VISIBLE
                itemView.findViewById<FrameLayout>(R.id.mCloseButtons).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.mAddLayouts).visibility = View.GONE
                GlideUtil.getInstance().loadImage(mContext, getItem(position), itemView.findViewById<ImageView>(R.id.mShowImages), R.drawable.ic_product_default)
            } else {
                itemView.findViewById<LinearLayout>(R.id.mAddLayouts).setBackgroundResource(R.drawable.shape_upload_back_image)
                // INVISIBLE rather than GONE keeps the space of the image and close views in the
                // add cell.
                itemView.findViewById<ImageView>(R.id.mShowImages).visibility = View.INVISIBLE
                itemView.findViewById<FrameLayout>(R.id.mCloseButtons).visibility = View.INVISIBLE
                itemView.findViewById<LinearLayout>(R.id.mAddLayouts).visibility = View.VISIBLE
            }
            // The callback gets an empty string, so the receiver can tell an add tap from a
            // picture tap only by the position.
            itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    if (mItemClickListenerListener != null) {
                        mItemClickListenerListener!!.onItemClick("", position)
                    }
                }
            })

            itemView.findViewById<FrameLayout>(R.id.mCloseButtons).setOnClickListener {
                // Removes by the position captured at bind time. notifyDataSetChanged then rebinds
                // every cell so that later taps capture positions that match the shortened list.
                mData.removeAt(position)
                notifyDataSetChanged()
            }
        }
    }
}
