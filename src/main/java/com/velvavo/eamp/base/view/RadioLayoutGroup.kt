/*
 * Manages the RadioLayouts inside this LinearLayout as one set, where the checked item is tracked
 * by view id. Each addView scans the tree again, going through nested LinearLayouts only, and
 * makes the group the touch listener of every RadioLayout it finds. A tap reaches onTouchChecked:
 * tapping the checked item again flips it only if it is a checkbox, and tapping another item
 * checks that one and clears the rest. An optional ViewPager is kept in sync in both directions,
 * through setCurrentItem and through its page listener.
 */
package com.velvavo.eamp.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

/**
 * description 自定义复选布局
 * 递归查找子布局（LinearLayout）中的RadioLayout，并统一管理它们的选中状态
 */

class RadioLayoutGroup : LinearLayout, RadioLayout.OnTouchCheckListener {

    /**
     * Id of the item taken as selected; it stays 0 until a checked child is found or an item is
     * chosen.
     */
    private var checkId: Int = 0
    private var onCheckedChangeListener: OnCheckedChangeListener? = null
    /**
     * Created on the first addView, so getCheckPositon needs at least one child to have been
     * added.
     */
    private var mRadioLayouts: ArrayList<RadioLayout>? = null
    private var mViewPager: ViewPager? = null

    private val isAnimal: Boolean

    init {
        // Always true, so ViewPager page changes made here are animated.
        isAnimal = true
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        if (mRadioLayouts == null) {
            this.mRadioLayouts = ArrayList()
        }
        // Scans the whole tree again on each add; the contains check stops a RadioLayout from
        // being listed twice.
        initChildren(this)
    }

    private fun initChildren(viewGroup: ViewGroup) {
        val count = viewGroup.childCount
        for (i in 0 until count) {
            val child = viewGroup.getChildAt(i)
            // Only RadioLayouts reached through LinearLayouts are found; those under other
            // ViewGroup types are not searched.
            if (child is RadioLayout) {
                (child as RadioLayout).setOnTouchCheckListener(this)
                if (!mRadioLayouts!!.contains(child)) {
                    mRadioLayouts!!.add(child)
                }
                if (child.isChecked) {
                    // When several children start checked, the last one in scan order becomes
                    // checkId.
                    checkId = child.id
                }
            } else if (child is LinearLayout) {
                initChildren(child as ViewGroup)
            }
        }
    }


    override fun onTouchChecked(resId: Int) {
        if (mRadioLayouts != null) {
            // Tapping the current item: only checkbox items flip, and checkId stays the same even
            // when the item is unchecked.
            if (resId == this.checkId) {
                val count = mRadioLayouts!!.size
                for (i in 0 until count) {
                    if (mRadioLayouts!![i].id == resId && mRadioLayouts!![i].isCheckBox()) {
                        mRadioLayouts!![i].isChecked = !mRadioLayouts!![i].isChecked
                        if (onCheckedChangeListener != null) {
                            onCheckedChangeListener!!.onCheckedChanged(resId, i)
                        }
                    }
                }
            } else {
                // Example: items with ids A, B, C, A checked, C tapped: A and B become false, C
                // becomes true, checkId becomes C, the listener gets (C, 2) and the pager moves to
                // page 2.
                val count = mRadioLayouts!!.size
                for (i in 0 until count) {
                    if (mRadioLayouts!![i].id == resId) {
                        mRadioLayouts!![i].isChecked = true
                        this.checkId = resId
                        if (onCheckedChangeListener != null) {
                            onCheckedChangeListener!!.onCheckedChanged(resId, i)
                        }
                        if (mViewPager != null) {
                            // The onPageSelected that follows finds checkId already matching, so
                            // the selection is not applied a second time.
                            mViewPager!!.setCurrentItem(i, isAnimal)
                        }
                    } else {
                        mRadioLayouts!![i].isChecked = false
                    }
                }
            }
        }
    }

    fun getCheckViewId(): Int {
        return checkId
    }

    /**
     * Turns checkId into a list index; when no item matches, it returns 0, the same as the first
     * item.
     */
    fun getCheckPositon(): Int {
        val count = mRadioLayouts!!.size
        for (i in 0 until count) {
            if (mRadioLayouts!![i].id == checkId) {
                return i
            }
        }
        return 0
    }

    fun setCheckItem(position: Int) {
        // A position out of range is ignored; a valid one goes through the same path as a tap.
        if (mRadioLayouts != null && mRadioLayouts!!.size > position && position >= 0) {
            onTouchChecked(mRadioLayouts!![position].id)
        }
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener?) {
        this.onCheckedChangeListener = onCheckedChangeListener
    }

    fun setCheckWithViewPager(viewPager: ViewPager) {
        this.mViewPager = viewPager
        // Each call adds one more page listener to the pager.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Page changes feed back through onTouchChecked only when the page's item is not
                // already checked, so a tap is not applied a second time.
                if (mRadioLayouts?.getOrNull(position)?.id != checkId) {
                    setCheckItem(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(resId: Int, position: Int)

    }


}
