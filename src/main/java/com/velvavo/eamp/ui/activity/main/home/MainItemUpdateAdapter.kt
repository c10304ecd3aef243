/*
 * Draws one row per section type for one of the two lists on the edit screen, and reports taps on
 * a row's op icon to the listener set through BaseAdapter. isShowMove picks the look for the whole
 * list: the added list shows the move handle, a delete icon and "移除", and the unadded list hides
 * the handle and shows an add icon and "添加". The adapter never changes mData itself; the activity
 * edits the list and then calls notifyDataSetChanged.
 */
package com.velvavo.eamp.ui.activity.main.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.bean.HomeDataBean

class MainItemUpdateAdapter(
    var mContext: Context,
    var mData: ArrayList<HomeDataBean.TYPE>,
    private val isShowMove: Boolean
) : BaseAdapter<MainItemUpdateAdapter.ViewHolder>() {
    override fun getItem(position: Int): HomeDataBean.TYPE {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_home_update, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.mMoveView.visibility = if (isShowMove) View.VISIBLE else View.GONE
        holder.mOpIcon.setImageResource(if (isShowMove) R.drawable.ic_home_item_delete else R.drawable.ic_home_item_add)
        // The button's word, shown over its icon.
        holder.itemView.findViewById<TextView>(R.id.tv_op_label).text = if (isShowMove) "移除" else "添加"
        holder.mTitleView.text = item.mTitle
        holder.mIconImageView.setImageResource(item.mImgResId)
        // Set again on each bind, so the item and position sent are those of the latest bind of
        // this holder.
        holder.mOpIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no listener set, the safe call makes a tap do nothing.
                mItemClickListenerListener?.onItemClick(item, position)
            }
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mMoveView: View = itemView.findViewById(R.id.iv_move)
        var mOpIcon: ImageView = itemView.findViewById(R.id.iv_op_icon)
        /**
         * The title view's id comes from a different R class than the other views in this row.
         */
        var mTitleView: TextView = itemView.findViewById(core.eamp.cc.net.R.id.tv_title)
        var mIconImageView: ImageView = itemView.findViewById(R.id.iv_icon)
    }
}
