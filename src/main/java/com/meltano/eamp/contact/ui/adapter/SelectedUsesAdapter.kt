/*
 * Shows the chosen contacts as avatar-and-name items from item_selected_contacts, with nothing
 * else per row. Each bind loads a circular head image whose placeholder depends on emp_sex. It
 * then forwards clicks to the base class's item click listener, if one is set, with the contact
 * and its position.
 */
package com.meltano.eamp.contact.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.meltano.eamp.contact.R
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder

import core.eamp.cc.base.utils.GlideUtil

class SelectedUsesAdapter(private var mContext: Context, private var mData: ArrayList<Contact>) : BaseAdapter<ViewHolder>() {

    override fun getItem(position: Int): Contact {
        return mData[position]
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.item_selected_contacts, parent, false)
        return ViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = getItem(position)


        // Only an emp_sex of "2" gets the woman placeholder; any other value, including null, gets
        // the man placeholder.
        if("2" == data.emp_sex) {
            GlideUtil.getInstance().loadCircleImage(
                mContext,
                R.drawable.default_contact_woman,
                data.emp_head_img, holder.itemView.findViewById(R.id.mImgHead)
            )
        }
        else {

            GlideUtil.getInstance().loadCircleImage(
                mContext,
                R.drawable.default_contact_man,
                data.emp_head_img, holder.itemView.findViewById(R.id.mImgHead)
            )
        }

        holder.itemView.findViewById<TextView>(R.id.mNameTextView).text = data.emp_name

        // The listener captures the contact and position from this bind, so it reports the values
        // as they were when the row was last bound.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mItemClickListenerListener?.onItemClick(data, position)
            }

        })
    }
}
