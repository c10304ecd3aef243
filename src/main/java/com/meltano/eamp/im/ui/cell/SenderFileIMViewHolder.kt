/*
 * Binds a file message the user sent. It shows a title made of a bold, underlined "[文件]" label
 * followed by the file name. It also shows a readable file size and an icon chosen from the file
 * name's suffix. Only the avatar is filled, since the name view is passed as null. The bind ends
 * by handing the status icon and progress bar to setSendingState, so the row reflects the send
 * progress.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.meltano.eamp.im.utils.TextUtil
import com.velvavo.eamp.base.util.StrUtils

class SenderFileIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {

    override fun setMessage(message: Message) {
        super.setMessage(message)
        val fileName = StrUtils.o2s(message.content["fileName"])
        // For fileName "a.pdf" the title is "[文件] a.pdf". Characters 0 to 4 are "[文件]", so the
        // span styles the label but not the space or the name.
        val sendMsg = "[文件] " + fileName
        val msgStringBuilder = SpannableString(sendMsg)
        // EXCLUSIVE_EXCLUSIVE keeps the style from spreading to text inserted at either edge of
        // the label.
        msgStringBuilder.setSpan(UnderlineSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        msgStringBuilder.setSpan(StyleSpan(android.graphics.Typeface.BOLD),
                0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val title = itemView.findViewById<TextView>(R.id.message_text_title)
        title.text = msgStringBuilder

        //文件大小处理
        var fileSize = StrUtils.formatDouble(StrUtils.o2s(message.content["fileSize"]))
        val formatSize = StrUtils.getFormatSize(fileSize)
        val content = itemView.findViewById<TextView>(R.id.message_content_right)
        content.text = formatSize

        //图标处理
        val iconId = TextUtil.getAttachIconBySuffix(fileName)
        val img = itemView.findViewById<ImageView>(R.id.file_icon_img)
        img.setImageResource(iconId)

        //头像名称处理
        val msgImgIc = itemView.findViewById<ImageView>(R.id.img_con_right)
        setNameAndHead(null, msgImgIc)

        val imgIn = itemView.findViewById<ImageView>(R.id.img_icon_right_send_flag)
        val barIn = itemView.findViewById<ProgressBar>(R.id.message_sender_state_bar)
        setSendingState(imgIn, barIn)
    }
}
