/*
 * Shows chosen upload images in a grid, followed by an add tile, with at most five cells.
 * onBindViewHolder compares the position with mData.size to choose between an image cell and the
 * add tile. The close button edits mData in place and rebinds every cell.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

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
import com.velvavo.eamp.bean.ProductUploadImageBean

import core.eamp.cc.base.utils.GlideUtil

import java.util.ArrayList

class GridImageAdapter(var mContext: Context, var mData: ArrayList<ProductUploadImageBean>) : BaseAdapter<ViewHolder>() {

    override fun getItem(position: Int): String {
        // A missing url becomes an empty string rather than null before it reaches the image
        // loader.
        return mData[position].url ?: ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_image, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The cell count is the image count plus one, up to five. With 2 images there are 3 cells
        // and position 2 is the add tile. With 4 images, position 4 is the add tile. With 5 or
        // more images, all five cells are images, there is no add tile and any sixth image is not
        // shown.
        return if (mData.size >= 4) {
            5
        } else {
            mData.size + 1  // 多出的一项用于添加图片
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val itemView = holder.itemView

        // Every branch sets the background and all three visibilities because cells are recycled,
        // and a cell last used for the other kind would otherwise keep its old state.
        if (mData.size > position) {  // 当前显示的是图片

            (itemView.findViewById<FrameLayout>(R.id.mChooseImage)).setBackgroundResource(R.drawable.shape_upload_image_bg)
            (itemView.findViewById<ImageView>(R.id.mShowImage)).setVisibility(View.VISIBLE)
            (itemView.findViewById<ImageView>(R.id.mCloseButton)).setVisibility(View.VISIBLE)
            (itemView.findViewById<LinearLayout>(R.id.mAddLayout)).setVisibility(View.GONE)

            GlideUtil.getInstance().loadImage(mContext, getItem(position), itemView.findViewById(R.id.mShowImage), R.drawable.ic_product_default)

        } else {
            (itemView.findViewById<FrameLayout>(R.id.mChooseImage)).setBackgroundResource(R.drawable.shape_upload_image)
            (itemView.findViewById<ImageView>(R.id.mShowImage)).setVisibility(View.GONE)
            (itemView.findViewById<ImageView>(R.id.mCloseButton)).setVisibility(View.GONE)
            (itemView.findViewById<LinearLayout>(R.id.mAddLayout)).setVisibility(View.VISIBLE)
        }


        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener gets an empty string, so only the position tells it whether an
                // image or the add tile was clicked.
                mItemClickListenerListener?.onItemClick("", position)
            }
        })

        (itemView.findViewById<ImageView>(R.id.mCloseButton)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 移除当前位置
                mData.removeAt(position)
                // A full refresh is needed because each listener captured its position at bind
                // time. After a removal, later cells must be rebound so their positions shift down
                // by one.
                notifyDataSetChanged()
            }
        })
    }
}
