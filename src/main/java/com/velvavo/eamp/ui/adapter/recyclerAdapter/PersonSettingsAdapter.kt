/*
 * Fills a settings list where row i shows names[i] as its title and icons[i] as its icon, so icons
 * needs at least as many entries as names. Each bind hides the optional content, switch,
 * new-version marker and top line, and shows the trailing icon. A row tap is passed to the
 * BaseAdapter click listener with the row view and position. The nested ItemDecoration adds an 8dp
 * gap above the first row only.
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

class PersonSettingsAdapter(
    private val icons: IntArray,
    private val names: Array<String>,
    var isMultiRole: Boolean?,
    var cacheSize: String?
) : BaseAdapter<PersonSettingsAdapter.PersonSettingsItemHolder>() {
    /**
     * Rows are looked up by position in names and icons, not through item objects.
     */
    override fun getItem(position: Int): Any {
        return ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonSettingsItemHolder {
        return PersonSettingsItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_personal_main, parent, false)
        )
    }

    /**
     * names alone sets the row count, so a shorter icons array fails at bind time with an index
     * error.
     */
    override fun getItemCount(): Int {
        return names.size
    }

    override fun onBindViewHolder(holder: PersonSettingsItemHolder, position: Int) {
        holder.itemView.setOnClickListener {
            mItemClickListenerListener?.onItemClick(holder.itemView, position)
        }
        // Every optional view is reset on each bind because holders are recycled and would
        // otherwise keep state from another row.
        holder.topLine.visibility = View.GONE
        holder.newVersionImage.visibility = View.GONE
        holder.content.visibility = View.GONE
        holder.switchCompat.visibility = View.GONE
        holder.title.visibility = View.VISIBLE
        holder.imageView.visibility = View.VISIBLE
        holder.title.text = names[position]
        holder.imageView.setImageResource(icons[position])
        holder.icTransitionAble.visibility = View.GONE
        holder.content.visibility = View.GONE
        holder.switchCompat.visibility = View.GONE
        holder.icTransitionAble.visibility = View.VISIBLE
    }

    /**
     * Looks up each child view once when the holder is created, so binds don't repeat
     * findViewById.
     */
    class PersonSettingsItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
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

    class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // getChildAdapterPosition gives the row's adapter position, or -1 for a view being
            // removed, which then gets no offset.
            val index = parent.getChildAdapterPosition(view)
            val context = parent.context
            context.dip2px(8f)
            // 8dp is converted to pixels and used as the top inset of row 0; all other rows get
            // zero insets.
            val h: Int = context.dip2px(8f).toInt()
            if (index == 0) {
                outRect.set(0, h, 0, 0)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        }
    }
}
