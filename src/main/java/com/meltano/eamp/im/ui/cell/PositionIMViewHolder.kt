/*
 * Shows a received location message. The address text goes into the bubble, and the sender's name
 * and avatar are filled. A tap on the row opens ShowPositionActivity with the longitude, latitude,
 * map type and address. The tap handler reads these values from mMessage when the tap happens, not
 * from the message passed to setMessage. Each bind registers a new handler.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.activity.ShowPositionActivity
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.velvavo.eamp.base.util.StrUtils

/**
 * 描述: 位置消息
 */
class PositionIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {
    override fun setMessage(message: Message) {
        super.setMessage(message)

        val address = itemView.findViewById<TextView>(R.id.message_text_left)
        // The address shown here comes from message.content. The address sent on tap comes from
        // getValue.
        address.text = StrUtils.o2s(message.content["address"])
        setHeadName()
    }

    /**
     * 设置用户名和头像
     */
    private fun setHeadName() {
        val textName = itemView.findViewById<TextView>(R.id.text_icon_left_name)
        val imgIn = itemView.findViewById<ImageView>(R.id.msg_img_icon_left)
        setNameAndHead(textName, imgIn);

        //定位的消息
        itemView.setOnClickListener(object : View.OnClickListener  {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, ShowPositionActivity::class.java)
                intent.putExtra("longitude", StrUtils.o2s(mMessage?.getValue("longitude")))
                intent.putExtra("latitude", StrUtils.o2s(mMessage?.getValue("latitude")))
                intent.putExtra("maptype", StrUtils.o2s(mMessage?.getValue("maptype")))
                intent.putExtra("address",  StrUtils.o2s(mMessage?.getValue("address")))
                // Needed because mContext is not required to be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mContext.startActivity(intent)
            }
        })
    }
}
