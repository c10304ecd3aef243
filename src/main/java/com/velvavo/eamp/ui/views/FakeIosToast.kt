/*
 * Shows a toast with a custom inflated layout that can display an icon, a loading spinner, or only
 * text. The companion makeText inflates the layout and attaches it with setView. It then sets the
 * text, the icon mode, the duration and centred gravity. Every other method looks up views in that
 * layout, so the toast must be built through makeText. The setters return the toast so calls can
 * be chained.
 */
package com.velvavo.eamp.ui.views

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group

import com.cc.mobile.teach.R

// 使用自定义布局的Toast, 可显示图标或加载进度, 也可只显示文字
class FakeIosToast(private val context: Context?) : Toast(context) {
    fun setIcon(drawable: Drawable?): FakeIosToast {
        view.findViewById<ImageView>(R.id.ic).setImageDrawable(drawable)
        return this
    }

    fun enableProcess(): FakeIosToast {
        val group = view.findViewById<Group>(R.id.groupIc)
        // The spinner replaces the icon only when the icon group is shown, so call
        // enableIcon(true) or pass isEnableIcon = true first; otherwise nothing changes.
        if(group.visibility== View.VISIBLE){
            view.findViewById<ImageView>(R.id.ic).visibility=View.GONE
            view.findViewById<ProgressBar>(R.id.processing).visibility=View.VISIBLE
        }
        return this
    }

    fun setIcon(resId: Int): FakeIosToast {
        // With a null context the drawable is null, which clears the icon.
        return setIcon(context?.getDrawable(resId))
    }

    fun enableIcon(isEnable: Boolean): FakeIosToast {
        val group = view.findViewById<Group>(R.id.groupIc)
        // Icon mode and text mode are exclusive: true shows groupIc and hides groupText, and false
        // does the reverse.
        group.visibility = if (isEnable) View.VISIBLE else View.GONE
        val textGroup = view.findViewById<Group>(R.id.groupText)
        textGroup.visibility = if (isEnable) View.GONE else View.VISIBLE
        return this
    }

    override fun setText(resId: Int) {
        // A null context passes null on, which clears the message.
        setText(context?.getText(resId))
    }

    override fun setText(s: CharSequence?) {
        // A missing view and a layout without R.id.msg both fail with the same exception.
        if (view == null) throw RuntimeException("This Toast was not created with Toast.makeText()")
        val tv = view.findViewById<TextView>(R.id.msg)
            ?: throw RuntimeException("This Toast was not created with Toast.makeText()")
        tv.text = s
    }

    companion object {
        /**
         * Make a standard toast that just contains a text view.
         * @param ctx The context to use.  Usually your [android.app.Application]
         * or [android.app.Activity] object.
         * @param text The text to show.  Can be formatted text.
         * @param duration How long to display the message.  Either [.LENGTH_SHORT] or
         * [.LENGTH_LONG]
         *
         */
        fun makeText(
            ctx: Context,
            text: CharSequence,
            isEnableIcon: Boolean = false,
            duration: Int
        ): FakeIosToast {
            // Because isEnableIcon has a default but comes before duration, callers who rely on
            // that default must pass duration by name.
            val result = FakeIosToast(ctx)
            val inflate = (ctx.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater).inflate(R.layout.layout_fake_ios_toast, null)
            // setView must come before setText and enableIcon, since both look up views in the
            // inflated layout.
            result.setView(inflate)
            result.setText(text)
            result.enableIcon(isEnableIcon)
            result.setDuration(duration)
            result.setGravity(Gravity.CENTER, 0, 0)
            return result
        }

        @Throws(Resources.NotFoundException::class)
        fun makeText(
            ctx: Context,
            resId: Int,
            isEnableIcon: Boolean = false,
            duration: Int
        ): FakeIosToast {
            // The text is resolved before delegating, and an unknown resId throws
            // Resources.NotFoundException.
            return makeText(ctx, ctx.getText(resId), isEnableIcon, duration)
        }

    }


}
