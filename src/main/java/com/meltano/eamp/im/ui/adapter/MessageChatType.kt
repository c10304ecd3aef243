/*
 * Pairs each chat message kind with an integer code, the layout resource used to draw it and,
 * optionally, the IMViewHolder subclass that binds it. Codes 12 to 17 and 21 are the sender-side
 * kinds and use send layouts, while the other kinds use the receiving layouts.
 */
package com.meltano.eamp.im.ui.adapter

import com.meltano.eamp.im.R
import com.meltano.eamp.im.ui.cell.TextIMViewHolder

/**
 * clazz defaults to null, so every entry except ITEM_MSG_TYPE_TEXT carries no holder class, and
 * code reading clazz gets null for those entries.
 */
enum class MessageChatType(type: Int, resId: Int, clazz: Class<out IMViewHolder> ?= null) {

    //文本消息
    ITEM_MSG_TYPE_TEXT(1, R.layout.item_message_com_text, TextIMViewHolder::class.java),
    //语音消息
    ITEM_MSG_TYPE_AUDIO(2,R.layout.item_message_com_sound),
    //图片消息
    ITEM_MSG_TYPE_PICTURE(3,R.layout.item_message_com_picture),
    //视频消息
    ITEM_MSG_TYPE_VIDEO(4,R.layout.item_message_com_video),
    //图文消息(图文混排)
    ITEM_MSG_TYPE_SINGLE_TEXT(5,R.layout.item_message_single_media),

    //带标题的图文消息
    ITEM_MSG_TYPE_MULTI_TEXT(6,R.layout.item_message_multi_media),
    //签到
    ITEM_MSG_TYPE_SIGN_IN(7,R.layout.item_message_sign_in),
    //通知
    ITEM_MSG_TYPE_NOTICE(8,R.layout.item_message_notice),
    //位置消息
    ITEM_MSG_TYPE_POSITION(9,R.layout.item_message_com_position),
    //文件消息
    ITEM_MSG_TYPE_FILE(10,R.layout.item_message_com_file),

    //加好友请求
    ITEM_MSG_TYPE_FRIENDQUEST(11,R.layout.item_message_verify_friend),

    /**
     * Sender-side counterparts of codes 1, 2, 3, 4, 9 and 10 take codes 12 to 17, each with its
     * own send layout.
     */
    ITEM_MSG_TYPE_TEXT_SENDER(12,R.layout.item_message_send_com_text),
    //语音消息
    ITEM_MSG_TYPE_AUDIO_SENDER(13,R.layout.item_message_send_com_sound),
    //图片消息
    ITEM_MSG_TYPE_PICTURE_SENDER(14,R.layout.item_message_send_com_picture),
    //视频消息
    ITEM_MSG_TYPE_VIDEO_SENDER(15,R.layout.item_message_send_com_video),
    //位置消息
    ITEM_MSG_TYPE_POSITION_SENDER(16,R.layout.item_message_send_com_position),
    //文件消息
    ITEM_MSG_TYPE_FILE_SENDER(17,R.layout.item_message_send_com_file),


    /**
     * Code 18 is not assigned; the codes jump from 17 to 19.
     */
    ITEM_MSG_TYPE_SYSTEM(19,R.layout.item_message_system),

    ITEM_MSG_TYPE_UNKNOW(20,R.layout.item_message_unknow),

    ITEM_MSG_TYPE_UNKNOW_SENDER(21, R.layout.item_message_unknow_sender),
    //应用消息
    ITEM_MSG_TYPE_APPLY_MESSAGE(22, R.layout.item_message_apply_message);

    /**
     * type, resId and clazz are declared var, so a caller can change them on the single enum
     * constant, and the change is seen everywhere that constant is used.
     */
    var type = type

    var resId = resId

    var clazz = clazz
}
