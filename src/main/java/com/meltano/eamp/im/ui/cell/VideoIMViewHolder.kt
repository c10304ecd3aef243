/*
 * Binds a video message row. It sizes a rounded thumbnail from the screen dimensions and shows a
 * placeholder. It then loads the thumbnail from a local path if MessageDaoHelper returns one, and
 * otherwise from the message's fileUrl. It also shows the duration, preferring app_length over
 * length, and sets the sender name and avatar. Screen size is read once, when the holder is
 * constructed, and reused on every bind.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.dbhelper.MessageDaoHelper
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.meltano.eamp.im.utils.MediaMetaBitmapManager
import com.meltano.eamp.im.utils.RoundRectangleImageView
import com.velvavo.eamp.base.util.StrUtils

class VideoIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {

    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    /**
     * getMetrics fills dm with the default display's pixel size, and these bounds are later passed
     * to getLayoutParams to size the thumbnail.
     */
    init {
        val dm = DisplayMetrics()
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
    }

    override fun setMessage(message: Message) {
        super.setMessage(message)

        val imageView = itemView.findViewById<RoundRectangleImageView>(R.id.message_imageview_left)
        imageView.setDirectionType(RoundRectangleImageView.LEFT_TOP_DIRECTION)
        imageView.setDipRadius(5f)
        imageView.layoutParams = getLayoutParams(message, imageView, screenWidth, screenHeight)
        // The placeholder is set before loading, so a recycled holder does not keep showing the
        // previous message's thumbnail while the new one loads.
        imageView.setImageResource(R.drawable.empty_photo)

        val localPathIfExist = MessageDaoHelper.getLocalPathIfExist(message)
        if (!StrUtils.isEmpty(localPathIfExist)) {
            MediaMetaBitmapManager.getInstance(mContext).loadImage(localPathIfExist, imageView, R.drawable.empty_photo)
        } else {
            val imgFileUrl = message.getValue("fileUrl").toString()
            MediaMetaBitmapManager.getInstance(mContext).loadImage(imgFileUrl, imageView, R.drawable.empty_photo)
        }
        // Same app_length-then-length fallback as the voice row, but the value is shown without a
        // unit suffix.
        itemView.findViewById<TextView>(R.id.video_length).text = if (!StrUtils.isEmpty(message.getValue("app_length")))
            StrUtils.o2s(message.getValue("app_length")) else StrUtils.o2s(message.getValue("length"))

        setHeadName()
    }

    private fun setHeadName() {
        setNameAndHead(itemView.findViewById(R.id.text_icon_left_name), itemView.findViewById(R.id.msg_img_icon_left))
    }
}
