package com.velvavo.eamp.ui.views

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Callbacks of [VideoPlayer]: the player reports preparing, buffering, errors and the end of
 * playback through these.
 */
interface VideoListener {
    /**
     * percent is the buffered share of the stream, from 0 to 100.
     */
    fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int)

    fun onCompletion(mp: IMediaPlayer?)

    /**
     * The result goes back to the platform player, where false also leads to onCompletion.
     */
    fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean

    fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean

    fun onPrepared(mp: IMediaPlayer?)

    fun onSeekComplete(mp: IMediaPlayer?)

    fun onVideoSizeChanged(mp: IMediaPlayer?, width: Int, height: Int, sarNum: Int, sarDen: Int)
}
