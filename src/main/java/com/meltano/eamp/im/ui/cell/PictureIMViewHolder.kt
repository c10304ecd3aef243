package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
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
     * Screen size is read once per holder and reused to size every image bound to it.
     */
    init {
        // 获取屏幕分辨率
        val metrics = DisplayMetrics();
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }


    /**
     * Prefers a local copy when one exists. Only the remote load gets the empty_photo placeholder.
     */
    override fun setMessage(message: Message) {
        super.setMessage(message)
        val path = StrUtils.o2s(message.getValue("fileUrl"))//图片的路径
        val imagePic = itemView.findViewById<RoundRectangleImageView>(R.id.message_imageview_left)
        //控制图片的左右角
        imagePic.setDirectionType(RoundRectangleImageView.LEFT_TOP_DIRECTION)
        imagePic.setDipRadius(5.0f)
        // Layout params must be set before the image loads, so it is drawn into the final bubble
        // size.
        imagePic.layoutParams = getLayoutParams(message, imagePic, screenWidth, screenHeight)

        val localPath = MessageDaoHelper.getLocalPathIfExist(message)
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
