/*
 * Base view holder for chat message rows. setMessage must run first: it stores the message that
 * setNameAndHead and setSendingState read, and it fills the top timestamp. setNameAndHead picks
 * the name and avatar from mContact if one is set. Otherwise it uses a public account found by
 * senderId when a name view is passed, or else the logged-in user's avatar when that user is the
 * sender. createItemView inflates the layout given by a MessageChatType's resId.
 */
package com.meltano.eamp.im.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper
import com.meltano.eamp.db.contact.dbhelper.PublicAccountHelper
import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.R
import com.meltano.eamp.im.config.IMConfig
import com.meltano.eamp.im.dbhelper.SessionDaoHelper
import com.meltano.eamp.im.moudle.Message
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.StrUtils
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.DateUtil
import core.eamp.cc.base.utils.GlideUtil
import java.util.Date

open class IMViewHolder(context: Context, itemView: View) : ViewHolder(itemView) {

    var mContext: Context = context

    /**
     * Must be assigned before setNameAndHead, because it decides which branch supplies the name
     * and avatar and which default image is used.
     */
    var mContact: Contact? = null

    protected var mMessage: Message? = null


    open fun setMessage(message: Message) {
        mMessage = message
        // A null update_time falls back to the current time. Either value goes through
        // DateUtil.getServceiTime before being formatted as the timestamp.
        val servceiTime = DateUtil.getServceiTime(if (message.update_time != null) {
            Date(message.update_time!!)
        } else {
            Date()
        })
        val timestamp = DateUtil.getMessageTimestamp(mContext, servceiTime.time)
        itemView.findViewById<TextView>(R.id.message_timestmap_top).text = timestamp
    }

    /**
     * Passing true hides the timestamp view, and false shows it.
     */
    fun setTimeStamp(isGone: Boolean) {
        itemView.findViewById<TextView>(R.id.message_timestmap_top).visibility = if (isGone) View.GONE else View.VISIBLE
    }

    /**
     * If there is no contact and no name view, only the current user's own avatar is filled in,
     * and the name stays empty.
     */
    fun setNameAndHead(nameTextView: TextView? = null, headImageView: ImageView) {
        //当前消息的发送人
        var emp_name: String = ""
        var head_img: String = ""
        //如果是联系人显示联系人
        if (mContact != null) {
            emp_name = mContact?.emp_name ?: ""
            head_img = mContact?.emp_head_img ?: ""
        } else if (nameTextView != null) {
            //在群聊中但非联系人、显示公众号
            val publicAccount = PublicAccountHelper.getPublicById(mMessage?.senderId)
            emp_name = publicAccount?.appName ?: ""
            head_img = publicAccount?.headImg ?: ""
        } else {
            //自己
            if (mMessage?.senderId == DE.userId) {
                val loginUser = LoginUserHelper.getLoginUser(DE.userId)
                head_img = loginUser.headImg ?: ""
            }
        }
        //显示名称
        nameTextView?.apply {
            // The name is hidden in "p2p" sessions and shown otherwise, but the text is set in
            // both cases.
            visibility = if (mMessage?.getSession()?.sessionType == "p2p") {
                View.GONE
            } else {
                View.VISIBLE
            }
            text = emp_name
        }
        //显示头像
        if (mContact != null && mContact?.emp_sex == "2") {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman, head_img, headImageView)
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, head_img, headImageView)
        }
        // The session is looked up when the avatar is clicked, not at bind time. Nothing opens if
        // the message is null, its sessionId is empty, or no session is found.
        headImageView.setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                if (mMessage != null && !StrUtils.isEmpty(mMessage?.sessionId)) {
                    val session = SessionDaoHelper.querySessionById(mMessage?.sessionId)
                    if (session != null) {
                        val userIntent = Intent()
                        // Notification sessions open the activity named by
                        // IMConfig.SessionPubActivity with the sessionId. All other sessions open
                        // the contact detail activity with the senderId.
                        if ("notification" == session.sessionType) {
                            userIntent.putExtra("sessionId",mMessage?.sessionId)
                            userIntent.setClassName(mContext, IMConfig.SessionPubActivity)
                        } else {
                            userIntent.setClassName(mContext, IMConfig.ContactDetialActivity)
                            userIntent.putExtra("userId", mMessage?.senderId)
                        }
                        mContext.startActivity(userIntent)
                    }
                }
            }
        })
    }

    /**
     * The failure flag shows only for "msg_send_state_fail" and the progress bar only for
     * "msg_send_state_ing". Any other state, or a null message, hides both.
     */
    fun setSendingState(flagView: View, progressBar: View) {
        flagView.visibility = if ("msg_send_state_fail" == mMessage?.sendState) {
            View.VISIBLE
        } else {
            View.GONE
        }
        progressBar.visibility = if ("msg_send_state_ing" == mMessage?.sendState) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}

/**
 * 创建消息布局
 */
fun createItemView(
    messageType: MessageChatType,
    context: Context,
    parent: ViewGroup
): View {
    // Uses the parent for layout params without attaching to it, so the caller adds the view
    // itself.
    return LayoutInflater.from(context).inflate(messageType.resId, parent, false)
}
