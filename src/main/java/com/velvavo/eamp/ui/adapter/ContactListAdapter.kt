/*
 * Shows contact sections: each row is a map whose "tip" text heads a vertical list of contacts
 * drawn by a nested OrgUserAdapter. That adapter is created on a row's first bind and reused with
 * fresh data when the row is rebound.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.meltano.eamp.contact.ui.adapter.OrgUserAdapter
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.util.StrUtils
import kotlinx.android.synthetic.main.item_contact_home.view.*

class ContactListAdapter(
    private var context: Context,
    private var list: ArrayList<Map<String, Any>>
) : BaseAdapter<ViewHolder>() {
    override fun getItem(position: Int): Map<String, Any> {
        return list[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var mView = LayoutInflater.from(context).inflate(R.layout.item_contact_home, parent, false)
        return ViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val tip=StrUtils.o2s(item["tip"])
        // Each map must hold a list of Contact under "data"; it is copied so the nested adapter
        // gets its own list rather than the caller's.
        val data=ArrayList<Contact>(item["data"] as MutableList<Contact>)
        holder.itemView.mTipsView.text=tip
        var mRecyclerView = holder.itemView.mRecyclerView
        if (mRecyclerView.layoutManager == null){
            mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context,RecyclerView.VERTICAL,false)
        }
        // The cast below assumes only this method sets the nested adapter; a rebound row replaces
        // that adapter's data and refreshes it instead of building a new adapter.
        if (mRecyclerView.adapter == null){
            mRecyclerView.adapter = OrgUserAdapter(mRecyclerView.context,data)
        }else{
            (mRecyclerView.adapter as OrgUserAdapter).mData = data
            (mRecyclerView.adapter as OrgUserAdapter).notifyDataSetChanged()
        }
    }

}
