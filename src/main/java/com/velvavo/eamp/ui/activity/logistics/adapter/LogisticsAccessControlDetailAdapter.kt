/*
 * Lists access-control doors with their name and authorised head count, and passes row clicks out
 * with the bean and position. The isChoose flag switches every row into a selection mode that
 * shows a checkbox drawn from each item's choose flag and hides the detail text and arrow. Both
 * flags are read only in onBindViewHolder, so a change takes effect only after the rows are
 * refreshed.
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
import com.velvavo.eamp.bean.QueryAcsDoorListBean.ContentsBean

import java.util.ArrayList

/**
 * 项目的物流管控列表
 */
class LogisticsAccessControlDetailAdapter(context: Context, mList: ArrayList<ContentsBean>) : BaseAdapter<LogisticsAccessControlDetailAdapter.ViewHolder>() {

    var mContext: Context? = context

    private var mList: ArrayList<ContentsBean>? = mList

    /**
     * Only onBindViewHolder reads this flag, so the list must be notified after it is toggled for
     * visible rows to change.
     */
    var isChoose = false   // 记录是否处于选择模式

    override fun getItem(position: Int): ContentsBean {
        // mList is set from the non-null constructor argument, so the !! here and in getItemCount
        // only throws if the field is later set to null.
        return mList?.get(position)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_logistics_access_control_detail, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList?.size!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // 获取当前的数据
        val item = getItem(position)

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListenerListener?.onItemClick(item, position)
            }
        })

        holder.mTitleTextView.text = item.acsDevName
        // For example, an authorizeNum of 3 shows as "已授权3人".
        holder.mDetailTextView.text = "已授权" + item.authorizeNum + "人"

        // Both branches set every visibility because rows are recycled. Without this, a row bound
        // in selection mode would keep its checkbox after leaving it.
        if (isChoose) {
            holder.mCheckBoxView.visibility = View.VISIBLE
            holder.mCheckBoxView.setImageResource(if (item.choose) R.drawable.ic_logistics_checkbox_on else R.drawable.ic_logistics_checkbox_off)
            holder.mDetailTextView.visibility = View.GONE
            holder.mRightView.visibility = View.GONE
        } else {
            holder.mCheckBoxView.visibility = View.GONE
            holder.mDetailTextView.visibility = View.VISIBLE
            holder.mRightView.visibility = View.VISIBLE
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * This id comes from the core.eamp.cc.net resource class, while the other three come from
         * the app's own R.
         */
        var mTitleTextView: TextView = itemView.findViewById(core.eamp.cc.net.R.id.tv_title)
        var mDetailTextView: TextView = itemView.findViewById(R.id.tv_detail)
        var mCheckBoxView: ImageView = itemView.findViewById(R.id.iv_checkbox)
        var mRightView: View = itemView.findViewById(R.id.iv_right)
    }
}
