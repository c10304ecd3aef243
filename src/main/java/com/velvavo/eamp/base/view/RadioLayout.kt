/*
 * A FrameLayout that can be checked, which acts as a radio button or as a checkbox depending on
 * the checkBox attribute. Clicking the layout calls toggle, which either flips the state itself or
 * hands the view id to an OnTouchCheckListener, as RadioLayoutGroup does, so the group can decide.
 * The checked state is shown by setting the enabled flag of every leaf view inside it, and
 * clickability is adjusted so that a checked radio can't be clicked again.
 */
package com.velvavo.eamp.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout

import com.velvavo.eamp.base.R

/**
 * description 自定义复选布局
 */

class RadioLayout : FrameLayout, Checkable, View.OnClickListener {

    /**
     * Current state; it starts from the check attribute and is applied again to children each time
     * one is added.
     */
    private var mChecked = false
    private var onTouchCheckListener: OnTouchCheckListener? = null
    /**
     * When false, the layout acts as a radio: once checked it stops being clickable.
     */
    private var isCheckBox = false

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Reads the check and checkBox attributes, both false by default, and recycles the array
        // right after.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.RadioLayout, defStyleAttr, 0)
        if (array != null) {
            mChecked = array.getBoolean(R.styleable.RadioLayout_check, false)
            isCheckBox = array.getBoolean(R.styleable.RadioLayout_checkBox, false)
            array.recycle()
        }
        // Every click on the layout, from any child that does not take the click itself, goes
        // through toggle.
        setOnClickListener(this)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // Applies the state again so that a newly added child's enabled flag matches the current
        // checked state.
        isChecked = mChecked
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        isChecked = mChecked
    }


    override fun setChecked(checked: Boolean) {
        mChecked = checked
        // Example: radio with checked=true gives clickable=false, so a second tap does nothing;
        // checkbox with checked=true stays clickable so it can be unchecked.
        isClickable = isCheckBox || !checked
        checkAllChildren(this)

    }

    private fun checkAllChildren(view: ViewGroup) {
        val count = view.childCount
        for (i in 0 until count) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                checkAllChildren(child)
            } else {
                // Only leaf views are changed; nested ViewGroups are walked into, but their own
                // enabled flag stays as it is.
                child.isEnabled = mChecked
            }
        }
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun toggle() {
        if (onTouchCheckListener != null) {
            // With a listener set, this view does not change its own state; the listener must call
            // setChecked.
            onTouchCheckListener!!.onTouchChecked(id)
        } else {
            isChecked = !mChecked
        }
    }

    /**
     * 实现radio和checkbox统一的方法
     */
    override fun onClick(v: View?) {
        toggle()
    }

    fun isCheckBox(): Boolean {
        return isCheckBox
    }

    fun setCheckBox(checkBox: Boolean) {
        isCheckBox = checkBox
    }

    fun setOnTouchCheckListener(onTouchCheckListener: OnTouchCheckListener?) {
        this.onTouchCheckListener = onTouchCheckListener
    }

    interface OnTouchCheckListener {
        fun onTouchChecked(resId: Int)
    }
}
