/*
 * Shows grouped accounts: each row is one map entry whose key becomes the title and whose
 * PublicAccount list fills a nested four-column grid run by the row's own WorkAdapter. Binding
 * refills the list that WorkAdapter was built with and pushes the current status before notifying
 * it.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.util.StrUtils

class AllWorkAdapter(var mContext: Context, var mData: List<Map.Entry<String?, List<PublicAccount>>>): BaseAdapter<AllWorkAdapter.ViewHolder>(){

    /**
     * Read only when a ViewHolder is created, so set it before rows are laid out; rows that
     * already exist keep the value they were built with.
     */
    var type = WorkAdapter.TYPE.ADD
    var status = 0
    override fun getItem(position: Int): Map.Entry<String?, List<PublicAccount>> {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_all_work,
                parent,
                false
            )
        )
    }


    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.mTitleTextView.text = StrUtils.o2s(item.key)
        // Clearing before adding makes a recycled holder drop its previous group: a holder that
        // showed 5 accounts and is rebound to a group of 2 ends with 2, not 7.
        holder.data.clear()
        holder.data.addAll(item.value)
        holder.workAdapter.status = status
        holder.workAdapter.notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val data=ArrayList<PublicAccount>()
        val mTitleTextView: TextView = itemView.findViewById(R.id.tv_title)
        val mRecyclerView: RecyclerView = itemView.findViewById(R.id.item_recycler_view)
        val workAdapter=WorkAdapter(mContext,data)

        init {
            mRecyclerView.layoutManager = GridLayoutManager(mContext, 4)
            workAdapter.type = type
            mRecyclerView.adapter = workAdapter

        }
    }
}
