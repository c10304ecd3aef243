/*
 * Callback for a tapped item and its position; as a fun interface it accepts a lambda.
 */
package com.velvavo.eamp.base.adapter

fun interface OnRecyclerViewItemClickListener {
    fun onItemClick(item: Any, position: Int)
}
