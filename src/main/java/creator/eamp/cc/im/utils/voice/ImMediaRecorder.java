/*
 * Drives hold-to-talk voice recording. Pressing the speak button starts an AAC recording and shows
 * a prompt overlay, and releasing or cancelling stops it. While recording, a runnable repeating
 * every second reads the recorder's peak amplitude and posts it to an internal handler, which
 * updates the elapsed-seconds text and the wave level. Dragging more than 80 pixels vertically
 * from the press point clears isSend, so the release sends no success. Results reach the caller's
 * handler as RECORD_SOUND_SUCCESS, with the file path in obj and the seconds in arg1, or as
 * RECORD_SOUND_FAIL. initRecodView must run first.
 */
package creator.eamp.cc.im.utils.voice;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import core.eamp.cc.base.utils.StorageEngine;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.ui.view.WaveDrawable;

import java.io.File;

public class ImMediaRecorder {

    /**
     * RECORD_SOUND_SUCCESS and RECORD_SOUND_FAIL are the message codes sent to the handler passed
     * to initRecodView.
     */
    public static final int RECORD_SOUND_SUCCESS = 1059;
    public static final int RECORD_SOUND_FAIL = 1060;
    /**
     * Used only between the amplitude runnable and mHandler, never sent to the caller.
     */
    private static final int RECORD_SOUND_VOLUME = 1058;
    private Activity mContext;

    private ImageView cancleBtn;
    private TextView maskTextView;
    private ImageView maskVoice;
    private TextView VoiceTimeText;
    private TextView pressSpeakBtn;
    private FrameLayout centerFrameLayout;
    private View voiceRecordPromptView;

    private MediaRecorder mMediaRecorder;
    private MediaPlayer mMediaPlayer;
    private File aacFile;
    private Handler voteHandler;
    private int voteNum = 0;
    private boolean isRecording = false;
    private long startTime;
    /**
     * Set by setCancle on every move; at release, stopRecord reports success only while this is
     * true.
     */
    private boolean isSend = true;

    /**
     * 限制录音的最大长度为10分钟。
     * */
    public final int MAX_LENGTH = 1000 * 60 * 10;

    private WaveDrawable mWaveDrawable;

    /**
     * Must be called before any touch: it attaches the touch listener to btn and inflates the
     * prompt overlay that is later added to layout.
     */
    public void initRecodView(Handler mhandler, FrameLayout layout, TextView btn, Activity context) {
        this.voteHandler = mhandler;
        this.pressSpeakBtn = btn;
        centerFrameLayout = layout;
        this.mContext = context;
        pressSpeakBtn.setOnTouchListener(onTouchListener);
        //初始化录音视图
        voiceRecordPromptView = LayoutInflater.from(context).inflate(R.layout.layout_message_mask, null);
        cancleBtn = voiceRecordPromptView.findViewById(R.id.mask_btn_cancel);
        maskTextView = voiceRecordPromptView.findViewById(R.id.mask_text);
        maskVoice = voiceRecordPromptView.findViewById(R.id.mask_voice);
        VoiceTimeText = voiceRecordPromptView.findViewById(R.id.voice_time);
        initWaveDrawable();
    }

    /**
     * 初始化音浪的Drawabble
     * 第一个参数，作为它的背景色，第二个参数，在该资源文件，如果没有他会采取默认画
     */
    private void initWaveDrawable() {
        // Tinted with the accent color; the level starts at 0, and updateVolumeUI later sets it
        // from the recorder amplitude.
        mWaveDrawable = new WaveDrawable(mContext, R.drawable.chat_sound_mask);
        mWaveDrawable.setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        maskVoice.setImageDrawable(mWaveDrawable);
        mWaveDrawable.setWaveSpeed(5);
        mWaveDrawable.setWaveLength(200);
        mWaveDrawable.setWaveAmplitude(20);
        mWaveDrawable.setIndeterminate(false);
        mWaveDrawable.setLevel(0);
    }

    /**
     * Y position of the press that started recording; setCancle compares each later move against
     * it.
     */
    private float firstY = 0;

