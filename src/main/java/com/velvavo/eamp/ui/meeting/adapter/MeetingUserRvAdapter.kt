/*
 * Binds contacts to rows that show a name, a round avatar and a clear icon. The avatar is loaded
 * through GlideUtil with a placeholder chosen by emp_sex. The clear icon follows a "select" value
 * stored on the contact.
 */
package com.velvavo.eamp.ui.meeting.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.entity.Contact
import core.eamp.cc.base.utils.GlideUtil

class MeetingUserRvAdapter (context: Context): BaseRvAdapter<Contact>(context){

    override fun initView(parent: ViewGroup?): View = inflater.inflate(R.layout.item_meeting_select_user,parent,false)

    override fun setValues(itemView: View?, position: Int) {
        var contact = dataList[position]
        itemView!!.findViewById<TextView>(R.id.tvName).text = contact.emp_name
        // Sex "2" uses the woman placeholder, and any other value, null included, uses the man
        // placeholder.
        if ("2" == contact.emp_sex) {
            GlideUtil.getInstance().loadCircleImage(context, R.drawable.default_contact_woman, contact.emp_head_img, itemView.findViewById<ImageView>(R.id.ivHead))
        } else {
            GlideUtil.getInstance().loadCircleImage(context, R.drawable.default_contact_man,  contact.emp_head_img, itemView.findViewById<ImageView>(R.id.ivHead))
        }
        // The clear icon shows only when "select" is present and true; missing or false hides it,
        // and a non-Boolean value would fail the cast.
        if (null !=contact.getValue("select")){
            if (contact.getValue("select") as Boolean) {
                itemView.findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
            }
        }else {
            itemView.findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
        }
    }
}
