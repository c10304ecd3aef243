/*
 * Drives a chat message list: getItemViewType sorts each Message by its messageType string and by
 * whether the sender equals DE.userId into a MessageChatType, onCreateViewHolder builds the
 * matching cell holder and layout, and onBindViewHolder fills it. Binding also attaches the
 * sender's Contact from the member list, sets a timestamp flag from the time gap to the previous
 * message, and wires whole-row tap and long-press handlers plus the accept button of friend
 * request cells. Parent code registers the two listener interfaces through the setters, and the
 * adapter calls them back with a position or a Message. The message list, member list and context
 * are given at construction and read on every bind.
 */
package com.meltano.eamp.im.ui.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.cell.ApplyMessageIMViewHolder
import com.meltano.eamp.im.ui.cell.FileIMViewHolder
import com.meltano.eamp.im.ui.cell.FriendRequestIMViewHolder
import com.meltano.eamp.im.ui.cell.MultiMediaIMViewHolder
import com.meltano.eamp.im.ui.cell.NoticeIMViewHolder
import com.meltano.eamp.im.ui.cell.PictureIMViewHolder
import com.meltano.eamp.im.ui.cell.PositionIMViewHolder
import com.meltano.eamp.im.ui.cell.SenderFileIMViewHolder
import com.meltano.eamp.im.ui.cell.SenderPictureIMViewHolder
import com.meltano.eamp.im.ui.cell.SenderPositionIMViewHolder
import com.meltano.eamp.im.ui.cell.SenderSoundIMViewHolder
import com.meltano.eamp.im.ui.cell.SenderTextIMViewHolder
import com.meltano.eamp.im.ui.cell.SenderUnKnowIMViewHolder
import com.meltano.eamp.im.ui.cell.SenderVideoIMViewHolder
import com.meltano.eamp.im.ui.cell.SingleMediaIMViewHolder
import com.meltano.eamp.im.ui.cell.SoundIMViewHolder
import com.meltano.eamp.im.ui.cell.SystemTextHolderIM
import com.meltano.eamp.im.ui.cell.TextIMViewHolder
import com.meltano.eamp.im.ui.cell.UnKnowIMViewHolder
import com.meltano.eamp.im.ui.cell.VideoIMViewHolder
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener

import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.DateUtil
import core.eamp.cc.base.utils.StrUtils

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Positions passed to every method index straight into mDatas, and mMembers is searched on each
 * bind to find the sender's Contact.
 */
