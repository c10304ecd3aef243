/*
 * Binds a text message. The text is passed through EmojiParser.demojizedText and shown in the left
 * bubble, and the link area is revealed only when StrUtils.isUrl accepts the result. The sender
 * name and avatar are then set.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.meltano.eamp.im.utils.emoji.EmojiParser
import com.velvavo.eamp.base.util.StrUtils

internal class TextIMViewHolder(context: Context, itemView: View) : IMViewHolder(context, itemView) {

    override fun setMessage(message: Message) {
        super.setMessage(message)
        // Reads the text straight from message.content rather than through getValue, and
        // StrUtils.o2s converts it to a string before parsing.
        val str = EmojiParser.demojizedText(StrUtils.o2s(message.content["text"]))
        itemView.findViewById<TextView>(R.id.message_text_left).text = str
        // The URL check runs on the parsed string, so visibility follows the text actually
        // displayed.
        itemView.findViewById<RelativeLayout>(R.id.message_text_right_left_parser).visibility = if (StrUtils.isUrl(str)) View.VISIBLE else View.GONE
        setHeadName()
    }

    private fun setHeadName() {
        setNameAndHead(itemView.findViewById(R.id.text_icon_left_name), itemView.findViewById(R.id.msg_img_icon_left))
    }
}
