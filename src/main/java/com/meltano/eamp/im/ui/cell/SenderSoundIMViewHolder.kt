/*
 * Binds an outgoing voice message into a chat row and drives its playback animation through the
 * shared VoicePlay instance. setMessage shows the duration, avatar and sending state, and
 * registers one state listener per holder. It then wires the bubble so that a tap asks VoicePlay
 * to play the message under that listener's position. VoicePlay calls back into play() or stop(),
 * which swap the animated GIF and the static voice icon in this row.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.meltano.eamp.im.ui.view.GifView
import com.meltano.eamp.im.utils.voice.VoicePlay
import com.velvavo.eamp.base.util.ToastUtil

import core.eamp.cc.base.utils.StrUtils

class SenderSoundIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {
    private var voicePlay: VoicePlay = VoicePlay.getInstance()
    /**
     * Position that VoicePlay returned for this holder's listener; -1 means none has been
     * registered yet.
     */
    private var listenerPosi = -1
    /**
     * @param message 消息
     */
    override fun setMessage(message: Message) {
        super.setMessage(message)
        setMySelfHeadName()
        // Prefers app_length and falls back to length when app_length is blank; for example,
        // app_length "5" is shown as "5秒".
        val length = if (!StrUtils.isBlank(message.getValue("app_length"))) StrUtils.o2s(message.getValue("app_length")) else StrUtils.o2s(message.getValue("length"))
        val message_voice_right = itemView.findViewById(R.id.message_voice_right) as TextView
        message_voice_right.text = length + "秒"
        val image_right_flagImageView = itemView.findViewById(R.id.img_icon_right_send_flag) as ImageView
        val messageSenderStateBar = itemView.findViewById(R.id.message_sender_state_bar) as ProgressBar
        setSendingState(image_right_flagImageView, messageSenderStateBar)
        // A listener is added on the first bind only, and the returned position ties the click
        // below to this listener.
        if (listenerPosi < 0) listenerPosi = voicePlay.addOnStateChangedListener(object : VoicePlay.OnStateChangedListener{
            override fun onStateChanged(status: Int) {
                // Only STATUS_START starts the animation; any other status returns the row to the
                // static icon.
                if (status == VoicePlay.STATUS_START) {
                    play()
                } else {
                    stop()
                }
            }

            override fun onError(errorCode: Int) {
                stop()
                ToastUtil.showToast("该语音无法播放")
            }
        })
        val gv_right = itemView.findViewById(R.id.sound_right_gif) as GifView
        gv_right.setGifResource(R.drawable.gif_sound_right)
        val message_sound_layout = itemView.findViewById(R.id.message_sound_layout) as LinearLayout
        message_sound_layout.setOnClickListener {
            // Set anew on each bind, so a tap plays the message currently shown while state
            // changes are still reported to this holder's single listener.
            voicePlay.playVoice(message, listenerPosi)
        }
    }

    /**
     * Shows the animated GIF and hides the static voice icon; stop() does the inverse.
     */
    private fun play() {
        val gv_r = itemView.findViewById(R.id.sound_right_gif) as GifView
        gv_r.visibility = View.VISIBLE
        val iv_r = itemView.findViewById(R.id.img_icon_right_voice) as ImageView
        iv_r.visibility = View.GONE
    }

    private  fun stop() {
        val gv_r = itemView.findViewById(R.id.sound_right_gif) as GifView
        gv_r.visibility = View.GONE
        val iv_r = itemView.findViewById(R.id.img_icon_right_voice) as ImageView
        iv_r.visibility = View.VISIBLE
    }

    /**
     * 设置自己的头像和名称
     */
    private fun setMySelfHeadName() {
        val img_icon_right = itemView.findViewById(R.id.img_con_right) as ImageView
        setNameAndHead(null, img_icon_right)
    }
}
