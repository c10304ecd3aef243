/*
 * Binds a right-side chat row that shows only the sender's own avatar after the base class
 * binding, with no message content and no sending state.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder

class SenderUnKnowIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {
    /**
     * @param message 消息
     */
    override fun setMessage(message: Message) {
        super.setMessage(message)
        setHeadName()
    }

    /**
     * 设置头像和名称
     */
    private fun setHeadName() {
        // This layout's avatar uses msg_img_icon_right rather than img_con_right.
        val msg_img_icon_right = itemView.findViewById(R.id.msg_img_icon_right) as ImageView
        setNameAndHead(null, msg_img_icon_right)
    }
}
