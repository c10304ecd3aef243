/*
 * Holds one boolean play flag, set when the event is built and read or replaced later through its
 * getter and setter.
 */
package eamp.cc.com.eamp.music.event;

/**
 * 控制按钮更新事件
 */

public class ButtonUpdateEvent {

    boolean isPlay = false;

    public ButtonUpdateEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean getPlay() {
        return isPlay;
    }

}
