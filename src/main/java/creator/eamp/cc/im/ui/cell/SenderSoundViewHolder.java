/*
 * Binds an outgoing voice message. It shows the duration followed by 秒, the sender's avatar and
 * the send-state indicators. Each holder registers one state listener with the shared VoicePlay
 * instance, in setMessage and before the tap handler is set, so listenerPosi holds the registered
 * index by the time a tap plays the message. The player's callbacks switch the cell between the
 * animated gif and the static voice icon through play and stop.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.ViewHolder;
import creator.eamp.cc.im.ui.view.GifView;
import creator.eamp.cc.im.utils.voice.VoicePlay;

/**
 * 发出语音
 */

public class SenderSoundViewHolder extends ViewHolder {
    /**
     * The player instance is shared; listenerAdded guards the one-time registration, and
     * listenerPosi keeps the index that registration returned.
     */
    private VoicePlay voicePlay;
    private boolean listenerAdded;
    private int listenerPosi;

    public SenderSoundViewHolder(Context context, View itemView) {
        super(context, itemView);
        if (voicePlay == null) {
            voicePlay = VoicePlay.getInstance();
        }
    }

    @Override
    public void setMessage(Message messageMap) {
        super.setMessage(messageMap);
        setMySelfHeadName();
        String length = "";
        // app_length wins when it is set; for example, "5" shows as "5秒".
        if(!StrUtils.isBlank(messageMap.getValue("app_length"))){
            length = StrUtils.o2s(messageMap.getValue("app_length"));
        }else{
            length = StrUtils.o2s(messageMap.getValue("length"));
        }
        setText(R.id.message_voice_right, length + "秒");

        setVisibleOrIn(R.id.img_icon_right_send_flag, "msg_send_state_fail".equals(message.getSendState()));
        setVisibleOrIn(R.id.message_sender_state_bar, "msg_send_state_ing".equals(message.getSendState()));
        // Registered once per holder, so a recycled holder reuses its listener. The
        // returned index goes with the play request so the player knows which cell's listener to
        // notify.
        if (!listenerAdded) {
        listenerAdded = true;
        listenerPosi = voicePlay.addOnStateChangedListener(new VoicePlay.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // 100 表示正在播放
                if (state == 100) {
                    play();
                } else {
                    stop();
                }

            }

            @Override
            public void onError(int error) {
                // An error resets the cell to its idle look before the toast, so the gif does not
                // keep running.
                stop();
                ToastManager.getInstance(mContext).showToast("该语音无法播放");
            }
        });
        }
        // The gif resource is set again on every bind, including for a recycled view.
        GifView gifView = getView(R.id.sound_right_gif);
        gifView.setGifResource(R.drawable.gif_sound_right);
        // The tap handler is attached only when there is a cell view to take it.
        if (mConvertView != null) {
        mConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is read when the tap happens, so the player gets whatever message
                // this holder shows at that moment.
                voicePlay.playVoice(message, listenerPosi);
            }
        });
        }
    }

    /**
     * play and stop set the gif and the static icon to opposite flags, and each one swaps which
     * flag each view gets.
     */
    private void play() {
        setGoneOrVi(R.id.sound_right_gif, false);
        setGoneOrVi(R.id.img_icon_right_voice, true);
    }

    private void stop() {
        setGoneOrVi(R.id.sound_right_gif, true);
        setGoneOrVi(R.id.img_icon_right_voice, false);
    }

    /**
     * An emp_sex of "2" picks the woman placeholder. Tapping the avatar opens the profile screen
     * by class name with the sender id.
     */
    private void setMySelfHeadName() {
        String headImg = "";
        if (getContact() != null) {
            headImg = getContact().getEmp_head_img();
        }
        ImageView imageView = getView(R.id.img_con_right);
        if (getContact() != null && "2".equals(getContact().getEmp_sex())) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman ,headImg,  imageView);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man ,headImg,  imageView);
        }

        imageView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent();
                intent.setClassName(mContext, "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                intent.putExtra("userId", message.getSenderId());
                mContext.startActivity(intent);
            }
        });

    }
    /**
     * Inflates without attaching; the list adds the view itself.
     */
    public static SenderSoundViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId){
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SenderSoundViewHolder holder = new SenderSoundViewHolder(context, itemView);
        return holder;
    }
}
