/*
 * Lists app search results from one of two backing lists and gives both the same
 * item_workapp_content row. mData (SearchAllAppBean) always wins: while it is non-empty, mDatas
 * (WorkAppItemBean) is never read. getItem, getItemCount and onBindViewHolder all check the lists
 * in this same order, so positions, counts and casts stay consistent. Both kinds of row hide the
 * favourite button and open through PubJumpUtils.pubJumpToNew, which takes a WorkAppItemBean.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.GlideUtil
import com.velvavo.eamp.bean.SearchAllAppBean
import com.velvavo.eamp.bean.WorkAppItemBean
import com.velvavo.eamp.ui.utils.PubJumpUtils
import com.velvavo.eamp.ui.views.RoundImageView
import java.util.ArrayList

class SearchAppsAdapter(var mContext: Context,
                                var mData: ArrayList<SearchAllAppBean>,
                                var mDatas: ArrayList<WorkAppItemBean>) : BaseAdapter<ViewHolder>() {

    init {
        Log.d("","SearchFriendsAdapter_constructor")
    }

    /**
     * Follows the same precedence as getItemCount; with 3 mData entries and 5 mDatas entries it
     * serves only mData positions 0–2. When both lists are empty it returns 0, but then the count
     * is 0 and nothing is bound.
     */
    override fun getItem(position: Int): Any {
        if(!mData.isNullOrEmpty()){
          return  mData[position]
        }
        if(!mDatas.isNullOrEmpty()){
            return mDatas[position]
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_workapp_content, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        if(!mData.isNullOrEmpty()){
            return mData.size
        }
        if(!mDatas.isNullOrEmpty()){
            return mDatas.size
        }
      return 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(!mData.isNullOrEmpty()){
            // The cast holds because this branch runs only while mData is the active list.
            val item = getItem(position) as SearchAllAppBean

            // Rows here are display-only, so the favourite button is hidden in both branches.
            holder.itemView.findViewById<Button>(R.id.btn_favourite).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_title).setText(item.channelName)
            holder.itemView.findViewById<TextView>(R.id.tv_desc).setText(item.desc)
            GlideUtil.getInstance().loadImage(mContext, item.headImg,
                holder.itemView!!.findViewById<RoundImageView>(R.id.img_pic),
                core.eamp.cc.net.R.drawable.ic_launcher)
            holder.itemView!!.setOnClickListener(object : OnClickAvoidForceListener() {
                override fun onClickAvoidForce(v: View) {
                    // Copies only mobileAppType, appUrl, channelName and headImg into a new
                    // WorkAppItemBean, because pubJumpToNew takes that type; any other field stays
                    // at its default.
                    val bean = WorkAppItemBean()
                    bean.mobileAppType = item.mobileAppType
                    bean.appUrl = item.appUrl
                    bean.channelName = item.channelName
                    bean.headImg = item.headImg
                    PubJumpUtils.pubJumpToNew(mContext, bean)
                }
            })
        }

        // This guard mirrors getItem's fallback, which makes the WorkAppItemBean cast below match
        // what getItem returns.
        if(mData.isNullOrEmpty() && !mDatas.isNullOrEmpty()){

         val item = getItem(position) as WorkAppItemBean

            holder.itemView.findViewById<Button>(R.id.btn_favourite).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_title).setText(item.channelName)
            holder.itemView.findViewById<TextView>(R.id.tv_desc).setText(item.desc)
            GlideUtil.getInstance().loadImage(mContext, item.headImg,
                holder.itemView.findViewById<RoundImageView>(R.id.img_pic),
                core.eamp.cc.net.R.drawable.ic_launcher)
            holder.itemView.setOnClickListener(object : OnClickAvoidForceListener() {
                override fun onClickAvoidForce(v: View) {
                    // The item is already a WorkAppItemBean, so it is passed on without copying.
                    PubJumpUtils.pubJumpToNew(mContext, item)

                }
            })

        }
    }
}
