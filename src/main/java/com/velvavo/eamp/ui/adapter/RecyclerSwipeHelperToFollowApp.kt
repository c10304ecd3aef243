/*
 * Lets the user reorder the followed-app list by dragging rows in a RecyclerView; swiping is
 * turned off. An ItemTouchHelper built in init swaps entries in the data list and tells the
 * adapter which row moved. It also forwards the reordered list to the adapter's swipeListener. The
 * held row is tinted light grey, and on release the tint is cleared and every row is rebound.
 */
package com.velvavo.eamp.ui.adapter

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemLongClickListener
import java.util.Collections

class RecyclerSwipeHelperToFollowApp(
    mRecyclerView: RecyclerView,
    adapter: NewWorkFollowAppAdapter,
    datas: List<*>
) {
    /**
     * It is read on each long press, so a change takes effect at once. It does not gate the
     * explicit startDrag in the long-click listener.
     */
    var isEnable = true

    init {
        var itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {

                var dragFlags: Int
                var swipeFlags: Int
                // In a grid, rows sit side by side, so dragging is allowed in all four directions;
                // other layout managers allow only up and down.
                if (recyclerView.layoutManager is GridLayoutManager) {
                    dragFlags =
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    swipeFlags = 0
                } else {
                    dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                    swipeFlags = 0

                }
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                //得到当拖拽的viewHolder的Position
                var fromPosition = viewHolder.adapterPosition
                //拿到当前拖拽到的item的viewHolder
                var toPosition = target.adapterPosition
                // Each swap moves the dragged entry one slot, so the others keep their order. For
                // example, a move from 1 to 3 swaps (1,2) and then (2,3), which turns [a,b,c,d]
                // into [a,c,d,b]. Collections.swap writes through set, so datas must be mutable at
                // runtime.
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        //交换
                        Collections.swap(datas, i, i + 1)
                    }
                } else {
                    // A move upward mirrors this: from 3 to 1 swaps (3,2) and then (2,1), which
                    // turns [a,b,c,d] into [a,d,b,c].
                    for (i in fromPosition downTo toPosition + 1) {
                        //交换
                        Collections.swap(datas, i, i - 1)
                    }
                }

                if (adapter != null) {
                    adapter.notifyItemMoved(fromPosition, toPosition);
                    adapter.setSwipeListenner(datas, fromPosition, toPosition);
                }
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun onSelectedChanged(
                viewHolder: RecyclerView.ViewHolder?,
                actionState: Int
            ) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder!!.itemView
                        .setBackgroundColor(Color.LTGRAY)
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // A color of 0 is fully transparent, which undoes the grey set in
                // onSelectedChanged.
                viewHolder.itemView.setBackgroundColor(0)
                if (recyclerView.adapter != null) {
                    recyclerView.adapter!!.notifyDataSetChanged()
                }

            }

            override fun isLongPressDragEnabled(): Boolean {
                return isEnable
            }

        })
        itemTouchHelper.attachToRecyclerView(mRecyclerView)
        adapter.setOnRecyclerViewItemLongClick(object : OnRecyclerViewItemLongClickListener {
            override fun onItemLongClick(vh: RecyclerView.ViewHolder, item: Any, position: Int) {
                // This listener never starts a drag for layout positions 0 and 1.
                if (vh.layoutPosition != (0) && vh.layoutPosition != 1) {
                    itemTouchHelper.startDrag(vh)
                }
            }

        })
    }
}