    /**
     * Time of the last accepted press, used to ignore presses that come within 2000 ms of it.
     */
    private long lastOnClickTime = 0;

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEv) {
            boolean isStop = true;
            if (motionEv.getAction() == MotionEvent.ACTION_DOWN) {
                //点击按钮给个显示时间的TextView
                long nowTime = System.currentTimeMillis();
                VoiceTimeText.setText("0s");
                // On a press within 2000 ms of the previously accepted one, no recording starts.
                // The later release still calls stopRecord, but isRecordOk is already false from
                // the previous stop, so nothing is sent.
                if (0 == lastOnClickTime || Math.abs(nowTime - lastOnClickTime) > 2000) {
                    lastOnClickTime = nowTime;
                    pressSpeakBtn.setText("松开结束");
                    pressSpeakBtn.setBackgroundResource(R.drawable.voice_btn_press_shape);
                    startRecord();
                    // Removing before adding keeps the overlay from being added twice, which would
                    // throw because a view can have only one parent.
                    centerFrameLayout.removeView(voiceRecordPromptView);
                    centerFrameLayout.addView(voiceRecordPromptView);
                    firstY = motionEv.getY();
                    // Each accepted press starts in the slide-up-to-cancel prompt state.
                    updateVoiceUI(true);
                }
            } else if (motionEv.getAction() == MotionEvent.ACTION_UP || motionEv.getAction() == MotionEvent.ACTION_CANCEL) {
                stopRecord();
                pressSpeakBtn.setBackgroundResource(R.drawable.voice_button_background_selector);
                pressSpeakBtn.setText("按住说话");
                centerFrameLayout.removeView(voiceRecordPromptView);
            } else {
                // Only down, up and cancel are consumed. Other actions return false after updating
                // the cancel state.
                isStop = false;
                setCancle(firstY, motionEv.getY());
            }
            return isStop;
        }
    };

    /**
     * Set true only after the recorder starts. Start or stop failures clear it, and every
     * stopRecord ends by clearing it, so at most one success is reported per recording.
     */
    public boolean isRecordOk = true;

    public void startRecord() {

        try {
            // startTime is taken before setup, so the reported duration includes prepare time.
            startTime = System.currentTimeMillis();
            mMediaRecorder = new MediaRecorder();
            String cachePath = StorageEngine.getMediaPath();
            File file = new File(cachePath);
            if (!file.exists()) {
                // mkdir creates only the last path element, not any missing parent directories.
                file.mkdir();
            }
            aacFile = new File(file + "recording" + System.currentTimeMillis() + ".aac");
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(aacFile.getAbsolutePath());
            // MAX_LENGTH is 1000 * 60 * 10 = 600000 ms, which is ten minutes.
            mMediaRecorder.setMaxDuration(MAX_LENGTH);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isRecordOk = true;

            // Starts the once-a-second amplitude polling, which stopRecord removes.
            handler.postDelayed(runnable, 1000);
        } catch (Exception e) {
            // A setup failure reports RECORD_SOUND_FAIL and leaves the recorder in mMediaRecorder.
            // The following stopRecord resets and releases it and sends no second failure, because
            // isRecordOk is false.
            isRecordOk = false;
            voteHandler.sendEmptyMessage(RECORD_SOUND_FAIL);
        }
    }

    /**
     * Both handlers are created with the instance on the current thread's Looper, so the instance
     * must be built on a Looper thread, normally the UI thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int amplitude = 0;
            // Reads 0 once the recorder has been released and nulled.
            if (mMediaRecorder != null)
                amplitude = mMediaRecorder.getMaxAmplitude();	//在Android上没有灵敏度调整的音表
            Message msg = Message.obtain();
            msg.obj = amplitude;
            msg.what = RECORD_SOUND_VOLUME;
            mHandler.sendMessage(msg);
            // Reposts itself every second until stopRecord removes the callback.
            handler.postDelayed(this, 1000);
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECORD_SOUND_VOLUME:
                    // obj holds a boxed Integer, turned back into an int through its string form.
                    int sound = Integer.valueOf(String.valueOf(msg.obj));
                    // The cast applies to the millisecond difference before the division, so 2500
                    // ms shows as 2s.
                    int recodingtime = (int) (System.currentTimeMillis() - startTime) / 1000;
                    VoiceTimeText.setText((recodingtime >= 0 ? recodingtime + "s" : "0s"));

                    updateVolumeUI(sound);
                    break;
            }
        }

    };

    public void stopRecord() {
        // Polling stops first so that no amplitude is read from a recorder that is being released.
        handler.removeCallbacks(runnable);
        try {
            if (mMediaRecorder != null) {
                // stop() throws a RuntimeException if no valid audio was captured. The recorder is
                // still reset and released, and a recording that was to be sent is reported as
                // failed instead.
                try {
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isSend && isRecordOk) {
                        voteHandler.sendEmptyMessage(RECORD_SOUND_FAIL);
                    }
                    isRecordOk = false;
                }
                mMediaRecorder.reset();
                mMediaRecorder.release();
                // Nulling the field makes later amplitude reads return 0 and makes a repeated
                // stopRecord skip the recorder.
                mMediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is reported only when the drag did not cancel and neither start nor stop failed.
        if (isSend) {
            if (isRecordOk) {
                // Duration is truncated to whole seconds: a 3900 ms hold reports 3.
                int recodingtime = (int) (System.currentTimeMillis() - startTime) / 1000;
                Message msg = Message.obtain();
                msg.what = RECORD_SOUND_SUCCESS;
                msg.obj = aacFile.getAbsolutePath();
                msg.arg1 = recodingtime;
                voteHandler.sendMessage(msg);
            }

        }
        isRecordOk = false;
    }

    /**
     * Scales the amplitude against a 30000 ceiling into the drawable's 10000 level range. For
     * example, 15000 gives a ratio of 0.5 and level 5000, while 32767 gives level 10922, which is
     * above 10000.
     */
    public void updateVolumeUI(int volume) {
        float maxVolume = 30000.0f;
        float ration = volume / maxVolume;
        float level = 10000 * ration;
        mWaveDrawable.setLevel((int) level);
    }

    /**
     * 更新录音提示界面
     */
    private void updateVoiceUI(boolean isCanCle) {
        // Does nothing until initRecodView has found the overlay views.
        if (cancleBtn != null) {
            if (isCanCle) {
                cancleBtn.setVisibility(View.GONE);
                maskVoice.setVisibility(View.VISIBLE);
                maskTextView.setText("上滑取消发送");
                VoiceTimeText.setVisibility(View.VISIBLE);
            } else {
                cancleBtn.setVisibility(View.VISIBLE);
                maskVoice.setVisibility(View.GONE);
                maskTextView.setText("松开取消发送");
                VoiceTimeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only vertical distance counts, in either direction. Moving 81 px up or down from firstY
     * switches to the cancel prompt and clears isSend, while coming back within 80 px restores
     * both, so the position at release decides.
     */
    private void setCancle(float y1, float y2) {
        if (Math.abs(y1 - y2) > 80) {
            updateVoiceUI(false);
            isSend = false;
        } else {
            updateVoiceUI(true);
            isSend = true;
        }
    }
}
