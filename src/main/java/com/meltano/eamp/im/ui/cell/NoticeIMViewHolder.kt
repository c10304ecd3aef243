/*
 * Binds a system notice message into a chat row: it fills the publisher name, the notice text and
 * the sending state, then attaches two tap handlers that open other screens. The "查看阅读情况" label
 * opens the read-state screen for the notice's noticeId. A tap on the whole row opens the detail
 * screen, but only when the sender is found in the local contact table. Both handlers capture the
 * message passed to this bind, so each new bind replaces them and a recycled row never opens an
 * earlier message.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper
import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.activity.NoticeDetailActivity
import com.meltano.eamp.im.ui.activity.NoticeReadStateActivity
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.velvavo.eamp.base.util.StrUtils

import java.util.Date

/**
 * 描述: 系统通知消息处理
 */
class NoticeIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {
    /**
     * Calls super first, because setPublisher and setSendingState rely on state the base holder
     * keeps, such as mContact.
     */
    override fun setMessage(message: Message) {
        super.setMessage(message)
        //设置发布人
        setPublisher()

        val messageText = itemView.findViewById<TextView>(R.id.message_content)
        messageText.text = StrUtils.o2s(message.getValue("text"))
        //状态设置
        val imgIn = itemView.findViewById<TextView>(R.id.img_icon_right_send_flag)
        val barIn = itemView.findViewById<TextView>(R.id.message_sender_state_bar)
        setSendingState(imgIn, barIn)
        //已读未读设置
        val unReader = itemView.findViewById<TextView>(R.id.message_unReader)
        unReader.text = "查看阅读情况"
        // Captures this bind's message, so the noticeId sent is the one shown in this row.
        itemView.findViewById<TextView>(R.id.message_unReader).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent: Intent = Intent()
                intent.setClass(mContext, NoticeReadStateActivity::class.java)
                intent.putExtra("noticeId", StrUtils.o2s(message.getValue("noticeId")))
                // An activity started from a Context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(intent)
            }
        })
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If no contact matches senderId, the tap does nothing, because the detail screen
                // needs the author name.
                val contact = ContactDaoHelper.queryContactById(message.senderId)
                if (contact != null) {
                    val detail = StrUtils.o2s(message.getValue("text"))
                    // A null update_time becomes Date(0), the epoch, so the "time" extra is never
                    // null.
                    val date = Date(if (message.update_time != null) message.update_time!! else 0L)
                    val intent = Intent()
                    intent.putExtra("detail", detail)
                    intent.putExtra("time", date)
                    intent.putExtra("author", contact.emp_name)
                    intent.putExtra("noticeId", StrUtils.o2s(message.getValue("noticeId")))
                    intent.setClass(mContext, NoticeDetailActivity::class.java)
                    mContext.startActivity(intent)
                }
            }
        })

    }

    /**
     * 设置发布人
     */
    private fun setPublisher() {
        val publisher = itemView.findViewById<TextView>(R.id.message_sender)
        // With no contact the label is "通知". With a contact whose emp_name is null it is
        // "发布了一个通知".
        publisher.text = if (mContact != null) (mContact?.emp_name ?: "发布了一个通知") else "通知"
    }
}
