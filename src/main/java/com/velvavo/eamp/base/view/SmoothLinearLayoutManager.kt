/*
 * A LinearLayoutManager whose smooth scrolls run at an adjustable speed. Every smooth scroll with
 * a non-null RecyclerView goes through a LinearSmoothScroller whose time per pixel is derived from
 * smooth.
 */
package com.velvavo.eamp.base.view

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SmoothLinearLayoutManager(
    context: Context, @RecyclerView.Orientation orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Sets how many milliseconds the scroller spends per inch, so a larger value gives a slower
     * scroll.
     */
    var smooth = 70f

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        if (recyclerView == null) {
            super.smoothScrollToPosition(recyclerView, state, position)
        } else {
            val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {

                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // Returns milliseconds per pixel. For example, with smooth at 70 and a density
                    // of 420 dpi this gives about 0.167 ms per pixel, so 1000 px takes about 167
                    // ms.
                    return smooth / displayMetrics.densityDpi
                }
            }
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }
}
