/*
 * Draws a vertical index strip of labels, one per equal horizontal slice of the view, and turns
 * finger position into a selected label. dispatchTouchEvent maps the touch height to an index,
 * stores it in choose, tells the listener, shows the label in the optional TextView and calls
 * invalidate; onDraw then repaints every label and bolds the one at choose. On release the
 * selection is cleared and the TextView hidden.
 */
package com.meltano.eamp.contact.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class SideBar : View {
    private var onTouchingLetterChangedListener: OnTouchingLetterChangedListener? = null

    /**
     * The labels drawn top to bottom; their count sets both the slice height in onDraw and the
     * index mapping in dispatchTouchEvent.
     */
    var b = arrayOf("★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")

    /**
     * -1 means no label is selected, so nothing is drawn bold; set back to -1 when the finger
     * lifts.
     */
    private var choose = -1//选中
    private val paint = Paint()
    private var mTextDialog: TextView? = null

    /**
     * 为SideBar设置显示字母的TextView
     */
    fun setTextView(mTextDialog: TextView?) {
        this.mTextDialog = mTextDialog
    }

    private lateinit var mContext: Context

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = getContext()
    }

    /**
     * 重写这个方法
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = height//获取对应高度
        val width = width//获取对应宽度
        // Integer division: a 560 px high view with 28 labels gives 20 px per label, and any
        // remainder is left empty at the bottom.
        val singleHeight = height / b.size//获取每一个字母的高度

        for (i in b.indices) {
            paint.setColor(0x999999)
            paint.setColor(Color.BLACK)
            paint.setTypeface(Typeface.DEFAULT)
            paint.setAntiAlias(true)
            // The size is set again on every pass because reset at the end of the loop clears it.
            paint.setTextSize(dip2px(mContext, 12f).toFloat())
            //选中的状态
            if (i == choose) {
                paint.setFakeBoldText(true)
            }
            //x坐标等于中间-字符串宽度的一半.
            val xPos = width / 2 - paint.measureText(b[i]) / 2
            // The baseline sits at the bottom of the label's slice: with 20 px slices, label 0 is
            // drawn at y 20 and label 1 at y 40.
            val yPos = (singleHeight * i + singleHeight).toFloat()

            canvas.drawText(b[i], xPos, yPos, paint)
            // Needed so fake bold from the selected label does not carry over to the ones drawn
            // after it.
            paint.reset()//重置画笔

        }

    }

    /**
     * 拦截触摸事件,只要手指在B区域上下移动,A区域就会显示当前字母.
     */
    override fun dispatchTouchEvent (event : MotionEvent): Boolean {
        val action = event.action//获取点击事件
        val y = event.y//获取触摸点的所在的高度
        val oldChoose = choose//初始的choose为-1
        val listener = onTouchingLetterChangedListener//字母改变监听
        // Scales the touch height into an index: y 100 in a 560 px view with 28 labels gives 100 /
        // 560 * 28 = 5.0, so index 5, "E". Values outside 0 until b.size are dropped by the check
        // below.
        val c = (y / height * b.size).toInt()//c会随着点击点的高度,改变字母
        when (action) {
            MotionEvent.ACTION_UP -> {
                //还原一些数据
                setBackgroundDrawable(ColorDrawable(0x00000000))
                choose = -1//
                invalidate()
                mTextDialog?.setVisibility(View.INVISIBLE)

            }
            else ->
                //不管是点击,还下滑,都会执行这一块
                if (oldChoose != c) {
                    if (c >= 0 && c < b.size) {
                        listener?.onTouchingLetterChanged(b[c])
                        mTextDialog?.let {
                            it.setText(b[c])
                            it.setVisibility(View.VISIBLE)
                        }
                        choose = c
                        invalidate()
                    }
                }
        }

        // Consumes every event so that the move and up events of the same gesture keep reaching
        // this view.
        return true
    }

    /**
     * 向外公开的方法
     */
    fun setOnTouchingLetterChangedListener(onTouchingLetterChangedListener: OnTouchingLetterChangedListener?) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener
    }

    /**
     * 接口
     *
     */
    interface OnTouchingLetterChangedListener {
        /**
         * Receives the label text now under the finger.
         */
        fun onTouchingLetterChanged(s: String)
    }

    //dip转px
    fun dip2px(context: Context?, dpValue: Float): Int {
        // A null context throws here because of the !! operator.
        val scale = context!!.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 12 dp at density 1.33 gives
        // 15.96 + 0.5 = 16.46, so 16 px.
        return (dpValue * scale + 0.5f).toInt()
    }

}
