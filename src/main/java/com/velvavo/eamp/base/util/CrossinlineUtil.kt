/*
 * Kotlin extensions wrap lambdas in the project's adapter and view listener types, register each
 * on its receiver and return the created listener object. Other helpers read strings and booleans
 * through the application context held by MyApplicationWrapper, and hide the soft keyboard for a
 * given activity.
 */
package com.velvavo.eamp.base.util

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemLongClickListener
import com.velvavo.eamp.base.application.MyApplicationWrapper
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener

/**
 * 设置单项点击监听器
 */
fun BaseAdapter<*>.setOnRecyclerViewItemClick(onItemClick: (item: Any, position: Int) -> Unit = { _, _ -> }): OnRecyclerViewItemClickListener =
    object : OnRecyclerViewItemClickListener {
        // The callback passes item and position straight to the lambda, and the default lambda
        // ignores every click.
        override fun onItemClick(item: Any, position: Int) {
            onItemClick(item, position)
        }
    }.also { setOnRecyclerViewItemClick(it) }

/**
 * 设置单项长点击监听器
 */
fun BaseAdapter<*>.setOnRecyclerViewItemLongClick(
    onItemLongClick: (vh: RecyclerView.ViewHolder, item: Any, position: Int) -> Unit = { _, _, _ -> }
): OnRecyclerViewItemLongClickListener = object : OnRecyclerViewItemLongClickListener {
    // The holder, item and position are passed through unchanged, and the default lambda does
    // nothing.
    override fun onItemLongClick(vh: RecyclerView.ViewHolder, item: Any, position: Int) {
        onItemLongClick(vh, item, position)
    }
}.also { setOnRecyclerViewItemLongClick(it) }


/**
 * The wrapper is installed as the view's ordinary click listener, and the lambda runs from
 * onClickAvoidForce rather than from onClick directly.
 */
fun View.setOnClickAvoidForceListener(onClick: (view: View) -> Unit = {}): OnClickAvoidForceListener =
    object : OnClickAvoidForceListener() {
        override fun onClickAvoidForce(v: View) {
            onClick(v)
        }
    }.also { setOnClickListener(it) }

/**
 * 根据id获取字符串
 */
fun BaseViewModel.getString(resId: Int) = MyApplicationWrapper.context.getString(resId)

/**
 * 根据id获取布尔值
 */
fun getBoolean(resId: Int) = MyApplicationWrapper.context.resources.getBoolean(resId)

/**
 * Both functions would compile to a static closeSoftKeyboard(View, Activity) in the same class, so
 * the JvmName gives Java callers a separate name and avoids a signature clash.
 */
@JvmName("closeSoftKeyboardOf")
fun closeSoftKeyboard(view: View, activity: Activity?) = view.closeSoftKeyboard(activity)

/**
 * 关闭键盘
 */
fun View.closeSoftKeyboard(activity: Activity?) {
    // A null activity makes this a no-op; the window token comes from the activity's focused view,
    // and a null token is passed when nothing has focus.
    if (activity != null) {
        (activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            activity.currentFocus?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }
}
