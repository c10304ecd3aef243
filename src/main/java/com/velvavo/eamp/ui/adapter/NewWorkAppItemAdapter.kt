/*
 * Renders work-app entries with name, description, head image and a follow button styled from
 * isFollow. mDatas is held by reference, so the owner changes it and then notifies. Tapping a row
 * opens the entry through PubJumpUtils and reports a resource hit through AllViewModel. Tapping
 * the follow button only hands the item and position to the listener set through BaseAdapter.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.bean.WorkAppItemBean
import com.velvavo.eamp.ui.utils.PubJumpUtils
import com.velvavo.eamp.ui.views.RoundImageView
import com.velvavo.eamp.viewmodel.AllViewModel

import core.eamp.cc.base.utils.GlideUtil

class NewWorkAppItemAdapter(val mContext: Context, var mDatas: ArrayList<WorkAppItemBean>)
    : BaseAdapter<NewWorkAppItemAdapter.NewWorkHolder>() {

    /**
     * Keeps no view fields. Every bind looks views up by id.
     */
    inner class NewWorkHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewWorkHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_workapp_content, parent, false)
        return NewWorkHolder(view)
    }

    override fun getItemCount(): Int = mDatas.size

    override fun getItem(position: Int): Any {
        return mDatas[position]
    }

    override fun onBindViewHolder(holder: NewWorkHolder, position: Int) {

        val item = getItem(position) as WorkAppItemBean
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.channelName
        holder.itemView.findViewById<TextView>(R.id.tv_desc).text = item.desc


        // Loads headImg into the round image view, passing the launcher drawable from the core net
        // module.
        GlideUtil.getInstance().loadImage(mContext, item.headImg, holder.itemView.findViewById<RoundImageView>(R.id.img_pic), core.eamp.cc.net.R.drawable.ic_launcher)

        //0 未关注，否则已关注
        if (item.isFollow == "0") {
            // Reached only when isFollow is exactly "0". Any other value, null included, gets the
            // followed style. Both branches set text, colour and background, so a recycled row
            // never keeps the other state's look.
            holder.itemView.findViewById<Button>(R.id.btn_favourite).text = "关注"
            holder.itemView.findViewById<Button>(R.id.btn_favourite).setTextColor(Color.parseColor("#FFD72930"))
            holder.itemView.findViewById<Button>(R.id.btn_favourite).setBackgroundResource(R.drawable.btn_boarder_fillet)
        } else {
            holder.itemView.findViewById<Button>(R.id.btn_favourite).text = "已关注"
            holder.itemView.findViewById<Button>(R.id.btn_favourite).setTextColor(Color.WHITE)
            holder.itemView.findViewById<Button>(R.id.btn_favourite).setBackgroundResource(R.drawable.btn_boarder_fillet_true)

        }

        //点击item
        holder.itemView.setOnClickListener(object : OnClickAvoidForceListener() {
            // appId and id are required here. The !! operators throw if either is null.
            override fun onClickAvoidForce(v: View) {
                PubJumpUtils.pubJumpToNew(mContext,item)
                AllViewModel().resourceHit(item.appId!!,item.id!!)
            }
        })
        //点击关注
        holder.itemView.findViewById<Button>(R.id.btn_favourite).setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                // The follow state is not changed here. position is the value captured at bind
                // time.
                mItemClickListenerListener?.onItemClick(item, position)
            }
        })
    }

}
