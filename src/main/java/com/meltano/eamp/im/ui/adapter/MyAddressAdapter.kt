/*
 * Shows a list of map POI results, each row with the item's title and snippet, and marks at most
 * one row as chosen. The choice is held in checkPoiItem and compared during binding, so rows only
 * reflect a new choice once they are bound again. Row taps go to the click listener inherited from
 * BaseAdapter, which receives the item and its position.
 */
package com.meltano.eamp.im.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.amap.api.services.core.PoiItem
import com.meltano.eamp.im.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder

import java.util.ArrayList

class MyAddressAdapter(mContext: Context, mDataList: ArrayList<PoiItem>):
        BaseAdapter<ViewHolder>() {
    /**
     * The chosen POI; null means no row shows its check box. Assigning it does not rebind any rows
     * by itself.
     */
    var checkPoiItem: PoiItem ?= null
    override fun getItem(pos: Int): PoiItem {
        return mDataList.get(pos)
    }

    var mContext: Context = mContext
    /**
     * Holds the same list object that was passed in, so the caller's later changes to that list
     * show up in getItemCount and getItem.
     */
    var mDataList: ArrayList<PoiItem> = mDataList
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false, so the parent only supplies layout params and the list attaches
        // the row itself.
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_im_sign_near_add, parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.mTitleTextView).text = item.title
        holder.itemView.findViewById<TextView>(R.id.mSubTitleTextView).text = item.snippet
        // Comparison uses PoiItem's equals, so only the row whose item equals checkPoiItem shows a
        // ticked box. Every other row hides the box, which also clears a box left visible on a
        // reused holder.
        if(checkPoiItem == null || checkPoiItem != item){
            holder.itemView.findViewById<CheckBox>(R.id.mCheckImage).visibility = View.GONE
        }else{
            holder.itemView.findViewById<CheckBox>(R.id.mCheckImage).visibility = View.VISIBLE
            holder.itemView.findViewById<CheckBox>(R.id.mCheckImage).isChecked = true
        }
        // A new listener is set on every bind, capturing this bind's item and position. The ?.
        // call means a tap does nothing while mItemClickListenerListener is null.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mItemClickListenerListener?.onItemClick(item,position)
            }

        })
    }
}
