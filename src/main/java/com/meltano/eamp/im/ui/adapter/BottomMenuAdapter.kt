/*
 * Shows a fixed menu in which each entry pairs an icon from a five-entry drawable list with the
 * caller's title at the same index. A click sends that title and its position to the base
 * adapter's listener.
 */
package com.meltano.eamp.im.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.meltano.eamp.im.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder

/**
 * 底部菜单
 */
class BottomMenuAdapter(private var titleArray: Array<String>) :
    BaseAdapter<ViewHolder>() {
    /**
     * 图标集合
     */
    private val iconArray = arrayOf(
        R.drawable.chat_take_photos,
        R.drawable.chat_album,
        R.drawable.chat_location,
        R.drawable.chat_video,
        R.drawable.chat_file
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_pub, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        return iconArray.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.homeAppImg).setImageResource(iconArray[position])
        holder.itemView.findViewById<TextView>(R.id.homeAppTitle).text = titleArray[position]
        holder.itemView.setOnClickListener {
            mItemClickListenerListener?.onItemClick(titleArray[position],position)
        }
    }

    /**
     * Returns an empty string for every position, so callers get the title from the click callback
     * instead.
     */
    override fun getItem(position: Int): Any = ""

}
