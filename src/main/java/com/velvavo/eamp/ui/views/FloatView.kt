/*
 * A floating entry view that fills itself with an ImageView, into which Glide loads the GIF
 * ic_float. A tap on the image opens EampWebActivity with the configured AI jump URL and a fixed
 * title.
 */
package com.velvavo.eamp.ui.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.cc.mobile.teach.R
import com.velvavo.eamp.ui.activity.webview.EampWebActivity

import core.eamp.cc.config.EampConfig

class FloatView : FrameLayout {
    /**
     * The one- and two-argument constructors chain into the three-argument one, so the image and
     * click handler are set up whichever constructor is used.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        val simpledraweeView = ImageView(context)
        simpledraweeView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(context).asGif().load(R.drawable.ic_float).into(simpledraweeView)
        addView(simpledraweeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        simpledraweeView.setOnClickListener {
            val intent = Intent(context, EampWebActivity::class.java)
            // The target page and its title travel as the "url" and "title" extras.
            intent.putExtra("url", EampConfig.AI_JUMP_URL)
            intent.putExtra("title", "机关小秘书")
            context.startActivity(intent)
        }
    }
}