class MessageChatAdapter(protected var mContext: Context, private var mDatas: List<Message>, private var mMembers: ArrayList<Contact>) :
    BaseAdapter<IMViewHolder>() {
    /**
     * Null until setOnChildClickListener is called; the friend request accept button is still
     * wired when it is null, but a tap then only logs.
     */
    private var mOnChildClickListener: OnChildClickListener? = null
    /**
     * When null, onBindViewHolder sets no tap or long-press handler on the item view.
     */
    private var mOnItemClickListener: OnItemClickListener? = null


    /**
     * Callbacks for taps inside a cell; this adapter calls only the one-argument OnChildClick,
     * from the accept button of friend request cells.
     */
    interface OnChildClickListener{
        fun OnChildClick(message : Message)
        fun OnChildClick(params: Map<String, Any>, message : Message)
    }

    /**
     * Whole-row callbacks receive the position captured when the row was bound; the Boolean from
     * onItemLongClick is not used, since the long-press handler always returns true.
     */
    interface OnItemClickListener{
        fun onItemClick(position : Int)
        fun onItemLongClick(position: Int) : Boolean
    }

    /**
     * 设置子view点击监听事件
     */
    fun setOnChildClickListener(onChildClickListener : OnChildClickListener?){
        // The accept-button handler captures the listener current at bind time, so rows already
        // bound keep the old one until they are bound again.
        mOnChildClickListener = onChildClickListener
    }

    /**
     * 设置整体item点击监听事件
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?){
        // Handlers also capture this listener at bind time, so a change reaches a row only when
        // that row is rebound.
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Picks a view type in two steps: messageType chooses the family, then ownership chooses the
     * own or other variant. For example a "picture" whose senderId equals DE.userId gives
     * ITEM_MSG_TYPE_PICTURE_SENDER, and the same from another sender gives ITEM_MSG_TYPE_PICTURE.
     */
    override fun getItemViewType(position: Int): Int {
        val message = mDatas[position]
        val type = message.messageType
        val own = message.senderId.equals(DE.userId)
        if (type != null) {
            // Matching is exact and case-sensitive string equality, so "freindRequest" must arrive
            // spelled that way to reach its branch.
            when (type) {
                "text" -> return if (message.senderId.equals("system")) {//如果发送者是system就是系统消息
                    MessageChatType.ITEM_MSG_TYPE_SYSTEM.type
                } else if (own) {
                    MessageChatType.ITEM_MSG_TYPE_TEXT_SENDER.type
                } else {
                    MessageChatType.ITEM_MSG_TYPE_TEXT.type
                }
                "picture" ->{
                    return if (own) {
                        MessageChatType.ITEM_MSG_TYPE_PICTURE_SENDER.type
                    } else {
                        MessageChatType.ITEM_MSG_TYPE_PICTURE.type
                    }
                }
                "audio" ->{
                    return if (own) {
                        MessageChatType.ITEM_MSG_TYPE_AUDIO_SENDER.type
                    } else {
                        MessageChatType.ITEM_MSG_TYPE_AUDIO.type
                    }
                }
                "video" ->{
                    return if (own) {
                        MessageChatType.ITEM_MSG_TYPE_VIDEO_SENDER.type
                    } else {
                        MessageChatType.ITEM_MSG_TYPE_VIDEO.type
                    }
                }
                "position" ->{
                    return if (own) {
                        MessageChatType.ITEM_MSG_TYPE_POSITION_SENDER.type
                    } else {
                        MessageChatType.ITEM_MSG_TYPE_POSITION.type
                    }
                }
                "file" ->{
                    return if (own) {
                        MessageChatType.ITEM_MSG_TYPE_FILE_SENDER.type
                    } else {
                        MessageChatType.ITEM_MSG_TYPE_FILE.type
                    }
                }
                "mpnews" ->{
                    // Starts at 0 so a missing or non-numeric articleCount, whose parse throws and
                    // is caught below, yields the single-article type.
                    var len = 0L
                    try {
                        len = StrUtils.o2s(message.getValue("articleCount")).toLong()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Only a count above 1 selects the multi layout: "3" gives
                    // ITEM_MSG_TYPE_MULTI_TEXT, while "1", "0" or a failed parse gives
                    // ITEM_MSG_TYPE_SINGLE_TEXT.
                    return if (len > 1) {
                        MessageChatType.ITEM_MSG_TYPE_MULTI_TEXT.type
                    } else
                        MessageChatType.ITEM_MSG_TYPE_SINGLE_TEXT.type
                }
                "card" ->{
                    // From here on the sender is ignored: card, friend request, notice and sign-in
                    // messages get one type each whoever sent them.
                    return MessageChatType.ITEM_MSG_TYPE_APPLY_MESSAGE.type
                }
                "freindRequest" ->{
                    return MessageChatType.ITEM_MSG_TYPE_FRIENDQUEST.type
                }
                "notice" -> return MessageChatType.ITEM_MSG_TYPE_NOTICE.type
                "sign_in" -> return MessageChatType.ITEM_MSG_TYPE_SIGN_IN.type
            }
        }

        // Reached for a null messageType or any unmatched string; ownership still chooses between
        // the two unknown types.
        return if (own) {
            MessageChatType.ITEM_MSG_TYPE_UNKNOW.type
        } else {
            MessageChatType.ITEM_MSG_TYPE_UNKNOW_SENDER.type
        }
    }



    /**
     * Each type must yield the holder class that onBindViewHolder casts to for that same type, so
     * getItemViewType, this method and onBindViewHolder have to change together; a mismatch throws
     * ClassCastException at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IMViewHolder {
        if (viewType == MessageChatType.ITEM_MSG_TYPE_TEXT.type) {
            return TextIMViewHolder(mContext, createItemView(MessageChatType.ITEM_MSG_TYPE_TEXT, mContext, parent))
        } else if (viewType == MessageChatType.ITEM_MSG_TYPE_SYSTEM.type) {
            return SystemTextHolderIM(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_SYSTEM, mContext, parent))
        } else if (viewType == MessageChatType.ITEM_MSG_TYPE_PICTURE.type) {
            return PictureIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_PICTURE, mContext, parent))
        } else if (viewType == MessageChatType.ITEM_MSG_TYPE_AUDIO.type) {
            return SoundIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_AUDIO, mContext, parent))
        } else if (viewType == MessageChatType.ITEM_MSG_TYPE_VIDEO.type) {
            return VideoIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_VIDEO, mContext, parent))
        } else if (viewType == MessageChatType.ITEM_MSG_TYPE_TEXT_SENDER.type) {
            return SenderTextIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_TEXT_SENDER, mContext, parent))
        } else if (viewType == MessageChatType.ITEM_MSG_TYPE_PICTURE_SENDER.type) {
            return SenderPictureIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_PICTURE_SENDER, mContext, parent))
        } else if (viewType == MessageChatType.ITEM_MSG_TYPE_VIDEO_SENDER.type) {
            return SenderVideoIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_VIDEO_SENDER, mContext, parent))
        } else if (viewType == MessageChatType.ITEM_MSG_TYPE_AUDIO_SENDER.type) {
            return SenderSoundIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_AUDIO_SENDER, mContext, parent))
        } else if (viewType == MessageChatType.ITEM_MSG_TYPE_SINGLE_TEXT.type) {
            return SingleMediaIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_SINGLE_TEXT, mContext, parent))
        } else if (viewType == MessageChatType.ITEM_MSG_TYPE_MULTI_TEXT.type) {
            return MultiMediaIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_MULTI_TEXT, mContext, parent))
        } else if (viewType == MessageChatType.ITEM_MSG_TYPE_NOTICE.type) {
            return NoticeIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_NOTICE, mContext, parent))
        } else if (viewType == MessageChatType.ITEM_MSG_TYPE_POSITION_SENDER.type) {
            return SenderPositionIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_POSITION_SENDER, mContext, parent))
        }else if (viewType == MessageChatType.ITEM_MSG_TYPE_POSITION.type) {
            return PositionIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_POSITION, mContext, parent))
        }else if (viewType == MessageChatType.ITEM_MSG_TYPE_FILE.type) {
            return FileIMViewHolder(mContext, createItemView(MessageChatType.ITEM_MSG_TYPE_FILE, mContext, parent))
        }else if (viewType == MessageChatType.ITEM_MSG_TYPE_FILE_SENDER.type) {
            return SenderFileIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_FILE_SENDER, mContext, parent))
        }else if (viewType == MessageChatType.ITEM_MSG_TYPE_UNKNOW_SENDER.type) {
            return SenderUnKnowIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_UNKNOW_SENDER, mContext, parent))
        }else if (viewType == MessageChatType.ITEM_MSG_TYPE_APPLY_MESSAGE.type) {
            return ApplyMessageIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_APPLY_MESSAGE, mContext, parent))
        } else if (viewType == MessageChatType.ITEM_MSG_TYPE_FRIENDQUEST.type) {
            return FriendRequestIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_FRIENDQUEST, mContext, parent))
        } else {
            // Also serves ITEM_MSG_TYPE_UNKNOW, ITEM_MSG_TYPE_SIGN_IN and any other value, all
            // inflated with the ITEM_MSG_TYPE_UNKNOW layout.
            return UnKnowIMViewHolder(mContext,
                createItemView(MessageChatType.ITEM_MSG_TYPE_UNKNOW, mContext, parent))
        }
    }


    /**
     * Binds in a fixed order: the sender's Contact, a first setMessage, the timestamp flag, the
     * row click handlers, then the type-specific setMessage and, for friend requests, the accept
     * button.
     */
    override fun onBindViewHolder(holder: IMViewHolder, position: Int) {
        val message = mDatas.get(position)
        var preMessage : Message? = null
        // The first row has no predecessor, so preMessage stays null there.
        if (position > 0) {
            preMessage = mDatas.get(position - 1)
        }
        var contact : Contact? = null
        // Linear scan for the first member whose emp_id equals senderId; with no match mContact is
        // set to null, so a recycled holder does not keep the previous row's contact.
        for (con in mMembers) {
            if (con.emp_id == message.senderId) {
                contact = con
                break
            }
        }
        holder.mContact = contact
        holder!!.setMessage(message)
        // The flag is true only when the row is not the first and getGap is under 30; since getGap
        // returns 0 when either update_time is null, such rows get true as well. A gap of 12 gives
        // true, 45 gives false, and row 0 always gets false.
        if (getGap(message, preMessage) < 30 && position != 0) {
            holder!!.setTimeStamp(true)
        } else {
            holder!!.setTimeStamp(false)
        }
        // Set before the binding by type below, so a cell that handles its own taps (a notice, a
        // position) keeps its handler; without an item listener, a recycled view keeps any handler
        // from an earlier bind.
        mOnItemClickListener?.let {
            holder.itemView.setOnClickListener(object : OnClickAvoidForceListener(){
                override fun onClickAvoidForce(p0: View) {
                    // Reports the position captured when this row was bound, not one looked up at
                    // tap time.
                    it.onItemClick(position)
                }
            })
            holder.itemView.setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(p0: View?): Boolean {
                    it.onItemLongClick(position)
                    // Returns true whatever onItemLongClick returns, so the long press is always
                    // consumed and no click follows it.
                    return true
                }
            })
        }

        // Recomputes the type from the message; each branch casts to the class onCreateViewHolder
        // built for that same type.
        when (getItemViewType(position)) {
            MessageChatType.ITEM_MSG_TYPE_TEXT.type -> holder.setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_SYSTEM.type -> (holder as SystemTextHolderIM).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_PICTURE.type -> (holder as PictureIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_AUDIO.type -> (holder as SoundIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_VIDEO.type -> (holder as VideoIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_TEXT_SENDER.type -> (holder as SenderTextIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_PICTURE_SENDER.type -> (holder as SenderPictureIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_VIDEO_SENDER.type -> (holder as SenderVideoIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_AUDIO_SENDER.type -> (holder as SenderSoundIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_SINGLE_TEXT.type -> (holder as SingleMediaIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_MULTI_TEXT.type -> (holder as MultiMediaIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_NOTICE.type -> (holder as NoticeIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_POSITION.type -> (holder as PositionIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_POSITION_SENDER.type -> (holder as SenderPositionIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_FILE.type -> (holder as FileIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_FILE_SENDER.type -> (holder as SenderFileIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_UNKNOW_SENDER.type -> (holder as SenderUnKnowIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_APPLY_MESSAGE.type -> (holder as ApplyMessageIMViewHolder).setMessage(message)
            MessageChatType.ITEM_MSG_TYPE_FRIENDQUEST.type -> {
                (holder as FriendRequestIMViewHolder).apply {
                    setMessage(message)
                    // Uses let without a safe call, so the accept button gets a fresh handler on
                    // every bind even with no child listener, replacing the one from an earlier
                    // bind and tying it to the current message.
                    mOnChildClickListener.let {
                        itemView.findViewById<TextView>(R.id.im_acccept).setOnClickListener(object :OnClickAvoidForceListener(){
                            override fun onClickAvoidForce(view: View) {
                                Log.d("im_acccept","im_acccept:"+itemView.findViewById<TextView>(R.id.im_acccept).text)
                                // Passes the Message captured by this bind; with a null listener
                                // the tap does nothing beyond the log line.
                                it?.OnChildClick(message)
                            }
                        })
                    }

                }
            }
            else -> (holder as UnKnowIMViewHolder).setMessage(message)
        }

        mOnChildClickListener?.let {
        }
    }

    /**
     * Count, view type and binding all index the same mDatas list passed in at construction.
     */
    override fun getItemCount(): Int {
        return mDatas.size
    }


    /**
     * Returns the DateUtil.getDiff result between the previous and the current update_time, cut to
     * Int. Date reads each value as milliseconds since the epoch, and both are rendered as
     * "yyyy-MM-dd HH:mm:ss" in the default time zone, which drops milliseconds; the formatter is
     * built per call, so no SimpleDateFormat instance is shared.
     */
    private fun getGap(message: Message, preMessage: Message?): Int {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // The safe call on preMessage covers both a missing previous message (row 0) and a missing
        // time, and either case yields 0.
        if (preMessage?.update_time == null || message?.update_time == null) {
            return 0
        }
        return DateUtil.getDiff(
            format.format(Date(preMessage.update_time!!)),
            format.format(Date(message.update_time!!))
        ).toInt()
    }

    override fun getItem(position: Int): Any {
        return ""
    }

}
