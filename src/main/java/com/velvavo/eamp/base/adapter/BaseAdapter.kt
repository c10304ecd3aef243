/*
 * Base RecyclerView adapter that holds click and long-click listeners for subclasses to invoke.
 * Subclasses must supply getItem, whose result is what listeners receive. notifyEmptyAll refreshes
 * the list and then switches between an empty view and the list according to the item count.
 */
package com.velvavo.eamp.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<VH : RecyclerView.ViewHolder>() : RecyclerView.Adapter<VH>() {

    /**
     * Only this class and subclasses can set it, through setOnRecyclerViewItemClick or directly.
     */
    var mItemClickListenerListener: OnRecyclerViewItemClickListener? = null
        protected set

    protected var mItemLongClickListenerListener: OnRecyclerViewItemLongClickListener? = null


    fun getOnRecyclerViewItemClick(): OnRecyclerViewItemClickListener? {
        return mItemClickListenerListener
    }

    fun setOnRecyclerViewItemClick(onRecyclerViewItemClickListener: OnRecyclerViewItemClickListener) {
        this.mItemClickListenerListener = onRecyclerViewItemClickListener
    }

    open fun setOnRecyclerViewItemLongClick(onRecyclerViewItemLongClickListener: OnRecyclerViewItemLongClickListener) {
        this.mItemLongClickListenerListener = onRecyclerViewItemLongClickListener
    }

    abstract fun getItem(position: Int): Any

    /**
     * 提示：Kotlin类中方法需写open关键字才可以被重写，java类中则不用
     */
    open fun notifyEmptyAll(emptyView: View?, recyclerView: View?) {
        // The refresh comes first, then itemCount is read. A count of 0 shows emptyView and hides
        // recyclerView; either view may be null and is then skipped.
        notifyDataSetChanged()
        if (emptyView != null) {
            emptyView.visibility = if ((itemCount <= 0)) View.VISIBLE else View.GONE
        }
        if (recyclerView != null) {
            recyclerView.visibility = if ((itemCount <= 0)) View.GONE else View.VISIBLE
        }
    }
}
