/*
 * Binds a received voice message into a chat row: it shows the duration and an unread marker,
 * prefetches the audio through VoicePlay, and plays it when the row is tapped. Each holder
 * registers one state listener with VoicePlay. The position that call returns is passed with every
 * playVoice call, and the listener's callbacks swap this row's animated GIF and its send-flag
 * icon. A tap also marks the message read, both locally through MessageDaoHelper (sendState "01")
 * and on the server with a PUT request.
 */
package com.meltano.eamp.im.ui.cell

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.dbhelper.MessageDaoHelper
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.adapter.IMViewHolder
import com.meltano.eamp.im.ui.view.GifView
import com.meltano.eamp.im.utils.voice.VoicePlay
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.ToastUtil

import core.eamp.cc.net.http.ServerEngine

class SoundIMViewHolder(mContext: Context, itemView: View) : IMViewHolder(mContext, itemView) {

    private var voicePlay: VoicePlay = VoicePlay.getInstance()
    /**
     * Holds the listener position from VoicePlay; -1 means nothing has been registered yet, so the
     * check in setMessage registers only once even when a recycled holder is rebound to another
     * message.
     */
    private var listenerPosi = -1

    override fun setMessage(message: Message) {
        super.setMessage(message)
        setHeadName()

        // Uses app_length when it is non-empty and falls back to length; the result is shown with
        // a seconds suffix.
        val length: String =
                if (!StrUtils.isEmpty(message.getValue("app_length")))
                    StrUtils.o2s(message.getValue("app_length")) else StrUtils.o2s(message.getValue("length"))

        itemView.findViewById<TextView>(R.id.message_content_left).text = "${length}秒"
        // Only sendState "0" shows the unread marker; any other value, including the "01" written
        // on tap, hides it.
        itemView.findViewById<TextView>(R.id.sound_is_read).visibility =
                if ("0" == message.sendState) View.VISIBLE else View.GONE

        // Requests the media download on every bind, before any tap.
        voicePlay.downloadMedia(message)

        // Only the first bind registers a listener; the returned position ties this holder's
        // animation to the playVoice call below.
        if (listenerPosi < 0) listenerPosi = voicePlay.addOnStateChangedListener(object : VoicePlay.OnStateChangedListener {
            override fun onStateChanged(state: Int) {
                // state 100 shows the playing animation, any other state hides it
                if (state == VoicePlay.STATUS_START) {
                    play()
                } else {
                    stop()
                }
            }

            // On a playback error the animation is hidden and a toast reports that the voice
            // cannot be played.
            override fun onError(error: Int) {
                stop()
                ToastUtil.showToast("该语音无法播放")
            }
        })

        val gifView = itemView.findViewById<GifView>(R.id.sound_left_gif)
        gifView.setGifResource(R.drawable.gif_sound_left)

        // The click listener is replaced on every bind, so it always acts on the message this
        // holder currently shows.
        itemView.findViewById<LinearLayout>(R.id.message_sound_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Marks the message read before playing: it saves locally, hides the marker at
                // once, notifies the server, then plays using this holder's listener position.
                message.sendState = "01"
                MessageDaoHelper.insertOrReplaceMessage(message)
                itemView.findViewById<TextView>(R.id.sound_is_read).visibility = View.GONE
                setSoundMessageRead(message)
                voicePlay.playVoice(message, listenerPosi)
            }
        })

    }

    /**
     * play and stop show exactly one of the GIF and the send-flag icon.
     */
    private fun play() {
        itemView.findViewById<GifView>(R.id.sound_left_gif).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.img_icon_left_send_flag_type).visibility = View.GONE
    }

    private fun stop() {
        itemView.findViewById<GifView>(R.id.sound_left_gif).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.img_icon_left_send_flag_type).visibility = View.VISIBLE
    }

    // Marks the voice message as read ("01") on the server
    private fun setSoundMessageRead(message: Message) {
        val url = String.format("/im/v1/sessions/%s/messages/%s/state/%s", message.sessionId, message.id, "01")
        ServerEngine.serverCallRest("PUT", url, null, null, null)
    }

    private fun setHeadName() {
        setNameAndHead(itemView.findViewById(R.id.text_icon_left_name), itemView.findViewById(R.id.msg_img_icon_left))
    }
}
