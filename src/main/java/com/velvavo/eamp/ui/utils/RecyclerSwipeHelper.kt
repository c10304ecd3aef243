/*
 * Adds drag-to-reorder to a RecyclerView. An ItemTouchHelper callback moves items in the backing
 * list and notifies the adapter. Drags start only from the adapter's long-click listener, and only
 * while isEnable is true. Swiping is never enabled, and the first two rows cannot be picked up.
 * The datas list must be the same mutable list the adapter shows, because it is reordered in
 * place.
 */
package com.velvavo.eamp.ui.utils

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemLongClickListener
import java.util.Collections

class RecyclerSwipeHelper(
    mRecyclerView: RecyclerView,
    adapter: BaseAdapter<*>,
    datas: List<*>
) {
    /**
     * Controls whether a long press starts a drag; a drag already in progress is not stopped.
     */
    var isEnable = true

    init {
        val mItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                var dragFlags = 0
                // Zero swipe flags turn swiping off, so onSwiped is never called.
                val swipeFlags = 0
                val manager = recyclerView.layoutManager
                // Grids allow dragging in all four directions; other layouts allow only up and
                // down.
                if (manager is GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                } else {
                    dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPosition = viewHolder.adapterPosition //得到拖动ViewHolder的position
                val toPosition = target.adapterPosition //得到目标ViewHolder的position
                // Moves the item by swapping neighbours one step at a time, which shifts every
                // item in between by one place. For example, moving from 2 to 5 swaps (2,3), (3,4)
                // and (4,5): the dragged item lands at 5 and the items that were at 3 to 5 move to
                // 2 to 4.
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (i in fromPosition until toPosition) {
                        Collections.swap(datas, i, i + 1)
                    }
                } else {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(datas, i, i - 1)
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // Built-in long-press dragging stays off; the long-click listener starts drags while
            // isEnable is true.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    //change color
                    viewHolder!!.itemView.setBackgroundColor(Color.LTGRAY)
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            // After the drop, the background is reset and the whole list is rebound, so every row
            // shows its new position.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.setBackgroundColor(0)
                if(recyclerView.adapter != null) {
                    recyclerView.adapter!!.notifyDataSetChanged()
                }
            }
        })
        mItemTouchHelper.attachToRecyclerView(mRecyclerView)
        adapter.setOnRecyclerViewItemLongClick(object : OnRecyclerViewItemLongClickListener {
            override fun onItemLongClick(vh: RecyclerView.ViewHolder, item: Any, position: Int) {
                // A long press on row 0 or 1 never starts a drag, although other rows can still be
                // dragged past them.
                if (vh.layoutPosition == 0 || vh.layoutPosition == 1) {//屏蔽前2个
                    //禁止长摁
                } else if (isEnable) {
                    mItemTouchHelper.startDrag(vh)
                }
            }
        })
    }
}
