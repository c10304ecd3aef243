/*
 * Binds a picture message the user sent. It mirrors the received picture holder but rounds the
 * top-right corner and shows only the user's avatar. The screen size is read once, in the
 * constructor. Each bind passes it to the shared top-level getLayoutParams, loads the image, fills
 * the avatar and then shows the sending state through the status icon and progress bar. A locally
 * stored copy of the image is preferred over the remote fileUrl.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar

import com.meltano.eamp.im.R
import com.meltano.eamp.im.dbhelper.MessageDaoHelper
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.meltano.eamp.im.utils.RoundRectangleImageView
import com.velvavo.eamp.base.util.StrUtils

import core.eamp.cc.base.utils.GlideUtil

/**
 * 描述: 自己发送的图片消息
 */
class SenderPictureIMViewHolder : IMViewHolder {

    private var screenWidth: Int = 0// 屏幕宽度
    private var screenHeight: Int = 0// 屏幕高度

    /**
     * The constructor body does what the received holder's init block does. The size is read once
     * per holder and reused on every bind.
     */
    constructor(mContext: Context, itemView: View) : super(mContext, itemView) {
        // 获取屏幕分辨率
        val metrics = DisplayMetrics();
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }


    override fun setMessage(message: Message) {
        super.setMessage(message)

        val imagePic = itemView.findViewById<RoundRectangleImageView>(R.id.message_imageview_right)
        //控制图片的左右角
        imagePic.setDirectionType(RoundRectangleImageView.RIGHT_TOP_DIRECTION)
        imagePic.setDipRadius(5.0f)
        // Uses the same sizing rules as the received picture, so sent and received bubbles of one
        // image get the same size.
        imagePic.layoutParams = getLayoutParams(message, imagePic, screenWidth, screenHeight)

        val localPath = MessageDaoHelper.getLocalPathIfExist(message)
        // A freshly sent image usually still has its local file. Only when no local path exists
        // does it fall back to fileUrl.
        val path = if (StrUtils.isEmpty(localPath)) StrUtils.o2s(message.getValue("fileUrl")) else localPath//图片的路径

        //以下是加载的图片
        GlideUtil.getInstance().loadImage(mContext, path, imagePic, R.drawable.empty_photo)
        setMySelfHeadName()

        val imgIn = itemView.findViewById<ImageView>(R.id.img_icon_right_send_flag)
        val barIn = itemView.findViewById<ProgressBar>(R.id.message_sender_state_bar)
        setSendingState(imgIn, barIn)
    }

    /**
     * 设置头像姓名
     */
    private fun setMySelfHeadName() {
        val imgIn = itemView.findViewById<ImageView>(R.id.img_con_right)
        // Passing null for the name view fills only the avatar, so no name is shown on the user's
        // own messages.
        setNameAndHead(null, imgIn);
    }
}
