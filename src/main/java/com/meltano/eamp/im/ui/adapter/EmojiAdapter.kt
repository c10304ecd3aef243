/*
 * Splits the emoji values of Constant.uniEmojMap into pages of 20, in map iteration order, and
 * shows each page as a nested 7-column grid built by EmojiChildAdapter. Each page ends with the
 * marker value 1, which the child shows as an image instead of text. Clicks inside a page are
 * forwarded to this adapter's listener with the child's item and its position within that page.
 */
package com.meltano.eamp.im.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltano.eamp.im.R
import com.meltano.eamp.im.constant.Constant
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.adapter.ViewHolder

class EmojiAdapter(private val mContext: Context) : BaseAdapter<ViewHolder>() {

    /**
     * Sets how many emoji values each page holds before the marker is appended.
     */
    private val pageNum = 20

    var mData = arrayListOf<ArrayList<Int>>()

    init {
        // This is integer division and the loop below is inclusive, so there are pageSize + 1
        // pages. With 45 emojis, pageSize is 2 and the pages hold 0–20, 20–40 and 40–45. With
        // exactly 40, the third page has start 40 and end 40, so it holds only the marker.
        val pageSize = (Constant.uniEmojMap.size / pageNum)
        val list = Constant.uniEmojMap.values.toMutableList()
        for (i in 0..pageSize) {
            val page = arrayListOf<Int>()
            val start = i * pageNum
            var end = (i + 1) * pageNum
            // Clamps the last page so subList doesn't run past the list end.
            if (end > list.size) end = list.size
            val subList = list.subList(start, end)
            page.addAll(subList)
            // Adds the marker value 1, which brings a full page to 21 cells, or three rows of 7.
            page.add(1)
            mData.add(page)
        }
    }

    override fun getItem(position: Int) = mData[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val rightImageView = holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView)
        // A new layout manager and child adapter are created on every bind, so each page rebuilds
        // its grid when it is rebound.
        rightImageView.layoutManager = GridLayoutManager(mContext, 7)
        val adapter = EmojiChildAdapter(mContext, item)
        rightImageView.adapter = adapter
        adapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                // The forwarded position is the index within the page, not the page index.
                mItemClickListenerListener?.onItemClick(item, position)
            }
        })
    }
}
