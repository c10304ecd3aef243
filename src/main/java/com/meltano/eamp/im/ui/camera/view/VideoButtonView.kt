/*
 * Draws a round capture button and turns a press into tap or hold callbacks, with a progress ring.
 * A touch-down records the time and schedules runnable one second later. If the finger lifts
 * first, the pending runnable is cancelled and onClick fires. Otherwise runnable fires onStart
 * once, enlarges the outer circle, shrinks the center circle and reposts itself every 50 ms to
 * advance progress, and the release fires onFinish. onDraw paints both circles and the arc, and
 * keeps invalidating while the ring is partly filled.
 */
package com.meltano.eamp.im.ui.camera.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.meltano.eamp.im.R

class VideoButtonView : View {
    private val mOutPaint = Paint()
    private val mCenterPaint = Paint()
    private val mProgressPaint = Paint()

    /**
     * View size from the last onMeasure; onDraw draws nothing while mHeight is 0.
     */
    var mHeight = 0f
    var mWidth = 0f

    /**
     * Outer and center circle sizes in pixels. onDraw uses half of each as the radius, so these
     * act as diameters. While the button is held they switch from the normal values to mMaxHeight
     * and mCenterMinHeight.
     */
    var mOutRadius = 0
    var mCenterRadius = 0
    var mArcRect: RectF? = null
    var progress = 0f
    /**
     * The hold length in milliseconds, counted after the first second, that fills the whole ring.
     */
    var maxTime = 15000f
    var onFinishListener: OnFinishListener? = null
    private val mHandler: Handler


    internal var mMaxHeight = 0
    private var mNormalHeight = 0
    private var mCenterNormalHeight = 0
    internal var mCenterMinHeight = 0
    private var mProgressHeight = 0

