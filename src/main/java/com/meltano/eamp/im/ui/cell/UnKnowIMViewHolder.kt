/*
 * Binds a message by showing only the base holder's data plus the sender name and avatar; none of
 * the message's own content is read here.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.view.View

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder

class UnKnowIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {

    override fun setMessage(message: Message) {
        super.setMessage(message)
        setHeadName()
    }

    private fun setHeadName() {
        setNameAndHead(itemView.findViewById(R.id.text_icon_left_name), itemView.findViewById(R.id.msg_img_icon_left))
    }
}
