/*
 * Binds an outgoing video message into a chat row. It sizes and fills a rounded thumbnail, then
 * shows the avatar, the clip length and the sending state. The screen size is read once when the
 * holder is created and reused on every bind to compute the thumbnail's layout params. The
 * thumbnail comes from a local file when MessageDaoHelper finds one, and otherwise from the
 * message's fileUrl; both paths load through MediaMetaBitmapManager with empty_photo as the
 * placeholder.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.dbhelper.MessageDaoHelper
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.meltano.eamp.im.utils.MediaMetaBitmapManager
import com.meltano.eamp.im.utils.RoundRectangleImageView
import com.velvavo.eamp.base.util.StrUtils

class SenderVideoIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {
    /**
     * Screen size in pixels, filled in init and passed to getLayoutParams on each bind.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    init {
        /*
		 * 获取屏幕分辨率
		 */
        val outMetrics = DisplayMetrics()
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getMetrics fills outMetrics in place, so widthPixels and heightPixels are read only
        // after this call.
        windowManager.defaultDisplay.getMetrics(outMetrics)
        screenWidth = outMetrics.widthPixels
        screenHeight = outMetrics.heightPixels
    }
    /**
     * @param message 消息
     */
    override fun setMessage(message: Message) {
        super.setMessage(message)
        val image_right = itemView.findViewById(R.id.message_imageview_right) as RoundRectangleImageView
        image_right.setDirectionType(RoundRectangleImageView.RIGHT_TOP_DIRECTION)
        image_right.setDipRadius(5f)
        // Resetting to the placeholder first keeps a recycled row from showing the previous
        // message's thumbnail while the new one loads.
        image_right.setImageResource(R.drawable.empty_photo)
        image_right.layoutParams = getLayoutParams(message, image_right, screenWidth, screenHeight)
        val loc_path = MessageDaoHelper.getLocalPathIfExist(message)
        if (!StrUtils.isEmpty(loc_path)) {
            //优先使用本地文件
            MediaMetaBitmapManager.getInstance(mContext)
                    .loadImage(loc_path, image_right, R.drawable.empty_photo)
        } else {
            val thumbpath = "${message.getValue("fileUrl")}"
            MediaMetaBitmapManager.getInstance(mContext)
                    .loadImage(thumbpath, image_right, R.drawable.empty_photo)
        }
        setMySelfHeadName()
        val txt_right = itemView.findViewById(R.id.video_length) as TextView
        val app_length = message.getValue("app_length")
        var app_length_txt: String
        // app_length is used when it is not empty; otherwise length is shown as is, with no unit
        // appended.
        app_length_txt = if (!StrUtils.isEmpty(app_length)) {
            StrUtils.o2s(message.getValue("app_length"))
        } else {
            StrUtils.o2s(message.getValue("length"))
        }
        txt_right.text = app_length_txt
        val image_right_flagImageView = itemView.findViewById(R.id.img_icon_right_send_flag) as ImageView
        val messageSenderStateBar = itemView.findViewById(R.id.message_sender_state_bar) as ProgressBar
        setSendingState(image_right_flagImageView, messageSenderStateBar)
    }

    /**
     * 设置自己头像，名称
     */
    private fun setMySelfHeadName() {
        val img_icon_right = itemView.findViewById(R.id.img_con_right) as ImageView
        setNameAndHead(null, img_icon_right)
    }
}
