/*
 * Builds one single-line TextView per to-do message, and ViewFlipper cross-fades between them over
 * 300 ms. Callers pass the messages with setDatasWithDrawableIconForMessage and then call
 * startViewAnimator, which posts a task that advances one entry every 3000 ms. Detaching from the
 * window cancels the task.
 */
package com.velvavo.eamp.third

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AlphaAnimation
import android.widget.TextView
import android.widget.ViewFlipper
import com.velvavo.eamp.bean.WorkToDoResultBean

/**
 * A one-line banner that shows its entries one after the other, switching every few seconds.
 * Used by the home screen for the to-do messages (title and an icon in front of it).
 */
class TextBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    private var mListener: ITextBannerItemClickListener? = null
    private var mMessages: List<WorkToDoResultBean> = ArrayList()
    private val mHandler = Handler(Looper.getMainLooper())
    private var isStarted = false
    private val mInterval = 3000L

    /**
     * Flips only with two or more entries but always reposts itself, so the loop keeps running
     * even while the list is empty.
     */
    private val mFlipTask = object : Runnable {
        override fun run() {
            if (childCount > 1) {
                showNext()
            }
            mHandler.postDelayed(this, mInterval)
        }
    }

    init {
        inAnimation = AlphaAnimation(0f, 1f).also { it.duration = 300 }
        outAnimation = AlphaAnimation(1f, 0f).also { it.duration = 300 }
    }

    fun setItemOnClickListener(listener: ITextBannerItemClickListener?) {
        mListener = listener
    }

    /**
     * Shows the title of each message with drawable in front (size in dp; direction is the
     * Gravity side of the icon: LEFT, TOP, RIGHT or BOTTOM).
     */
    fun setDatasWithDrawableIconForMessage(
        datas: List<WorkToDoResultBean>?,
        drawable: Drawable?,
        size: Int,
        direction: Int
    ) {
        // Null counts as empty, and the old views are removed first, so each call replaces the
        // entries rather than appending.
        mMessages = datas ?: ArrayList()
        removeAllViews()
        // For example, 24 dp at density 2.0 gives 48 px, so the padding is 48 / 3 = 16 px.
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, size.toFloat(), resources.displayMetrics
        ).toInt()
        // A copy taken from the constant state keeps the bounds set here off the caller's
        // drawable. setCompoundDrawables uses whatever bounds are already set.
        val icon = drawable?.constantState?.newDrawable()?.mutate() ?: drawable
        icon?.setBounds(0, 0, px, px)
        for (i in mMessages.indices) {
            val bean = mMessages[i]
            val textView = TextView(context)
            textView.text = bean.title_name
            textView.setSingleLine(true)
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.compoundDrawablePadding = px / 3
            // Any other direction, LEFT included, puts the icon before the text.
            when (direction) {
                Gravity.TOP -> textView.setCompoundDrawables(null, icon, null, null)
                Gravity.RIGHT -> textView.setCompoundDrawables(null, null, icon, null)
                Gravity.BOTTOM -> textView.setCompoundDrawables(null, null, null, icon)
                else -> textView.setCompoundDrawables(icon, null, null, null)
            }
            // The listener is read at click time, so it may be set after the data.
            textView.setOnClickListener {
                mListener?.onItemClick(bean, i)
            }
            addView(textView)
        }
    }

    /**
     * The flag stops a second call from posting another task, which would double the flip rate.
     */
    fun startViewAnimator() {
        if (!isStarted) {
            isStarted = true
            mHandler.postDelayed(mFlipTask, mInterval)
        }
    }

    /**
     * Clearing the flag lets startViewAnimator restart the loop after reattaching.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isStarted = false
        mHandler.removeCallbacks(mFlipTask)
    }
}
