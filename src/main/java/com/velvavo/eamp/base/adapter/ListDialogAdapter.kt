/*
 * Shows each CharSequence of the array as one TextView row inflated from item_dialog_textview.
 * Tapping a row passes its text and position to the inherited click listener, if one is set.
 */
package com.velvavo.eamp.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvavo.eamp.base.R

class ListDialogAdapter(
    var mContext: Context?,
    array: Array<CharSequence>,
    private var checkText: String?
) : BaseAdapter<ListDialogAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * A null array makes getItem and getItemCount throw through !!; after replacing it, notify the
     * adapter.
     */
    var array: Array<CharSequence>? = array

    /**
     * Builds the adapter with no check text.
     */
    constructor(mContext: Context?, array: Array<CharSequence>) : this(mContext, array, null)


    override fun getItem(position: Int): CharSequence {
        return array?.get(position)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_textview, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view: View = holder.itemView
        // Assumes the inflated layout root is a TextView; otherwise the cast throws.
        val textView: TextView = view as TextView
        textView.text = getItem(position)
        // The listener is read at tap time, so one set after binding still applies; the position
        // comes from bind time.
        textView.setOnClickListener {
            run {
                if (mItemClickListenerListener != null) {
                    mItemClickListenerListener?.onItemClick(getItem(position), position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return array?.size!!
    }

    fun setCheckText(checkText: String?) {
        this.checkText = checkText
    }

}
