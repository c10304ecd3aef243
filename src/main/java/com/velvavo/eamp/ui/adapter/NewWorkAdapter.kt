/*
 * Pages a grouped list of work apps. Each entry in mDatas becomes one row, and each row holds a
 * nested vertical RecyclerView. Every holder owns a NewWorkAppItemAdapter built over its own
 * mutable data list. Binding copies a group into that list and refreshes the inner adapter. Clicks
 * on inner items are forwarded to this adapter's listener from BaseAdapter.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.bean.WorkAppItemBean

class NewWorkAdapter(val mContext: Context, var mDatas: ArrayList<ArrayList<WorkAppItemBean>>)
    : BaseAdapter<NewWorkAdapter.NewWorkHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewWorkHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_viewpager_content
                        , parent
                        , false)
        return NewWorkHolder(view)
    }

    /**
     * Declared inner so the init block can use the outer mContext.
     */
    inner class NewWorkHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val mRecyclerView: RecyclerView
        /**
         * The inner adapter shares this list by reference. It must be changed in place for the
         * nested view to see new items.
         */
        val data = ArrayList<WorkAppItemBean>()

        val workAdapter: NewWorkAppItemAdapter


        /**
         * Sets the layout manager before attaching the adapter. The adapter is created once per
         * holder and reused across binds.
         */
        init {
            mRecyclerView = itemView.findViewById(R.id.rl_app_item)
            mRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            workAdapter = NewWorkAppItemAdapter(mContext, data)
            mRecyclerView.adapter = workAdapter
        }

    }

    override fun getItemCount(): Int = mDatas.size

    override fun getItem(position: Int): Any = mDatas[position]


    override fun onBindViewHolder(holder: NewWorkHolder, position: Int) {

        // getItem returns Any, so the group is cast back to its list type.
        val datas = getItem(position) as ArrayList<WorkAppItemBean>

        Log.d("NewWorkAdapter", "数量：" + datas.size)
        // Clears first because holders are recycled. Without it, apps from the group a holder
        // showed earlier would stay ahead of the new ones.
        holder.data.clear()
        holder.data.addAll(datas)
        holder.workAdapter.notifyDataSetChanged()
        // Set again on each bind. It forwards the tapped app and its position within its group,
        // not the outer row position. For example, the second app of any group reports position 1.
        holder.workAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                val item = item as WorkAppItemBean
                mItemClickListenerListener?.onItemClick(item, position)
            }
        })
    }

}
