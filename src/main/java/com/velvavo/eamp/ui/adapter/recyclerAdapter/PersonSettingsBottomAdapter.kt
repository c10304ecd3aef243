/*
 * Renders a fixed list of personal-settings rows, where each row's title comes from names and its
 * icon from icons at the same index, so icons must be at least as long as names. The row count is
 * names.size. onBindViewHolder first resets every view to a default state, then changes two rows
 * by position. Row 0 shows cacheSize and row 1 shows the app version. The nested ItemDecoration
 * adds vertical spacing above the first row and below each later row.
 */
package com.velvavo.eamp.ui.adapter.recyclerAdapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.meltano.core.kit.dip2px
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.util.AppUtil

class PersonSettingsBottomAdapter(
    private val icons: IntArray,
    private val names: Array<String>,
    var isMultiRole: Boolean?,
    var cacheSize: String?
) : BaseAdapter<PersonSettingsBottomAdapter.PersonSettingsItemHolder>() {



    override fun getItem(position: Int): Any = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonSettingsItemHolder {
        return PersonSettingsItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_personal_main, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return names.size
    }

    class PersonSettingsItemHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.set_main_text)
        val content: TextView = itemView.findViewById(R.id.set_main_content)
        val imageView: ImageView = itemView.findViewById(R.id.set_main_icon)
        val newVersionImage: ImageView = itemView.findViewById(R.id.imageview_new_msssage)
        val switchCompat: SwitchCompat = itemView.findViewById(R.id.set_main_switch)
        val setLayout: View = itemView.findViewById(R.id.top_view)
        val topLine: View = itemView.findViewById(R.id.top_line)
        val allView: RelativeLayout = itemView.findViewById(R.id.set_relayout)
        val icTransitionAble: ImageView = itemView.findViewById(R.id.icTransitionAble)

    }

    /**
     * Holders are recycled, so every bind must reset each view it may change. Otherwise a row that
     * took over the holder of row 0 or row 1 would keep that row's visible text or its hidden
     * arrow and top view.
     */
    override fun onBindViewHolder(holder: PersonSettingsItemHolder, position: Int) {

        // The click passes the bound position. It is captured when the row is bound and is not
        // read again at click time.
        holder.itemView.setOnClickListener { mItemClickListenerListener?.onItemClick(holder.itemView, position) }
        // 初始化view
        holder.topLine.visibility = View.GONE
        holder.newVersionImage.visibility = View.GONE
        holder.content.visibility = View.GONE
        holder.title.visibility = View.VISIBLE
        holder.imageView.visibility = View.VISIBLE
        holder.title.text = names[position]
        holder.imageView.setImageResource(icons[position])
        holder.switchCompat.visibility = View.GONE
        holder.icTransitionAble.visibility =View.VISIBLE
        // Only positions 0 and 1 get special content. Every other row keeps the defaults above: a
        // title, an icon and the icTransitionAble arrow, with no content text.
        when (position) {
            0 -> {
                // A null cacheSize shows as blank text, but the content view is still made
                // visible.
                holder.content.text = if (cacheSize == null) "" else cacheSize
                holder.content.visibility = View.VISIBLE
                holder.icTransitionAble.visibility = View.GONE

            }
            1 -> {
                // Builds the label by prefixing the version name with "V". For example, a version
                // name of 2.3.1 shows as V2.3.1.
                val update: String = "V" + AppUtil.getVersionName(holder.itemView.context)
                holder.content.text = update
                holder.content.visibility = View.VISIBLE
                // Only row 1 hides the top_view layout and the arrow together. If positions
                // change, this row loses both.
                holder.setLayout.visibility = View.GONE
                 holder.icTransitionAble.visibility = View.GONE
            }
        }

    }


    /**
     * Set it on the same RecyclerView that uses this adapter, because the offsets depend on
     * adapter position 0.
     */
    class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val dp16 = parent.context.dip2px(16f)
            val dp8 = parent.context.dip2px(8f).toInt()
            // Kotlin's indexed-set syntax calls Rect.set(left, top, right, bottom). This branch
            // gives every row after the first an 8dp bottom gap, and the else branch gives the
            // first row only an 8dp top gap.
            if (position != 0) {
                outRect[0, 0, 0] = dp8
            } else {
                outRect[0, dp8, 0] = 0
            }
        }
    }

}
