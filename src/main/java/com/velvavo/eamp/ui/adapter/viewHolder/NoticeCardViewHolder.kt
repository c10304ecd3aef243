/*
 * Builds the home list's notice card from a HomeCardBean and a list of notice items.
 * createViewHolder inflates the card. setDatas then sets the title and button text, sends the
 * button to NewsListActivity, and gives the inner RecyclerView a new vertical list. The holder's
 * context must be non-null when setDatas runs, since both the launch and the adapter dereference
 * it with !!. Each bind rebuilds the inner adapter and layout manager instead of updating them.
 */
package com.velvavo.eamp.ui.adapter.viewHolder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.bean.HomeCardBean
import com.velvavo.eamp.bean.NewsBean
import com.velvavo.eamp.ui.activity.main.home.NewsListActivity
import com.velvavo.eamp.ui.adapter.HomeNoticeAdapter

class NoticeCardViewHolder(itemView: View, context: Context?) : RecyclerView.ViewHolder(itemView) {

    var cardItemView: View? = itemView
    var context: Context? = context

    companion object{
        fun createViewHolder(context: Context?, layoutId: Int, parent: ViewGroup): NoticeCardViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(layoutId, parent, false)

            return NoticeCardViewHolder(view, context)
        }

        /**
         * The title and its 查看全部 (NewsListActivity, type 0), and the notices, each opening its
         * page (HomeNoticeAdapter), as HomeAdapter's notice section.
         */
        fun setDatas(holder: NoticeCardViewHolder, cardBean: HomeCardBean?, dataList: ArrayList<Any>?) {
            // A null bean or title sets empty text, so a recycled holder never keeps an old card's
            // title.
            holder.itemView.findViewById<TextView>(R.id.title).setText(cardBean?.title)
            holder.itemView.findViewById<TextView>(R.id.all).setText(cardBean?.buttonName)
            holder.itemView.findViewById<TextView>(R.id.all).setOnClickListener {
                IntentUtil.startActivity(holder.context!!, NewsListActivity::class.java, 0)
            }
            val adapter = HomeNoticeAdapter(holder.context!!, "通知公告")
            adapter.line = false
            // A null list is replaced by an empty one, so the card still shows, with no notice
            // rows.
            adapter.mData = (dataList ?: ArrayList()) as ArrayList<NewsBean.ContentsBean>
            // Replacing the layout manager and adapter on every bind discards the inner list's
            // previous state, such as its scroll position.
            holder.itemView.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(holder.context)
            holder.itemView.findViewById<RecyclerView>(R.id.rv).adapter = adapter
        }
    }


}
