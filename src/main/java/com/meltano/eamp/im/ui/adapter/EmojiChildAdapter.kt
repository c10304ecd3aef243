/*
 * Shows one page of code points as a grid. Each value other than 1 is turned into a string with
 * Character.toChars, passed through EmojiParser.demojizedText and shown as text. The value 1 hides
 * the text and shows the image view instead. A click reports the raw Int and its position.
 */
package com.meltano.eamp.im.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.meltano.eamp.im.R
import com.meltano.eamp.im.utils.emoji.EmojiParser
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder

class EmojiChildAdapter(private val mContext: Context, private val mData: List<Int>) : BaseAdapter<ViewHolder>() {

    override fun getItem(position: Int) = mData[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_work_grid_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Both branches set both views' visibility because rows are recycled, and a row previously
        // bound to the other kind would otherwise show the wrong view.
        if (item != 1) {
            holder.itemView.findViewById<TextView>(R.id.icon_manager_gridview_img).visibility = View.VISIBLE
            // Character.toChars yields a surrogate pair for code points above 0xFFFF and throws
            // IllegalArgumentException for an invalid code point.
            holder.itemView.findViewById<TextView>(R.id.icon_manager_gridview_img).text = EmojiParser.demojizedText(String(Character.toChars(item)))
            holder.itemView.findViewById<ImageView>(R.id.icon_imageview).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.icon_manager_gridview_img).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.icon_imageview).visibility = View.VISIBLE
        }
        // The listener receives the boxed Int, so a value of 1 tells the caller the marker cell
        // was tapped.
        holder.itemView.setOnClickListener {
            mItemClickListenerListener?.onItemClick(item, position)
        }

    }
}
