/*
 * Binds a system or command message by copying its text value into a single text view; unlike the
 * other holders, it sets no sender name or avatar.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.view.View
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.velvavo.eamp.base.util.StrUtils

internal class SystemTextHolderIM(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {

    override fun setMessage(message: Message) {
        super.setMessage(message)
        itemView.findViewById<TextView>(R.id.cmd_message_content).text = StrUtils.o2s(message.getValue("text"))
    }
}
