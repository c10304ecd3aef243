/*
 * A vertical index bar that draws A–Z and then "#" evenly spaced down its height, and reports the
 * touched label to a listener. onMeasure stores the size. onDraw and onTouchEvent both split that
 * height into mStrs.size equal slots, so a touch lands on the label drawn there as long as the
 * labels stay the same between drawing and touching. setTitles swaps the labels for A–Z alone and
 * redraws.
 */
package com.velvavo.eamp.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.velvavo.eamp.base.util.LogUtil
import core.eamp.cc.net.R

class SliderBar : View{

    private val mStrs = arrayListOf<String>()
    private var mPaint: Paint? = null
    private var mWidth: Int = 0
    private var mHeight: Float = 0.toFloat()

    private var onSliderBarCheckListener: OnSliderBarCheckListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Fills 27 labels: 26 letters plus "#".
     */
    private fun init() {
        var a = 'A'.toInt()
        while (a <= 'Z'.toInt()) {
            mStrs.add(a.toChar().toString())
            a++
        }
        mStrs.add("#")

        mPaint = Paint()
        mPaint!!.isAntiAlias = true
        mPaint!!.color = Color.BLACK
        mPaint!!.textSize = resources.getDimensionPixelSize(R.dimen.text_size_little).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the size part of each spec whatever its mode, so these values can differ from the
        // view's final measured size.
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until a non-zero size has been measured.
        if (mWidth <= 0 || mHeight <= 0) return

        for (i in mStrs.indices) {
            val x = getCenterTitleStartX(mStrs[i], mWidth, mPaint)
            // Each label's baseline sits at the bottom of its slot. For example, with a height of
            // 540 and 27 labels each slot is 20, so "A" is drawn at y=20 and "#" at y=540.
            val y = mHeight / mStrs.size * (i + 1)
            canvas.drawText(mStrs[i], x.toFloat(), y, mPaint!!)
        }
    }

    private fun getCenterTitleStartX(text: String, screenWidth: Int, mPaint: Paint?): Int {
        val rect = Rect()
        mPaint!!.getTextBounds(text, 0, text.length, rect)
        // Centers the text horizontally from its bounds, e.g. a width of 40 and a glyph width of
        // 10 give x=15.
        return (screenWidth - rect.width()) / 2
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        LogUtil.d("event:","" + event.action)
        if (onSliderBarCheckListener != null) {
            // Every action type, including move and up, reports a position. For example, with
            // slots of 20, y=105 gives index 5 ("F"). Touches dragged above or below the view are
            // clamped to the first or last label.
            var checkPosition: Int = (event.y / (mHeight / mStrs.size)).toInt()
            if (checkPosition >= mStrs.size) {
                checkPosition = mStrs.size - 1
            } else if (checkPosition < 0) {
                checkPosition = 0
            }
            onSliderBarCheckListener!!.onSliderTouched(checkPosition, mStrs[checkPosition])
        }
        // Returning true keeps the rest of the gesture coming to this view even when no listener
        // is set.
        return true
    }

    fun setOnSliderBarCheckListener(onSliderBarCheckListener: OnSliderBarCheckListener?) {
        this.onSliderBarCheckListener = onSliderBarCheckListener
    }

    interface OnSliderBarCheckListener {
        fun onSliderTouched(index: Int, checkStr: String)
    }

    fun setTitles() {
        // Leaves 26 labels, so each slot grows and touch positions map to letters only.
        mStrs.clear()

        val alphabel = arrayListOf<String>()
        var a = 'A'
        while (a <= 'Z'){
            alphabel.add(a.toString())
            a++
        }
        mStrs.addAll(alphabel)
        invalidate()
    }

}
