/*
 * Shows a friend request in one cell. It loads a circular avatar from "requestHeadImg", using a
 * default contact image as the placeholder, and shows the requester's name and explanation text.
 * An accept button takes its label, background and text colour from "requestState".
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.velvavo.eamp.base.util.StrUtils

import core.eamp.cc.base.utils.GlideUtil

/**
 * 新的朋友
 */
class FriendRequestIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {
    override fun setMessage(message: Message) {
        super.setMessage(message)
        GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man,
                StrUtils.o2s(message.getValue("requestHeadImg")),
                itemView.findViewById<ImageView>(R.id.im_friend_img))
        (itemView.findViewById<View>(R.id.im_friend_name) as TextView).text = StrUtils.o2s(message.getValue("requestName"))
        (itemView.findViewById<View>(R.id.im_friend_prompt) as TextView).text = StrUtils.o2s(message.getValue("explain"))
        val state = StrUtils.o2s(message.getValue("requestState"))
        (itemView.findViewById<View>(R.id.im_acccept) as TextView).text = if ("0" == state) "通过" else if ("1" == state) "已同意" else if ("2" == state) "已拒绝" else if ("3" == state) "已忽略" else "通过"
        (itemView.findViewById<View>(R.id.im_acccept) as TextView).setBackgroundResource(if ("0" == state) R.drawable.send_message_btn_bg_selectot else R.color.white)
        (itemView.findViewById<View>(R.id.im_acccept) as TextView).setTextColor(Color.parseColor(if ("0" == state) "#FFFFFF" else "#a8a8a8"))
        (itemView.findViewById<View>(R.id.im_acccept) as TextView).setOnClickListener { v ->
            if ("0" == state) {
            }
        }
    }
}
