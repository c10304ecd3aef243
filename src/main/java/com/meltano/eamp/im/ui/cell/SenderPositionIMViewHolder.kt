/*
 * Binds an outgoing location message into a chat row. It shows the stored address text, the
 * sender's own avatar and the sending state, and makes the whole row open ShowPositionActivity
 * with the message's coordinates. All of this happens in setMessage after the base class has bound
 * the message, so each rebind of a recycled row refreshes both the views and the click target.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.activity.ShowPositionActivity
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.velvavo.eamp.base.util.StrUtils

/**
 * 自己位置
 */
class SenderPositionIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {
    /**
     * @param message 消息
     */
    override fun setMessage(message: Message) {
        super.setMessage(message)
        val txt_content_right = itemView.findViewById(R.id.message_content_right) as TextView
        txt_content_right.text = StrUtils.o2s(message.content["address"])
        val image_icon_right = itemView.findViewById(R.id.img_con_right) as ImageView
        setNameAndHead(null, image_icon_right)
        val image_right_flagImageView = itemView.findViewById(R.id.img_icon_right_send_flag) as ImageView
        val messageSenderStateBar = itemView.findViewById(R.id.message_sender_state_bar) as ProgressBar
        setSendingState(image_right_flagImageView, messageSenderStateBar)
        // The listener is replaced on every bind and captures the current message, so a recycled
        // row opens the map for the message it now shows.
        itemView.setOnClickListener {
            // 查看地图位置
            val intent = Intent(mContext, ShowPositionActivity::class.java)
            intent.putExtra("longitude", StrUtils.o2s(message.getValue("longitude")))
            intent.putExtra("latitude", StrUtils.o2s(message.getValue("latitude")))
            intent.putExtra("maptype", StrUtils.o2s(message.getValue("maptype")))
            intent.putExtra("address", StrUtils.o2s(message.getValue("address")))
            // NEW_TASK is needed for startActivity to work when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }
}
