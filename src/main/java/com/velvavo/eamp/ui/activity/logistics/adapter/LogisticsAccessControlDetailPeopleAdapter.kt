/*
 * Binds a list of people records to RecyclerView rows, each showing the person's name with the
 * certificate number in full-width brackets and the organisation path below. Two public flags
 * decide whether a row also shows a checkbox icon, driven by the record's select field, and a head
 * icon, driven by hasFaceData. Both flags are read only during binding, so rows already on screen
 * keep their old look until they are bound again. Tapping a row hands its record and position to
 * mItemClickListenerListener.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.HasAuthPersonBean

import java.util.ArrayList

/**
 * 人员库人员列表界面
 */
class LogisticsAccessControlDetailPeopleAdapter(context: Context,
                                                data: ArrayList<HasAuthPersonBean.ContentsBean>) : BaseAdapter<LogisticsAccessControlDetailPeopleAdapter.ViewHolder>() {

    //是否显示选择框 默认不显示
    var showChooseIcon = false
    //是否显示头像 默认不显示
    var showPeopleIcon = false

    var mContext: Context? = context
    var mDatas: ArrayList<HasAuthPersonBean.ContentsBean>? = data

    /**
     * The non-null assertion means a null mDatas throws instead of returning null, and a position
     * outside the list throws as well.
     */
    override fun getItem(position: Int): HasAuthPersonBean.ContentsBean {
        return mDatas?.get(position)!!
    }


    //初始化布局
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogisticsAccessControlDetailPeopleAdapter.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_logistics_access_control_detail_people, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null mDatas throws here rather than counting as zero rows.
        return mDatas?.size!!
    }

    override fun onBindViewHolder(holder: LogisticsAccessControlDetailPeopleAdapter.ViewHolder, position: Int) {
        val item = getItem(position)

        // The listener is set on every bind so that a recycled view reports the record it now
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener {
            mItemClickListenerListener?.onItemClick(item, position)
        }
        //刷新UI
        holder.mTitleTextView.text = item.personName + " （"+item.certificateNo+"）"
        holder.mDetailTextView.text = item.orgPathName
        // Both branches set visibility because a recycled holder keeps the state of its previous
        // row.
        if (showChooseIcon) {
            holder.mCheckBoxView.visibility = View.VISIBLE
            holder.mCheckBoxView.setImageResource(if (item.select) R.drawable.ic_logistics_checkbox_on else R.drawable.ic_logistics_checkbox_off)
        } else {
            holder.mCheckBoxView.visibility = View.GONE
        }

        if (showPeopleIcon) {
            holder.mPeopleHeadView.visibility = View.VISIBLE
            // Only the string "1" after o2s counts as having face data; any other value, such as
            // "0", shows the no-head icon.
            holder.mPeopleHeadView.setImageResource(if (StrUtils.o2s(item.hasFaceData) == "1")R.drawable.ic_people_had_head else R.drawable.ic_people_un_had_head)
        } else {
            holder.mPeopleHeadView.visibility = View.GONE
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The title id comes from core.eamp.cc.net.R, while the other three ids come from the
         * app's imported R.
         */
        var mTitleTextView: TextView = itemView.findViewById(core.eamp.cc.net.R.id.tv_title)
        var mDetailTextView: TextView = itemView.findViewById(R.id.tv_detail)
        var mCheckBoxView: ImageView = itemView.findViewById(R.id.iv_checkbox)
        var mPeopleHeadView:ImageView = itemView.findViewById(R.id.iv_people_head)
    }
}
