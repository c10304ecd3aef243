package com.meltano.eamp.im.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder

import core.eamp.cc.base.utils.GlideUtil

/**
 * 群组数据
 */
class SessionGroupAdapter(context: Context, private var list: ArrayList<Contact>) : BaseAdapter<ViewHolder>() {

    private var mContext: Context = context

    override fun getItem(position: Int) = list[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_session_group, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = getItem(position)
        holder.itemView.apply {
            if ("true" == bean.getValue("isSplit")) {
                findViewById<ImageView>(R.id.mGroupHeadImageView).setImageResource(R.drawable.contact_add)
            } else {
                findViewById<TextView>(R.id.mGroupNameTextView).text = bean.emp_name
                GlideUtil.getInstance().loadCircleImage(mContext,
                        if ("2" == bean.emp_sex) R.drawable.default_contact_woman else R.drawable.default_contact_man,
                        bean.emp_head_img, findViewById(R.id.mGroupHeadImageView))
            }
        }
        holder.itemView.setOnClickListener { mItemClickListenerListener?.onItemClick(bean, position) }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
