package com.velvavo.eamp.ui.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that takes the full height of its content instead of scrolling inside itself, so it
 * can sit in a scrolling page (the product description).
 */
class NoScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 is the largest size a measure spec can hold, because its top two
        // bits carry the mode.
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
