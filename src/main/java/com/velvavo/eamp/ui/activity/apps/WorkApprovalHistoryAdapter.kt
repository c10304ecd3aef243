/*
 * Shows saved history strings as a list with one extra trailing row that clears them all. Tapping
 * an entry row passes the string and its position to mItemClickListenerListener. Each removal or
 * clear rewrites the whole list as JSON under the preference key "history" plus type, then
 * redraws. mHistoryData is the caller's own list object, so the caller sees these changes too.
 */
package com.velvavo.eamp.ui.activity.apps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.util.PrefUtil
import com.google.gson.Gson
import kotlinx.android.synthetic.main.item_work_approval_history.view.*

class WorkApprovalHistoryAdapter(var mContext: Context, var mHistoryData: ArrayList<String>, var type: Int) : BaseAdapter<ViewHolder>() {

  // Valid only for positions below mHistoryData.size; the trailing clear row has no item.
  override fun getItem(position: Int): String = mHistoryData[position]

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_work_approval_history, parent, false))
  }

  // One extra row at the end holds the "clear history" entry
  override fun getItemCount(): Int = if (mHistoryData.size == 0) 0 else mHistoryData.size + 1


  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // Example: with 3 entries getItemCount is 4, so positions 0 to 2 show entries and position 3
    // shows the clear row.
    if (position < mHistoryData.size) {
      val item = this.getItem(position)
      holder.itemView.mTitleTextView.text = item
      holder.itemView.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
          mItemClickListenerListener?.onItemClick(item, position)
        }
      })
      holder.itemView.mTitleTextView.visibility = View.VISIBLE
      holder.itemView.mCloseButton.visibility = View.VISIBLE
      holder.itemView.mClearHistoryView.visibility = View.GONE
    } else {
      // Rows are recycled, so each branch sets all three visibilities itself.
      holder.itemView.mTitleTextView.visibility = View.INVISIBLE
      holder.itemView.mCloseButton.visibility = View.GONE
      holder.itemView.mClearHistoryView.visibility = View.VISIBLE
      // The empty listener replaces any entry listener left on a reused row, so tapping the clear
      // row reports no item.
      holder.itemView.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
        }
      })
    }

    holder.itemView.mCloseButton.setOnClickListener {
      // Uses the position captured at bind time; notifyDataSetChanged rebinds every row so later
      // taps see updated positions.
      mHistoryData.removeAt(position)
      PrefUtil.putString("history$type", Gson().toJson(mHistoryData))
      notifyDataSetChanged()
    }
    holder.itemView.mClearHistoryView.setOnClickListener {
      // With the list empty, getItemCount drops to 0, so the clear row disappears as well.
      mHistoryData.clear()
      PrefUtil.putString("history$type", Gson().toJson(mHistoryData))
      notifyDataSetChanged()
    }
  }

}
