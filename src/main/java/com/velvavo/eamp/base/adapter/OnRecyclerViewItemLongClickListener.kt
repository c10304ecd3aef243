/*
 * Callback for a long-pressed item with its view holder and position.
 */
package com.velvavo.eamp.base.adapter

import androidx.recyclerview.widget.RecyclerView

interface OnRecyclerViewItemLongClickListener {
    fun onItemLongClick(vh: RecyclerView.ViewHolder, item: Any, position: Int)
}
