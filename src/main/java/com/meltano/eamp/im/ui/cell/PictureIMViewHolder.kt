/*
 * Shows a received picture message and holds the shared helper that sizes picture bubbles. The
 * holder reads the screen size once, when it is built. On each bind it rounds the top-left corner,
 * sizes the view with getLayoutParams, loads the image and fills the sender's name and avatar. A
 * locally stored copy of the image, if one exists, is used before the remote fileUrl.
 * getLayoutParams is top-level, so the sender-side picture holder in this package uses the same
 * sizing.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.dbhelper.MessageDaoHelper
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.meltano.eamp.im.utils.RoundRectangleImageView
import com.velvavo.eamp.base.util.StrUtils

import core.eamp.cc.base.utils.GlideUtil

/**
 * 描述:    接收到的图片消息
 */
class PictureIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {

    private var screenWidth: Int = 0// 屏幕宽度
    private var screenHeight: Int = 0// 屏幕高度

    /**
     * Reads the display metrics once per holder, so later binds reuse these values and do not read
     * them again.
     */
    init {
        // 获取屏幕分辨率
        val metrics = DisplayMetrics();
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }


    override fun setMessage(message: Message) {
        super.setMessage(message)
        val path = StrUtils.o2s(message.getValue("fileUrl"))//图片的路径
        val imagePic = itemView.findViewById<RoundRectangleImageView>(R.id.message_imageview_left)
        //控制图片的左右角
        imagePic.setDirectionType(RoundRectangleImageView.LEFT_TOP_DIRECTION)
        imagePic.setDipRadius(5.0f)
        imagePic.layoutParams = getLayoutParams(message, imagePic, screenWidth, screenHeight)

        val localPath = MessageDaoHelper.getLocalPathIfExist(message)
        // A local file loads with no placeholder. The remote URL loads with R.drawable.empty_photo
        // as its placeholder.
        if (!StrUtils.isEmpty(localPath)) {
            //加载本地图片
            GlideUtil.getInstance().loadImage(mContext, localPath, imagePic)
        } else {
            //以下是加载的图片
            GlideUtil.getInstance().loadImage(mContext, path, imagePic, R.drawable.empty_photo)
        }

        setHeadName()
    }

    /**
     * 设置头像姓名
     */
    private fun setHeadName() {
        val textName = itemView.findViewById<TextView>(R.id.text_icon_left_name)
        val imgIn = itemView.findViewById<ImageView>(R.id.msg_img_icon_left)
        setNameAndHead(textName, imgIn);
    }


}

/**
 * Scales a picture bubble to the image's aspect ratio using the screen size. It edits the view's
 * current LayoutParams in place and returns the same object. Assigning it back in the caller makes
 * the view lay out again.
 */
fun getLayoutParams(message: Message, picImageView: ImageView, screenWidth: Int, screenHeight: Int): ViewGroup.LayoutParams {
    var appWidth = ""
    var appHeight = ""
    // Only app_width decides which key pair is used. app_height is read alongside it even if
    // app_height is empty.
    if (!StrUtils.isEmpty(message.getValue("app_width"))) {
        appWidth = StrUtils.o2s(message.getValue("app_width"))
        appHeight = StrUtils.o2s(message.getValue("app_height"))
    } else {
        appWidth = StrUtils.o2s(message.getValue("width"))
        appHeight = StrUtils.o2s(message.getValue("height"))
    }
    val layoutParams = picImageView.layoutParams

    // If either dimension is empty, the bubble becomes a square of 0.4·screenWidth, for example
    // 432×432 on a 1080-wide screen. A value that is not numeric makes toFloat throw.
    if (!StrUtils.isEmpty(appWidth) && !StrUtils.isEmpty(appHeight)) {
        var realPicWidth = appWidth.toFloat()//原图的宽度
        // A value below 1 is replaced by 0.4·screenWidth, so a zero size cannot cause a division
        // by zero.
        if (realPicWidth < 1) {
            realPicWidth = (screenWidth * 0.4).toInt().toFloat()
        }
        var realPicHeight = appHeight.toFloat()//原图的高度
        if (realPicHeight < 1) {
            realPicHeight = (screenWidth * 0.4).toInt().toFloat()
        }

        // Landscape images get height 0.4·screenWidth. With a 1080×1920 screen, an 800×400 image
        // gets height 432 and width 864. A 3000×500 image would be 2592 wide, which reaches
        // screenWidth, so it is set to width 540 and height 90.
        if (realPicWidth >= realPicHeight) {// 如果宽度大于等于高度
            layoutParams.height = (0.4 * screenWidth).toInt()
            layoutParams.width = (realPicWidth / realPicHeight * layoutParams.height).toInt()
            if (layoutParams.width >= screenWidth) {
                layoutParams.width = (0.5 * screenWidth).toInt()
                layoutParams.height = (realPicHeight / realPicWidth * layoutParams.width).toInt()
            }
        } else if (realPicWidth < realPicHeight) {
            layoutParams.width = (0.4 * screenWidth).toInt()
            layoutParams.height = (realPicHeight / realPicWidth * layoutParams.width).toInt()
            if (layoutParams.height >= screenHeight) {
                layoutParams.height = (0.5 * screenHeight).toInt()
                layoutParams.width = (realPicWidth / realPicHeight * layoutParams.height).toInt()
            }
        }
    } else {
        layoutParams.height = (0.4 * screenWidth).toInt()
        layoutParams.width = (0.4 * screenWidth).toInt()
    }
    return layoutParams
}
