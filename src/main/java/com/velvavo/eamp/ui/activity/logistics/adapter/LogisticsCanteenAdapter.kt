/*
 * Turns a list of CanteenDataBean rows into RecyclerView items from item_logistics_canteen, each
 * showing up to two strings side by side. For each row, isHaveTitle shows or hides a header whose
 * icon and label come from the row's TYPE. The TYPE's color tints both strings, and isBottom shows
 * or hides the two bottom views.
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

/**
 * 食堂界面RecycleView适配器
 */
class LogisticsCanteenAdapter(context: Context, datas: ArrayList<CanteenDataBean>) : BaseAdapter<LogisticsCanteenAdapter.ViewHolder>() {

    var mContext: Context? = context
    var datas: ArrayList<CanteenDataBean>? = datas

    /**
     * Each meal bundles a header label, a header drawable and a text color resource; the drawable
     * and color are applied only when they are non-null.
     */
    enum class TYPE(var title:String?,var titlePic:Int?, var detailColor:Int?){
        BREAKFAST("早餐", R.drawable.ic_canteen_breakfast, R.color.canteen_breakfast),
        LUNCH("中餐", R.drawable.ic_canteen_lunch, R.color.canteen_lunch),
        DINNER("晚餐", R.drawable.ic_canteen_dinner, R.color.canteen_dinner)
    }

    /**
     * Indexes datas directly, so a null list or an out-of-range position throws.
     */
    override fun getItem(position: Int): CanteenDataBean {
        return datas!![position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_logistics_canteen, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = datas!!.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Both branches set visibility because holders are recycled: without GONE, a reused item
        // would keep the header of an earlier titled row.
        if(item.isHaveTitle){
            holder.mHeadView.visibility = View.VISIBLE
            // type is unwrapped with !! here and again for the color below, which runs for every
            // row, so each row needs a type even when it has no title.
            item.type!!.titlePic?.let {
                holder.mHeadImageView.setImageResource(it)
            }
            holder.mTitleTextView.text = StrUtils.o2s(item.type!!.title)
        }else{
            holder.mHeadView.visibility = View.GONE
        }
        item.data?.let {
            // Only the first two strings are shown. For example, data = ["A"] gives left "A" and
            // clears right to "", and an empty list clears both. If data is null, neither text is
            // touched.
            if(it.size>0){
                holder.mLeftTitleTextView.text = StrUtils.o2s(item.data?.get(0))
            }else{
                holder.mLeftTitleTextView.text = ""
            }
            if(it.size>1){
                holder.mRightTitleTextView.text = StrUtils.o2s(item.data?.get(1))
            }else{
                holder.mRightTitleTextView.text = ""
            }
        }
        item.type!!.detailColor?.let {
            holder.mLeftTitleTextView.setTextColor(mContext!!.resources.getColor(it))
            holder.mRightTitleTextView.setTextColor(mContext!!.resources.getColor(it))
        }
        // The two bottom views always share one visibility.
        if(item.isBottom){
            holder.mBottomDetailView.visibility = View.VISIBLE
            holder.mBottomView.visibility = View.VISIBLE
        }else{
            holder.mBottomDetailView.visibility = View.GONE
            holder.mBottomView.visibility = View.GONE
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mHeadView: View = itemView.findViewById(R.id.ll_head)
        var mHeadImageView: ImageView = itemView.findViewById(R.id.iv_head)
        var mTitleTextView: TextView = itemView.findViewById(core.eamp.cc.net.R.id.tv_title)
        var mLeftTitleTextView: TextView = itemView.findViewById(R.id.tv_left)
        var mRightTitleTextView: TextView = itemView.findViewById(R.id.tv_right)
        var mBottomDetailView: View = itemView.findViewById(R.id.view_detail_bottom)
        var mBottomView: View = itemView.findViewById(R.id.view_bottom)
    }

    /**
     * One row: type picks the header and color, and data holds the left and right column strings.
     */
    class CanteenDataBean{
        var type:LogisticsCanteenAdapter.TYPE?=null   //title类型
        var isHaveTitle:Boolean=false    //是否有title
        var data:ArrayList<String>?=null   //定餐数据
        var isBottom:Boolean=false   //是否显示底部视图
    }
}
