/*
 * Binds a list of Contact objects to RecyclerView rows that each show a round head image and the
 * member's name. Rows are inflated from item_member_list, and each bind chooses a placeholder by
 * sex before GlideUtil loads the picture into the row's ImageView.
 */
package com.meltano.eamp.im.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.R
import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.base.utils.StrUtils

/**
 * 成员列表的适配器: head image and name of each member. The list is kept by reference, so filling
 * it and calling notifyDataSetChanged shows the change.
 */
class MemberListAdapter(private val context: Context, private val memberList: List<Contact>) :
        RecyclerView.Adapter<MemberListAdapter.ReViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_member_list, parent, false)
        return ReViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReViewHolder, position: Int) {
        val contact = memberList[position]
        holder.signName.text = contact.emp_name
        val url = StrUtils.o2s(contact.emp_head_img)
        // Only an emp_sex equal to "2" gets the woman placeholder; any other value, null included,
        // gets the man placeholder.
        if ("2" == contact.emp_sex) {
            GlideUtil.getInstance().loadCircleImage(context, R.drawable.default_contact_woman, url, holder.ivHeadImg)
        } else {
            GlideUtil.getInstance().loadCircleImage(context, R.drawable.default_contact_man, url, holder.ivHeadImg)
        }
    }

    /**
     * Ids are the positions themselves, so they do not stay with a member when rows are inserted
     * or removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemCount(): Int = memberList.size

    class ReViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivHeadImg: ImageView = view.findViewById(R.id.sign_iv_bottom_headimg)
        val signName: TextView = view.findViewById(R.id.sign_name)
    }
}
