/*
 * Renders a breadcrumb row of Contact entries in list order, showing each emp_name. Every entry
 * except the last gets a "  >" separator and the primary-dark colour, and the last entry is shown
 * in hint gray. A tap reports that entry's Contact and position through the base adapter's click
 * listener.
 */
package com.meltano.eamp.contact.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.meltano.eamp.contact.R
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder

class OrgTitleAdapter(
    var mContext: Context,
    var mData: ArrayList<Contact>
) : BaseAdapter<ViewHolder>() {

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.item_main_contacts_navigation, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.navigation_name).text =
            "${data.emp_name}${if (position != mData.size - 1) "  >" else ""}"
        // Both branches set the text colour and background explicitly, so a recycled view never
        // keeps the styling from its earlier position.
        if (position != mData.size - 1) {
            holder.itemView.findViewById<TextView>(R.id.navigation_name).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.colorPrimaryDarkEdit
                )
            )
            holder.itemView.findViewById<TextView>(R.id.navigation_name)
                .setBackgroundResource(R.drawable.navigation_name_text_bg_normal)

        } else {
            holder.itemView.findViewById<TextView>(R.id.navigation_name).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.eampFontColorHintGray
                )
            )
            holder.itemView.findViewById<TextView>(R.id.navigation_name)
                .setBackgroundResource(R.drawable.navigation_name_text_bg_normal)
        }

        holder.itemView.setOnClickListener {
            mItemClickListenerListener?.onItemClick(data, position)
        }
    }

    /**
     * Narrows the base return type to Contact, which lets onBindViewHolder read emp_name without a
     * cast.
     */
    override fun getItem(position: Int): Contact {
        return mData[position];
    }

}
