/*
 * Binds a list of maps to contact rows, reading the "name" and "avatar" keys, and reports a row
 * tap by passing that row's map to the base adapter's item-click listener. The nested
 * DividerItemDecoration draws one drawable after each child that is currently attached: below it
 * in vertical mode, or to its right in horizontal mode. The orientation is checked when the
 * decoration is built, and onDraw chooses the drawing path from it.
 */
package com.meltano.eamp.contact.ui.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.meltano.eamp.contact.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.util.GlideUtil

class FriendsAddAdapter(var mContext: Context, var mDatas: List<Map<String, Any>>) :
    BaseAdapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.item_main_contacts_comm, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A missing "name" key gives null, which shows as empty text; a value that is not a
        // CharSequence fails the cast.
        holder.itemView.findViewById<TextView>(R.id.contacts_name).text =
            mDatas[position]["name"] as CharSequence?
        GlideUtil.getInstance().loadCircleImage(
            mContext,
            R.drawable.default_contact_man,
            mDatas[position]["avatar"] as String?,
            holder.itemView.findViewById<ImageView>(R.id.contacts_icon_head)
        )
        // The position is captured when the row is bound, and the listener receives the whole map
        // for that row.
        holder.itemView.setOnClickListener {
            mItemClickListenerListener?.onItemClick(mDatas[position], position)
        }
    }

    override fun getItem(position: Int): Any {
        return mDatas[position]
    }

    /**
     * Recyclerview 分割线
     */
    class DividerItemDecoration(private val context: Context, orientation: Int, drwaiD: Int) :
        RecyclerView.ItemDecoration() {
        private val mDivider: Drawable?
        private var mOrientation: Int = 0

        init {
            mDivider = ContextCompat.getDrawable(context, drwaiD)
            setOrientation(orientation)
        }

        fun setOrientation(orientation: Int) {
            // Any other value, for example 2, throws here, both from the constructor and from
            // later calls.
            if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
                throw IllegalArgumentException("invalid orientation")
            }
            mOrientation = orientation
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            if (mOrientation == VERTICAL_LIST) {
                drawVertical(c, parent)
            } else {
                drawHorizontal(c, parent)
            }
        }

        /**
         * Draws one divider under each attached child. It spans from the child's paddingLeft to
         * its width minus paddingRight, starts at the child's bottom plus its bottom margin and is
         * the drawable's intrinsic height tall. Example: bottom 200, margin 8 and height 2 place
         * it at 208 to 210.
         */
        fun drawVertical(c: Canvas?, parent: RecyclerView) {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val left = child.paddingLeft
                val right = child.width - child.paddingRight
                val top = child.bottom + params.bottomMargin

                mDivider!!.setBounds(left, top, right, top + mDivider.intrinsicHeight)
                mDivider.draw(c!!)
            }
        }

        /**
         * Draws one divider to the right of each child, starting at child.right plus its right
         * margin and covering the parent's padded height. The drawable's intrinsic height is used
         * as its width.
         */
        fun drawHorizontal(c: Canvas?, parent: RecyclerView) {
            val top = parent.paddingTop
            val bottom = parent.height - parent.paddingBottom
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val left = child.right + params.rightMargin

                mDivider!!.setBounds(left, top, left + mDivider.intrinsicHeight, bottom)
                mDivider.draw(c!!)
            }
        }

        companion object {

            /**
             * These values equal LinearLayoutManager.VERTICAL (1) and HORIZONTAL (0), so either
             * set of constants can be passed.
             */
            const val VERTICAL_LIST = 1

            const val HORIZONTAL_LIST = 0
        }
    }
}
