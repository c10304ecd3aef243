/*
 * Lists pending work items in a RecyclerView, one WorkToDoResultBean per row. Rows are inflated
 * from item_wait_task, and their views are looked up once in the nested ViewHolder. Each bind
 * fills a row with the title, a name line and the accept time. Tapping a row opens EampWebActivity
 * with the item's page URL and title.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.WorkToDoResultBean
import com.velvavo.eamp.ui.activity.webview.EampWebActivity
import com.velvavo.eamp.ui.utils.DrawableUtil

public class WaitTaskAdapter(
    var mContext: Context,
    var mData: List<WorkToDoResultBean> = arrayListOf(),
    var type: Int = 0
) : BaseAdapter<WaitTaskAdapter.ViewHolder>() {

    var fgType = 10
    val FG_TYPE_ED = 11

    override fun getItem(position: Int): WorkToDoResultBean {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wait_task, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem indexes mData without a bounds check, which works because RecyclerView binds
        // only positions below getItemCount, which is mData.size.
        var item = getItem(position)
        // INVISIBLE hides the tag but keeps its layout space, so every row keeps the same shape.
        holder.mTagTextView.visibility = View.INVISIBLE
        holder.mTitleTextView.text = StrUtils.o2s(item.title_name)
        // The name and user name are joined with three spaces, so name A and userName B show as "A
        // B".
        holder.mTextTextView.text = StrUtils.o2s(item.name) + "   " + StrUtils.o2s(item.userName)
        holder.mTimeTextView.text = StrUtils.o2s(item.accept_time)

        var tagDrawalbe: Drawable
        // A new shape drawable is built on every bind from the radio_layout_top_padding dimension
        // in pixels and a fixed color.
        tagDrawalbe = DrawableUtil.getShapeDrawable(mContext.resources.getDimensionPixelSize(R.dimen.radio_layout_top_padding), Color.parseColor("#EEF2FF"))
        holder.mTagTextView.background = tagDrawalbe
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent();
                intent.setClass(mContext, EampWebActivity::class.java)
                intent.putExtra("url", StrUtils.o2s(item.page_url))
                intent.putExtra("title", StrUtils.o2s(item.title_name));
                mContext.startActivity(intent);
            }
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTagTextView: TextView = itemView.findViewById(R.id.tv_tag)
        var mTitleTextView: TextView = itemView.findViewById(R.id.tv_title)
        var mTimeTextView: TextView = itemView.findViewById(R.id.tv_time)
        var mTextTextView: TextView = itemView.findViewById(R.id.tv_text)
    }
}
