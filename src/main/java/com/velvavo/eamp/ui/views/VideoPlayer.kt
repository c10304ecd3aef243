/*
 * Wraps an android MediaPlayer in a frame layout holding a full-size SurfaceView and forwards the
 * player's events to a VideoListener. The surface callback and load both attach the display,
 * whichever happens later, with mSurfaceReady tracking the surface. Each load releases the
 * previous player and prepares a new one asynchronously. start takes effect only while a player
 * exists, and stop or a new load releases it.
 */
package com.velvavo.eamp.ui.views

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import tv.danmaku.ijk.media.player.IMediaPlayer
import java.io.IOException

/**
 * A view that plays one video stream (a camera's live url) on a surface: setPath, then load; the
 * listener's onPrepared tells when start may be called.
 */
class VideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var mPath: String? = null
    private var mListener: VideoListener? = null
    private var mMediaPlayer: MediaPlayer? = null
    private var mSurfaceReady = false
    /**
     * Every callback receives this same object rather than the MediaPlayer itself.
     */
    private val mPlayerRef = object : IMediaPlayer {}
    private val mSurfaceView = SurfaceView(context)

    init {
        addView(mSurfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        mSurfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                mSurfaceReady = true
                mMediaPlayer?.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                mSurfaceReady = false
                mMediaPlayer?.setDisplay(null)
            }
        })
    }

    fun setPath(path: String?) {
        mPath = path
    }

    fun setVideoListener(listener: VideoListener?) {
        mListener = listener
    }

    /**
     * Drops the current player and prepares a new one for the path; the listener hears when it is
     * prepared.
     */
    @Throws(IOException::class)
    fun load() {
        release()
        val player = MediaPlayer()
        mMediaPlayer = player
        player.setOnPreparedListener { mListener?.onPrepared(mPlayerRef) }
        player.setOnCompletionListener { mListener?.onCompletion(mPlayerRef) }
        player.setOnBufferingUpdateListener { _, percent -> mListener?.onBufferingUpdate(mPlayerRef, percent) }
        // Without a listener, error and info return false; for errors this tells MediaPlayer the
        // error was not handled, so it goes on to call the completion callback.
        player.setOnErrorListener { _, what, extra -> mListener?.onError(mPlayerRef, what, extra) ?: false }
        player.setOnInfoListener { _, what, extra -> mListener?.onInfo(mPlayerRef, what, extra) ?: false }
        player.setOnSeekCompleteListener { mListener?.onSeekComplete(mPlayerRef) }
        // The platform callback carries no sample aspect ratio, so 1 and 1 are reported.
        player.setOnVideoSizeChangedListener { _, width, height ->
            mListener?.onVideoSizeChanged(mPlayerRef, width, height, 1, 1)
        }
        // When the surface is not created yet, surfaceCreated attaches it later.
        if (mSurfaceReady) {
            player.setDisplay(mSurfaceView.holder)
        }
        player.setDataSource(mPath ?: "")
        // Returns at once; onPrepared arrives when the stream is ready.
        player.prepareAsync()
    }

    fun start() {
        mMediaPlayer?.start()
    }

    /**
     * Stops playback and frees the player.
     */
    fun stop() {
        mMediaPlayer?.let {
            // stop is called only while playing. release follows either way and leaves no player,
            // so start does nothing until the next load.
            if (it.isPlaying) {
                it.stop()
            }
        }
        release()
    }

    private fun release() {
        mMediaPlayer?.release()
        mMediaPlayer = null
    }
}
