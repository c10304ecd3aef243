// Stand-in for ijkplayer (not served on Maven Central): the player type passed to the app's video callbacks, which never call into it.
package tv.danmaku.ijk.media.player;

/** A media player that reports to a video listener; the callers use it only as a callback argument type. */
public interface IMediaPlayer {
}
