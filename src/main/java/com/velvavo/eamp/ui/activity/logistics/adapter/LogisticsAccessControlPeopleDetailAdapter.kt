/*
 * Binds a list of access-control device records to RecyclerView rows, showing only each device's
 * acsDevName in the title view. The list is kept as given and indexed directly, and this adapter
 * sets no click handling.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.bean.QueryAcsDoorListBean

import java.util.ArrayList

/**
 * 设备列表列表界面适配器
 */

class LogisticsAccessControlPeopleDetailAdapter(var mContext: Context,
                                              var mData: ArrayList<QueryAcsDoorListBean.ContentsBean>) : BaseAdapter<LogisticsAccessControlPeopleDetailAdapter.ViewHolder>() {

    /**
     * This is a plain index into mData, so an out-of-range position throws.
     */
    override fun getItem(position: Int): QueryAcsDoorListBean.ContentsBean {
        return mData[position]
    }


    //初始化布局
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogisticsAccessControlPeopleDetailAdapter.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_logistics_access_control_pepple_detail, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Each bind overwrites the title, so a recycled row never shows the previous device's name.
     */
    override fun onBindViewHolder(holder: LogisticsAccessControlPeopleDetailAdapter.ViewHolder, position: Int) {
        //刷新UI
        holder.mTitleTextView.text = getItem(position).acsDevName
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The title id comes from core.eamp.cc.net.R, not from the app's R imported above.
         */
        var mTitleTextView: TextView = itemView.findViewById(core.eamp.cc.net.R.id.tv_title)
    }
}
