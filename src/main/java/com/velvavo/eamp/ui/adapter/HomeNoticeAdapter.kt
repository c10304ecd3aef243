/*
 * Shows a list of news notices, each row giving the title and a formatted publish date. Callers
 * fill mData and notify the adapter. Tapping a row with non-blank content opens
 * NewsWebViewActivity on a page URL built from the gateway address and the item id. The adapter's
 * own title is passed as the screen title.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.NewsBean
import com.velvavo.eamp.ui.activity.webview.NewsWebViewActivity

import core.eamp.cc.config.EampConfig

class HomeNoticeAdapter(var mContext: Context, var title: String)
    : BaseAdapter<HomeNoticeAdapter.ViewHolder>() {
    /**
     * Backing list read by getItemCount and getItem. Callers change it in place and then notify
     * the adapter.
     */
    var mData: ArrayList<NewsBean.ContentsBean> = ArrayList()
    /**
     * Applies to every row when it is bound. A change only shows on rows bound afterwards.
     */
    var line: Boolean = true
    override fun getItem(position: Int): NewsBean.ContentsBean = mData[position]


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_notice, parent, false))

    override fun getItemCount(): Int = mData.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        holder.mTitleTextView.text = item.title
        // publishTime goes through StrUtils.formatLong and then formatTime, and gets the "发布日期："
        // label in front.
        holder.mTimeTextView.text = "发布日期：" + StrUtils.formatTime(StrUtils.formatLong(item.publishTime))
        holder.itemView.setOnClickListener {
            //跳转详情
            val content = item.content
            // Rows whose content is null or blank ignore taps. The content itself is not passed
            // on; only the id goes into the URL.
            if (!content.isNullOrBlank()) {
                val intent = Intent()
                intent.setClass(mContext, NewsWebViewActivity::class.java)
                // For example, id 42 gives GATEWAY_URI + "/app/v1/news/42/page".
                intent.putExtra("url", EampConfig.GATEWAY_URI + "/app/v1/news/" + item.id + "/page")
                // This is the adapter-wide title, so it is the same for every row, not the item's
                // own title.
                intent.putExtra("title", title)
                mContext.startActivity(intent)
            }
        }

        holder.itemView.findViewById<View>(R.id.mLineView).visibility = if (line) View.VISIBLE else View.GONE

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTitleTextView: TextView = itemView.findViewById(R.id.tv_title)
        var mTimeTextView: TextView = itemView.findViewById(R.id.tv_time)
    }


}
