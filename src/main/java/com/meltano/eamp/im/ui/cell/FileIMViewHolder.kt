/*
 * Shows a file message. The content's "fileName" becomes the title behind a bracketed label,
 * "fileSize" is formatted for display, and the icon is picked from the file name's suffix. The
 * left-side name and avatar are then filled through the inherited helper. message.content must be
 * non-null, or the !! throws.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.meltano.eamp.im.utils.TextUtil
import com.velvavo.eamp.base.util.StrUtils

/**
 * 文件
 */
class FileIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {
    override fun setMessage(message: Message) {
        super.setMessage(message)
        val fname = StrUtils.o2s(message.content!!["fileName"])
        val msg = "[文件] $fname"
        val str = SpannableString(msg)
        // Offsets 0 to 4 cover exactly the four characters of the bracketed label, so only that
        // prefix is underlined and bold and the file name stays plain.
        str.setSpan(UnderlineSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        str.setSpan(StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (itemView.findViewById<View>(R.id.message_text_title) as TextView).text = str
        // The raw size is first turned into a number and then into a display string.
        val fsize = StrUtils.formatDouble(StrUtils.o2s(message.content!!["fileSize"]))
        val formatFileSize = StrUtils.getFormatSize(fsize)
        (itemView.findViewById<View>(R.id.message_text_left) as TextView).text = formatFileSize
        val resId = TextUtil.getAttachIconBySuffix(fname)
        itemView.findViewById<ImageView>(R.id.file_icon_img).setImageResource(resId)
        setHeadName()
    }

    /**
     * Passes the left-side name and head views to setNameAndHead in the base class.
     */
    private fun setHeadName() {
        val nameView = itemView.findViewById<TextView>(R.id.text_icon_left_name)
        val msgImg = itemView.findViewById<ImageView>(R.id.msg_img_icon_left)
        setNameAndHead(nameView, msgImg)
    }
}
