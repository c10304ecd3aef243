/*
 * Implements a press-and-hold voice recorder for chat, shown as an overlay while an external speak
 * button is held. setSpeakButton attaches the touch listener. A press starts a MediaRecorder
 * writing an AAC file and shows the overlay. A handler tick then refreshes the elapsed-seconds
 * label and the wave level once a second. Dragging vertically beyond 80 px switches to the cancel
 * state, and release stops the recorder. The listener receives the file and its whole-second
 * length only when the press was not cancelled, recording started, and the length is 1 to 20
 * seconds. startTime, isSend, isRecordOk, mMediaRecorder and aacFile carry state between these
 * steps.
 */
package com.meltano.eamp.im.ui.view

import android.content.Context
import android.graphics.PorterDuff
import android.media.MediaRecorder
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.meltano.eamp.im.R
import com.velvavo.eamp.base.util.ToastUtil

import core.eamp.cc.base.utils.StorageEngine

import kotlinx.android.synthetic.main.layout_message_mask.view.*

import java.io.File

import kotlin.math.abs

class ImMediaRecorderView : FrameLayout {
    private var startTime: Long = 0
    private var mMediaRecorder: MediaRecorder? = null
    private var mWaveDrawable: WaveDrawable? = null
    private var mVoiceHandler = Handler()
    /**
     * False once the finger has moved beyond the cancel distance; stopRecord then discards the
     * recording instead of reporting it.
     */
    private var isSend = true
    private var pressSpeakBtn: TextView? = null
    /**
     * Y of the press that started recording, the reference for the slide-to-cancel distance.
     */
    private var firstY: Float = 0.toFloat()
    // 最长录音时长（毫秒）
    private val mMaxTimeLength = 20 * 30000
    private var aacFile: File? = null
    /**
     * Must be called before any recording can happen, since only this wires the touch listener to
     * the button.
     */
    fun setSpeakButton(speakBtn: TextView, onRecordSuccessListener: OnRecordSuccessListener) {
        pressSpeakBtn = speakBtn
        pressSpeakBtn!!.setOnTouchListener(onTouchListener)
        this.onRecordSuccessListener = onRecordSuccessListener
    }

    var onRecordSuccessListener: OnRecordSuccessListener? = null

    interface OnRecordSuccessListener {
        fun onRecordSuccess(file: File?, length: Int)
    }

    /**
     * Time of the last press that actually started recording, used to ignore presses within 2000
     * ms of it.
     */
    private var lastOnClickTime: Long = 0

