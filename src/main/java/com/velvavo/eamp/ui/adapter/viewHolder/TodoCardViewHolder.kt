/*
 * Builds the home list's to-do card. createViewHolder inflates the card. setDatas then shows the
 * HomeCardBean's title and button text, points the button at WorkApprovalActivity, and fills an
 * inner vertical RecyclerView with a new WaitTaskAdapter. Binding needs a non-null holder context,
 * because both the click and the adapter dereference it with !!.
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
import com.velvavo.eamp.bean.WorkToDoResultBean
import com.velvavo.eamp.ui.activity.apps.WorkApprovalActivity
import com.velvavo.eamp.ui.adapter.WaitTaskAdapter

class TodoCardViewHolder(itemView: View, context: Context?) : RecyclerView.ViewHolder(itemView) {

    var cardItemView: View? = itemView
    var context: Context? = context

    companion object{
        fun createViewHolder(context: Context?, layoutId: Int, parent: ViewGroup): TodoCardViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(layoutId, parent, false)

            return TodoCardViewHolder(view, context)
        }

        /**
         * The title and its 查看全部 (WorkApprovalActivity), and the to-dos, each opening its page
         * (WaitTaskAdapter), as HomeAdapter's to-do section.
         */
        fun setDatas(holder: TodoCardViewHolder, cardBean: HomeCardBean?, dataList: ArrayList<Any>?) {
            // Both texts are rewritten on each bind, and a null bean clears them, so recycled
            // holders show no stale text.
            holder.itemView.findViewById<TextView>(R.id.title).setText(cardBean?.title)
            holder.itemView.findViewById<TextView>(R.id.all).setText(cardBean?.buttonName)
            holder.itemView.findViewById<TextView>(R.id.all).setOnClickListener {
                // Unlike the notice card's launch, no extra value is passed to the activity.
                IntentUtil.startActivity(holder.context!!, WorkApprovalActivity::class.java)
            }
            // A new layout manager and adapter are created on every bind, so the inner list starts
            // fresh each time.
            holder.itemView.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(holder.context)
            // A null list becomes an empty one before the adapter is built, leaving the card
            // visible with no rows.
            holder.itemView.findViewById<RecyclerView>(R.id.rv).adapter =
                WaitTaskAdapter(holder.context!!, (dataList ?: ArrayList()) as ArrayList<WorkToDoResultBean>)
        }
    }


}
