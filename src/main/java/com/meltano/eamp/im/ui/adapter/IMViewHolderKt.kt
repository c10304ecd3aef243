package com.meltano.eamp.im.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 创建消息布局
 */
fun createItemView(
    messageType: MessageChatType,
    context: Context,
    parent: ViewGroup
): View {
    // The layout comes from the message type, and attachToRoot is false so the RecyclerView can
    // attach it itself.
    return LayoutInflater.from(context).inflate(messageType.resId, parent, false)
}