    private val onTouchListener = object : OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val currentTimeMillis = System.currentTimeMillis()
                    mRecordTimeTextView!!.text = "0s"
                    // A debounced press still returns true, so its release reaches stopRecord;
                    // isRecordOk was left false there, so nothing is reported twice.
                    if (0L == lastOnClickTime || Math.abs(currentTimeMillis - lastOnClickTime) > 2000) {
                        lastOnClickTime = currentTimeMillis
                        pressSpeakBtn?.setText("松开结束")
                        pressSpeakBtn?.setBackgroundResource(R.drawable.voice_btn_press_shape)
                        // 按下开始录音
                        startRecord()

                        mCenterView.visibility = View.VISIBLE
                        firstY = event.y
                        updateVoiceUI(true)

                    }
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    stopRecord()
                    pressSpeakBtn?.setBackgroundResource(R.drawable.voice_button_background_selector)
                    pressSpeakBtn?.setText("按住说话")
                    mCenterView.visibility = View.GONE
                    return true
                }

                else -> {
                    setCanSend(firstY, event.y)
                }
            }
            // Only reached for non-DOWN/UP/CANCEL actions, so moves are reported as unconsumed.
            return false
        }
    }

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Inflating first is required because initWaveDrawable reaches mRecordVoiceImageView from
        // the inflated layout.
        View.inflate(context, R.layout.layout_message_mask, this)
        initWaveDrawable()
    }

    private fun initWaveDrawable() {
        //初始化动画drawable、
        mWaveDrawable = WaveDrawable(getContext(), R.drawable.chat_sound_mask)
        if (mWaveDrawable != null) {
            mWaveDrawable!!.setColorFilter(context.resources.getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY)
            mWaveDrawable!!.setWaveSpeed(5)
            mWaveDrawable!!.setWaveLength(200)
            mWaveDrawable!!.setWaveAmplitude(20)
            mWaveDrawable!!.setIndeterminate(false)
            mWaveDrawable!!.setLevel(0)
        }
        //声音图片+动画设置
        mRecordVoiceImageView.setImageDrawable(mWaveDrawable)
    }

    /**
     * Set true only after prepare and start succeed, and reset to false at the end of every
     * stopRecord.
     */
    var isRecordOk = true

    /**
     * 开始录音
     */
    @Suppress("IgnoreNoCallDetection")
    private fun startRecord() {


        try {
            //开始录制
            startTime = System.currentTimeMillis()
            mMediaRecorder = MediaRecorder()
            val audioPath = StorageEngine.getMediaPath()
            val audioFile = File(audioPath)
            // mkdir creates only the last directory level and its result is not checked; a failure
            // surfaces later as an exception from the recorder.
            if (!audioFile.exists()) {
                audioFile.mkdir()
            }
            aacFile = File(audioFile.toString() + "recording" + System.currentTimeMillis() + ".aac")
            mMediaRecorder?.apply {
                //设置麦克风
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                //设置音频编码
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                //设置存储路径
                setOutputFile(aacFile!!.absolutePath)
                setMaxDuration(mMaxTimeLength)
                prepare()
                start()
            }

            isRecordOk = true
            // The first tick runs one second after start; each tick then reschedules itself until
            // stopRecord removes it.
            mVoiceHandler.postDelayed(runnable, 1000)
        } catch (e: Exception) {
            isRecordOk = false
            ToastUtil.showToast(resources.getString(R.string.eampim_record_audio_err))
        }

    }

    var runnable: Runnable = object : Runnable {
        override fun run() {
            val volume: Int = (mMediaRecorder?.maxAmplitude ?: 0)
            // Elapsed time is truncated to whole seconds, e.g. 2,500 ms shows as "2s".
            val s = (System.currentTimeMillis() - startTime).toInt() / 1000
            mRecordTimeTextView.text = (if (s >= 0) "${s}s" else "0s").toString()
            updateVolumeUI(volume)
            mVoiceHandler.postDelayed(this, 1000)
        }
    }

    /**
     * 停止录音
     */
    @Suppress("IgnoreNoCallDetection")
    private fun stopRecord() {
        // Removing the tick first stops it from polling the recorder that is about to be released.
        mVoiceHandler.removeCallbacks(runnable)
        try {
            mMediaRecorder?.apply {
                // stop() throws when almost no audio was captured; catching it here lets reset and
                // release still run.
                try {
                    stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                reset()
                release()
            }
            mMediaRecorder = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (isSend && isRecordOk) {
            val endTime: Long = System.currentTimeMillis();
            // Truncated seconds decide the outcome: 999 ms gives 0 and shows the too-short toast,
            // 20,999 ms gives 20 and is sent, 21,000 ms gives 21 and is rejected.
            var second: Int = (endTime - startTime).toInt() / 1000;
            if (second < 1 || second == 0) {
                ToastUtil.showToast(resources.getString(R.string.eampim_record_one_sec));
            } else if (second > 20) {
                ToastUtil.showToast(resources.getString(R.string.eampim_record_20s));
            } else {
                onRecordSuccessListener?.onRecordSuccess(aacFile, second);
            }
        }
        isRecordOk = false

    }

    /**
     * 更新声音振幅
     *
     * @param volume 声音振幅
     */
    fun updateVolumeUI(volume: Int) {
        // Scales the recorder's peak amplitude onto the drawable level, e.g. an amplitude of
        // 15,000 becomes level 5,000.
        val level: Float = volume.div(30000f).times(10000)
        mWaveDrawable?.setLevel(level.toInt())
    }

    private fun updateVoiceUI(isSend: Boolean) {
        // Returns early when the inflated layout has no cancel button.
        if (mCancelButton == null) return

        if (isSend) {
            mCancelButton.visibility = View.GONE
            mRecordVoiceImageView.visibility = View.VISIBLE
            mRecordDetailTextView.text = "上滑取消发送"

            mRecordTimeTextView.visibility = View.VISIBLE
        } else {
            mCancelButton.visibility = View.VISIBLE
            mRecordVoiceImageView.visibility = View.GONE
            mRecordDetailTextView.text = "松开取消发送"
            mRecordTimeTextView.visibility = View.GONE
        }

    }

    private fun setCanSend(firstY: Float, lastY: Float) {

        // Any vertical drag above 80 px from the press point, up or down, puts the view in cancel
        // mode, and moving back within range restores send mode.
        isSend = if (abs(firstY - lastY) > 80) {
            updateVoiceUI(false)
            false
        } else {
            updateVoiceUI(true)
            true
        }
    }
}
