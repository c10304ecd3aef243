/*
 * Binds an incoming voice message: the sender's name and avatar, the length in seconds, a read
 * marker, a media download, and one state listener on the VoicePlay instance. Tapping the cell
 * marks the message "01" locally and on the server, then asks VoicePlay to play it with this
 * holder's listener position. VoicePlay reports back through that listener, and play and stop swap
 * the gif and send-flag views.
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
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.db.dbhelper.PublicAccountHelper;
import creator.eamp.cc.contact.db.dbhelper.PublicAppHelper;
import creator.eamp.cc.contact.db.entity.PubilcApp;
import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.im.R;
import creator.eamp.cc.im.dbhelper.MessageDaoHelper;
import creator.eamp.cc.im.dbhelper.SessionDaoHelper;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.moudle.MessageSession;
import creator.eamp.cc.im.ui.adapter.ViewHolder;
import creator.eamp.cc.im.ui.view.GifView;
import creator.eamp.cc.im.utils.voice.VoicePlay;

public class SoundViewHolder extends ViewHolder {
    /**
     * Player from VoicePlay.getInstance, used for the download, listener registration and
     * playback.
     */
    private VoicePlay voicePlay;
    /**
     * Guards registration so a reused holder registers only once; listenerPosi keeps the value
     * returned by that single registration.
     */
    private boolean listenerAdded;
    private int listenerPosi;

    public SoundViewHolder(Context context, View itemView) {
        super(context, itemView);
        if (voicePlay == null)
            voicePlay = VoicePlay.getInstance();
    }

    public static SoundViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SoundViewHolder holder = new SoundViewHolder(context, itemView);
        return holder;
    }

    @Override
    public void setMessage(Message messageMap) {
        super.setMessage(messageMap);
        setHeadName();
        String length = "";
        // app_length takes priority over length, and the result is shown with a seconds suffix.
        if (!StrUtils.isBlank(messageMap.getValue("app_length"))) {
            length = StrUtils.o2s(messageMap.getValue("app_length"));
        } else {
            length = StrUtils.o2s(messageMap.getValue("length"));
        }
        setText(R.id.message_content_left, length + "秒");
        //设置声音是否已读的图像标识
        if ("0".equals(messageMap.getSendState())) {
            setGoneOrVi(R.id.sound_is_read, false);
        } else {
            setGoneOrVi(R.id.sound_is_read, true);
        }
        // The download is requested on every bind, not only on the first tap.
        voicePlay.downloadMedia(messageMap);
        // The listener is added once per holder; the returned position ties playVoice to this
        // cell's listener.
        if (!listenerAdded) {
        listenerAdded = true;
        listenerPosi = voicePlay.addOnStateChangedListener(new VoicePlay.OnStateChangedListener() {

            @Override
            public void onStateChanged(int state) {
                // 100 表示开始播放
                if (state == 100) {
                    play();
                } else {
                    // Every state other than 100 restores the idle look, not just a dedicated stop
                    // code.
                    stop();
                }
            }

            @Override
            public void onError(int error) {
                // On an error the cell returns to its idle look before the toast is shown.
                stop();
                ToastManager.getInstance(mContext).showToast("该语音无法播放");
            }
        });
        }

        GifView gifView = getView(R.id.sound_left_gif);
        gifView.setGifResource(R.drawable.gif_sound_left);

        if (mConvertView != null) {
            mConvertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // newMessage is the same object as messageMap, so setting the state here also
                    // changes the bound message.
                    Message newMessage = messageMap;
                    newMessage.setSendState("01");
                    MessageDaoHelper.insertOrReplaceMessage(newMessage);
                    setGoneOrVi(R.id.sound_is_read, true);
                    // Order: the state is stored locally and the marker updated, then the server
                    // is told, and playback is requested last.
                    setSoundMessageRead(messageMap);
                    voicePlay.playVoice(messageMap, listenerPosi);
                }
            });
        }
    }

    /**
     * While playing, false goes to the gif view and true to the send-flag icon; stop passes the
     * opposite values.
     */
    private void play() {
        setGoneOrVi(R.id.sound_left_gif, false);
        setGoneOrVi(R.id.img_icon_left_send_flag_type, true);
    }

    private void stop() {
        setGoneOrVi(R.id.sound_left_gif, true);
        setGoneOrVi(R.id.img_icon_left_send_flag_type, false);
    }

    private void setSoundMessageRead(Message message) {
        // Builds a PUT path carrying session id, message id and state "01"; the remaining three
        // arguments of serverCallRest are null.
        String path = String.format("/im/v1/sessions/%s/messages/%s/state/%s", message.getSessionId(), message.getId(), "01");
        ServerEngine.serverCallRest("PUT", path, null, null, null);
    }

    private void setHeadName() {


        // The name label is toggled by whether the session type is p2p, and getSession must not
        // return null here.
        setGoneOrVi(R.id.text_icon_left_name, message.getSession().getSessionType().equals("p2p"));


        String name = "";
        String headImg = "";
        // Name and avatar come from the first source found: the contact, then the public account,
        // then the public app for the sender id. If there is none, a fixed placeholder name and an
        // empty image are used.
        if (getContact() != null) {
            name = getContact().getName();
            headImg = getContact().getHeadImg();
        } else {
            PublicAccount publicAccount = PublicAccountHelper.getPublicById(message.getSenderId());
            if (publicAccount != null) {
                name = publicAccount.getAppName();
                headImg = publicAccount.getHeadImg();
            } else {
                PubilcApp pubilcApp = PublicAppHelper.getPublicById(message.getSenderId());
                if (pubilcApp != null) {
                    name = pubilcApp.getAppName();
                    headImg = pubilcApp.getHeadImg();
                } else {
                    name = "火星网友";
                    headImg = "";
                }
            }
        }
        setText(R.id.text_icon_left_name, name);

        ImageView imageView = getView(R.id.msg_img_icon_left);

        // An emp_sex of "2" selects the woman placeholder; any other value, or no contact, selects
        // the man placeholder.
        if (getContact() != null && ("2".equals(getContact().getEmp_sex()))) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman, headImg, imageView);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, headImg, imageView);
        }

        // The avatar gets a click listener only when the sender has a contact; public accounts and
        // apps get none here.
        if (getContact() != null) {

            imageView.setOnClickListener(new OnClickAvoidForceListener() {

                @Override
                public void onClickAvoidForce(View v) {
                    if (message != null && !StrUtils.isBlank(message.getSessionId())) {
                        MessageSession session = SessionDaoHelper.querySessionById(message.getSessionId());
                        if (session != null) {
                            Intent intent = new Intent();
                            // Notification sessions open the public app detail page with the
                            // session id; other sessions open the sender's user page.
                            if ("notification".equals(session.getSessionType())) {
                                intent.putExtra("sessionId", message.getSessionId());
                                intent.setClassName(mContext, "eamp.cc.com.eamp.ui.activity.im.MyPublicAppDetialActivity");
                            } else {
                                intent.setClassName(mContext, "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                                intent.putExtra("userId", message.getSenderId());
                            }
                            mContext.startActivity(intent);
                        }
                    }
                }

            });
        }
    }
}