    /**
     * All three constructors set up the same paints and dimensions, so a change to one has to be
     * repeated in each.
     */
    constructor(context: Context) : super(context) {
        val strokeWidth =
            getContext().resources.getDimensionPixelSize(R.dimen.bottom_button_stroke_width)

        mOutPaint.color = context.resources.getColor(R.color.im_video_button_out)
        mOutPaint.isAntiAlias = true
        mCenterPaint.color = context.resources.getColor(R.color.white)
        mCenterPaint.isAntiAlias = true
        mProgressPaint.color = context.resources.getColor(R.color.colorPrimary)
        mProgressPaint.isAntiAlias = true
        mProgressPaint.style = Paint.Style.STROKE
        mProgressPaint.strokeWidth = strokeWidth.toFloat()

        mMaxHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_max_height)
        mNormalHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_normal_height)
        mCenterNormalHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_center_normal_height)
        mCenterMinHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_center_min_height)
        mProgressHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_progress_height)

        mOutRadius = mNormalHeight
        mCenterRadius = mCenterNormalHeight
        // Handler() binds to the Looper of the thread that constructs the view, so runnable runs
        // on that thread.
        mHandler = Handler()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val strokeWidth =
            getContext().resources.getDimensionPixelSize(R.dimen.bottom_button_stroke_width)

        mOutPaint.color = context.resources.getColor(R.color.im_video_button_out)
        mOutPaint.isAntiAlias = true
        mCenterPaint.color = context.resources.getColor(R.color.white)
        mCenterPaint.isAntiAlias = true
        mProgressPaint.color = context.resources.getColor(R.color.colorPrimary)
        mProgressPaint.isAntiAlias = true
        mProgressPaint.style = Paint.Style.STROKE
        mProgressPaint.strokeWidth = strokeWidth.toFloat()

        mMaxHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_max_height)
        mNormalHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_normal_height)
        mCenterNormalHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_center_normal_height)
        mCenterMinHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_center_min_height)
        mProgressHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_progress_height)

        mOutRadius = mNormalHeight
        mCenterRadius = mCenterNormalHeight
        mHandler = Handler()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val strokeWidth =
            getContext().resources.getDimensionPixelSize(R.dimen.bottom_button_stroke_width)

        mOutPaint.color = context.resources.getColor(R.color.im_video_button_out)
        mOutPaint.isAntiAlias = true
        mCenterPaint.color = context.resources.getColor(R.color.white)
        mCenterPaint.isAntiAlias = true
        mProgressPaint.color = context.resources.getColor(R.color.colorPrimary)
        mProgressPaint.isAntiAlias = true
        mProgressPaint.style = Paint.Style.STROKE
        mProgressPaint.strokeWidth = strokeWidth.toFloat()

        mMaxHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_max_height)
        mNormalHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_normal_height)
        mCenterNormalHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_center_normal_height)
        mCenterMinHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_center_min_height)
        mProgressHeight =
            context.resources.getDimensionPixelSize(R.dimen.bottom_button_progress_height)

        mOutRadius = mNormalHeight
        mCenterRadius = mCenterNormalHeight
        mHandler = Handler()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        mWidth = (width).toFloat()
        mHeight = (height).toFloat()
        // A square of side mProgressHeight centered in the view; the arc is stroked on its bounds.
        mArcRect = RectF(
            (mWidth - mProgressHeight) / 2,
            (mHeight - mProgressHeight) / 2,
            (mWidth - mProgressHeight) / 2 + mProgressHeight,
            (mHeight - mProgressHeight) / 2 + mProgressHeight
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (mHeight != 0f && canvas != null) {
            // The center circle is painted last, so it sits on top of the outer circle and the
            // arc.
            canvas.drawCircle(mWidth / 2, mHeight / 2, mOutRadius / 2f, mOutPaint)

            val tempProgress = progress
            if (tempProgress > 0 && mArcRect != null) {
                // The arc starts at -90 degrees, the top, and sweeps clockwise by progress
                // degrees.
                canvas.drawArc(mArcRect!!, -90f, tempProgress, false, mProgressPaint)
            }

            canvas.drawCircle(mWidth / 2, mHeight / 2, mCenterRadius / 2f, mCenterPaint)
        }
        val tempProgress = progress
        // Requesting another frame while progress is in (0, 360] keeps the ring redrawing between
        // runnable ticks.
        if (tempProgress > 0 && tempProgress <= 360) {
            invalidate()
        }
    }

    private var mActionDownTime: Long = 0
    private var isStart = false
    private var isFinish = false

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // event may be null; then action is null, neither branch runs and the method still returns
        // true.
        val action = event?.action
        if (action == MotionEvent.ACTION_DOWN) {
            if (onFinishListener != null) {
                onFinishListener!!.onTouchDown()
            }
            isFinish = false
            isStart = false
            mActionDownTime = System.currentTimeMillis()
            mHandler.postDelayed(runnable, 1000)
        } else if (action == MotionEvent.ACTION_UP) {

            // This threshold matches the 1000 ms delay used when posting runnable: a longer hold
            // reports onFinish and a shorter one reports onClick. Both branches set isFinish, so
            // goOn stops reposting.
            if (System.currentTimeMillis() - mActionDownTime > 1000) {
                isFinish = true
                mHandler.removeCallbacks(runnable)
                if (onFinishListener != null) {
                    onFinishListener!!.onFinish()
                }
            } else {
                isFinish = true
                mHandler.removeCallbacks(runnable)
                if (onFinishListener != null) {
                    onFinishListener!!.onClick()
                }
            }
        }
        // Returning true claims the whole gesture, so the view keeps receiving the events that
        // follow, including the UP.
        return true
    }

    /**
     * Restores the idle look; runnable calls it when the ring overflows.
     */
    internal fun reset() {
        progress = 0f
        mOutRadius = mNormalHeight
        mCenterRadius = mCenterNormalHeight
        invalidate()
    }

    internal fun goOn() {
        // Ends the 50 ms tick loop once a release or an overflow has set isFinish.
        if (!isFinish)
            mHandler.postDelayed(runnable, 50)
    }

    val runnable = object : Runnable {
        override fun run() {
            // isStart is cleared on each touch-down, so onStart fires once per press.
            if (!isStart) {
                isStart = true
                if (onFinishListener != null) {
                    onFinishListener!!.onStart()
                }
            }
            mOutRadius = mMaxHeight
            mCenterRadius = mCenterMinHeight

            // Degrees elapsed since the first second ended. With maxTime 15000, a press held for
            // 8500 ms gives 360 * (8500 - 1000) / 15000 = 180, which is half a ring.
            progress = (360 * (System.currentTimeMillis() - (mActionDownTime + 1000))) / maxTime
            // Past a full ring, the button resets and stops ticking. The later release still
            // reports onFinish, because by then more than one second has passed.
            if (progress > 360) {
                reset()
                isFinish = true
            } else {
                goOn()
                invalidate()
            }
        }
    }

    /**
     * onTouchDown fires on every press. Each release fires either onClick or onFinish. onStart
     * comes from runnable after one second of holding.
     */
    interface OnFinishListener {
        fun onClick()
        fun onTouchDown()
        fun onStart()
        fun onFinish()
    }
}
