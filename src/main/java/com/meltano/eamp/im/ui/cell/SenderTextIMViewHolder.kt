/*
 * Binds an outgoing text message into a chat row. The message's text entry is run through
 * EmojiParser.demojizedText before it is shown, then the sender's own avatar and the sending
 * indicator are set, all after the base class binding.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.meltano.eamp.im.utils.emoji.EmojiParser
import com.velvavo.eamp.base.util.StrUtils

/**
 * 自己的文本消息显示类
 */
class SenderTextIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {
    /**
     * @param message 消息
     */
    override fun setMessage(message: Message) {
        super.setMessage(message)
        val txt_content_right = itemView.findViewById(R.id.message_content_right) as TextView
        txt_content_right.text = EmojiParser.demojizedText(StrUtils.o2s(message.content["text"]))
        val image_icon_right = itemView.findViewById(R.id.img_con_right) as ImageView
        // null is passed in place of a name view, so only the avatar view is handed over.
        setNameAndHead(null, image_icon_right)
        val image_right_flagImageView = itemView.findViewById(R.id.img_icon_right_send_flag) as ImageView
        val messageSenderStateBar = itemView.findViewById(R.id.message_sender_state_bar) as ProgressBar
        setSendingState(image_right_flagImageView, messageSenderStateBar)
    }
}
