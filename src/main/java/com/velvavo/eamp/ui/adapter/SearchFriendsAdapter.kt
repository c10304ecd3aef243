/*
 * Shows friend search results, one item_frends_user row per SearchAllFriendsBean, with the name
 * and an avatar that falls back to default_contact_man. A tap starts the activity named by
 * ContactConfig.ContactDetialActivity and passes the item's id as the "userId" extra.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.config.ContactConfig
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.SearchAllFriendsBean
import core.eamp.cc.base.utils.GlideUtil
import java.util.ArrayList

class SearchFriendsAdapter(var mContext: Context,
                           var mData: ArrayList<SearchAllFriendsBean>  ) : BaseAdapter<ViewHolder>() {

    override fun getItem(position: Int): Any {
        return  mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates from the parent's context, while clicks and image loading use mContext.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_frends_user, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
       return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItemCount returns mData.size, so for an empty list this is never reached and the
        // guard never blocks a valid position.
        if(!mData.isNullOrEmpty()){
            val item = getItem(position) as SearchAllFriendsBean

            holder.itemView.findViewById<TextView>(R.id.contacts_name).setText(StrUtils.o2s(item.name))

            GlideUtil.getInstance().loadImage(
                mContext,
                item.avatar,
                holder.itemView.findViewById<ImageView>(R.id.contacts_icon_head), R.drawable.default_contact_man

            )

            holder.itemView.setOnClickListener(object : OnClickAvoidForceListener() {
                override fun onClickAvoidForce(v: View) {

                    val intent = Intent()
                    // The id goes through StrUtils.o2s before being stored as a String extra under
                    // "userId".
                    intent.putExtra("userId", StrUtils.o2s(item.id))
                    // Targets the activity by class-name string inside mContext's package.
                    intent.setClassName(mContext, ContactConfig.ContactDetialActivity)
                    mContext.startActivity(intent)

                }
            })
        }

    }

}
