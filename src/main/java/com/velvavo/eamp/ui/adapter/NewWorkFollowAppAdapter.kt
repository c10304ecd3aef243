/*
 * Shows a list of WorkAppItemBean entries as rows with a title, a description and a remote image,
 * and a tap on a row opens that entry through PubJumpUtils. When isEdit is set, each row also
 * shows its edit and delete controls. A tap on delete passes the item and its bound position to
 * the item click listener held by BaseAdapter. Reordering is driven from outside:
 * RecyclerSwipeHelperToFollowApp swaps the data, then calls setSwipeListenner, which hands the new
 * order to the swipeListener.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.bean.WorkAppItemBean
import com.velvavo.eamp.ui.utils.PubJumpUtils
import com.velvavo.eamp.ui.views.RoundImageView
import core.eamp.cc.base.utils.GlideUtil

class NewWorkFollowAppAdapter(val mContext: Context, var mDatas: ArrayList<WorkAppItemBean>, var isEdit: Boolean) :
    BaseAdapter<NewWorkFollowAppAdapter.NewWorkHolder>() {

    /**
     * Only the four-argument constructor assigns this. An adapter built with the three-argument
     * one throws UninitializedPropertyAccessException when setSwipeListenner runs.
     */
    lateinit var listener: swipeListener

    constructor(mContext: Context, mDatas: ArrayList<WorkAppItemBean>, isEidt: Boolean, listener: swipeListener) : this(mContext, mDatas, isEidt) {
        this.listener = listener;

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewWorkHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_workapp_content, parent, false)
        return NewWorkHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItem(position: Int): Any {
        return mDatas[position]
    }

    override fun onBindViewHolder(holder: NewWorkHolder, position: Int) {
        val item = getItem(position) as WorkAppItemBean
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.channelName
        holder.itemView.findViewById<TextView>(R.id.tv_desc).text = item.desc

        GlideUtil.getInstance()
            .loadImage(
                mContext,
                item.headImg,
                holder.itemView.findViewById<RoundImageView>(R.id.img_pic),
                core.eamp.cc.net.R.drawable.ic_launcher
            )
        // The favourite button is removed from layout on every bind, whatever the edit mode.
        holder.itemView.findViewById<Button>(R.id.btn_favourite).visibility = View.GONE
        if (isEdit) {
            holder.itemView.findViewById<ImageButton>(R.id.img_btn).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageButton>(R.id.ib_del).visibility = View.VISIBLE
            // The delete button's word, shown over it.
            holder.itemView.findViewById<View>(R.id.tv_del_label).visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                PubJumpUtils.pubJumpToNew(mContext, item)
            }
        })
        holder.itemView.findViewById<ImageButton>(R.id.ib_del).setOnClickListener(object :
            OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                if (mItemClickListenerListener != null) {
                    // position is the one captured when this row was bound. After a drag, the
                    // helper's clearView calls notifyDataSetChanged, which rebinds rows so the
                    // captured positions follow the new order.
                    mItemClickListenerListener!!.onItemClick(item, position)
                }
            }
        })


    }

    //打开侧滑删除
    fun setSwipe(holder: NewWorkHolder) {
        holder.itemView.findViewById<ImageButton>(R.id.img_btn).visibility = View.VISIBLE
        // INVISIBLE keeps the favourite button's space in the row, whereas onBindViewHolder uses
        // GONE and removes it.
        holder.itemView.findViewById<Button>(R.id.btn_favourite).visibility = View.INVISIBLE
        holder.itemView.findViewById<RoundImageView>(R.id.img_pic).visibility = View.VISIBLE
    }

    //数据排序后刷新
    fun setSwipeListenner(datas: List<*>, fromPosition: Int, toPosition: Int) {
        // The drag helper calls this once per onMove, so one drag can produce several calls, each
        // with the list already reordered up to that step.
        listener.swipeParams(datas, fromPosition, toPosition)
    }

    inner class NewWorkHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    interface swipeListener {
        fun swipeParams(datas: List<*>, fromPosition: Int, toPosition: Int)
    }
}
