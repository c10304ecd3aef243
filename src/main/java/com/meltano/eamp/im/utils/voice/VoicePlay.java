/*
 * Plays audio chat messages through one MediaPlayer at a time, and reports state changes to one
 * chosen listener and, when given, to a Handler. playVoice picks the listener by the index from
 * addOnStateChangedListener and plays a cached file if one exists. Otherwise it downloads the file
 * on a background thread, stores the message, and posts the path to mhandler, which calls
 * startPlay(path) on that handler's thread. While a player exists, progress goes to the
 * OnFinishListener every 100 ms. getInstance and release manage a shared instance.
 */
package com.meltano.eamp.im.utils.voice;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meltano.eamp.im.dbhelper.MessageDaoHelper;

import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.base.utils.StrUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * -------------------------------------------------</br>
 * 播放，先同步再播放，在播放一半的时候如果有另外一条消息会通知播放</br>
 * -------------------------------------------------</br>
 */
public class VoicePlay implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Created lazily by getInstance and set back to null by release.
     */
    public static VoicePlay mVoicePlay;

    /** 无错误时返回 */
    public static final int NO_ERROR = 0;
    /** SD Card错误 */
    public static final int STORAGE_ACCESS_ERROR = 1;
    /** 内部错误 */
    public static final int INTERNAL_ERROR = 2;
    /**
     * Status codes passed to setStatus, to listeners' onStateChanged and as arg1 of Handler
     * messages.
     */
    public static final int STATUS_START = 100;
    public static final int STATUS_END = 101;
    /** 播放类 */
    private MediaPlayer mPlayer = null;
    /** 当前状态 */
    private int status = -1;
    /**
     * view, handler and what are used only by sendMsgToMaster: what becomes Message.what and view
     * becomes Message.obj.
     */
    private View view = null;
    private Handler handler = null;
    private int what;
    /**
     * Indexes returned by addOnStateChangedListener point into this list; playVoice uses them to
     * pick the current listener.
     */
    private List<OnStateChangedListener> mOnStateChangedListeners = new ArrayList<>();
    /**
     * Only this listener receives state and error callbacks.
     */
    private OnStateChangedListener mCurrentOnStateChangedListener = null;
    /**
     * Set only by pause on a player that is playing, and reset by stopPlay.
     */
    public boolean isPause = false;
    private OnFinishListener onFinish = null;

    /**
     * -------------------------------------------------</br>
     * 初始
     * -------------------------------------------------</br>
     */
    public VoicePlay() {
    }

    public VoicePlay(View view,Handler handler,int what){
        this.view = view;
        this.handler = handler;
        this.what = what;
    }

    public static VoicePlay getInstance() {
    	if(mVoicePlay == null) {
    		mVoicePlay = new VoicePlay();
    	}
        return mVoicePlay;
    }

    /**
     * -------------------------------------------------</br>
     * 清理
     * -------------------------------------------------</br>
     */
    public static void release() {
        // stopPlay runs before the listeners are cleared, so the current listener still receives
        // STATUS_END.
        if(mVoicePlay != null) {
            mVoicePlay.stopPlay();
            mVoicePlay.clearListener();
            mVoicePlay = null;
        }
    }

    /**
     * -------------------------------------------------</br>
     * 初始
     * -------------------------------------------------</br>
     */
    public VoicePlay(Handler handler,int what) {
        this(null,handler,what);
    }

    /**
     * Also runs on every stopPlay, so STATUS_END is reported even when no player exists.
     */
    public void setStatus(int status) {
        this.status = status;

        if(mCurrentOnStateChangedListener != null){
            mCurrentOnStateChangedListener.onStateChanged(status);
        }
        this.sendMsgToMaster(status);
    }

    /**
     * -------------------------------------------------</br>
     * 发送消息通知播放状态
     * -------------------------------------------------</br>
     */
    private void sendMsgToMaster(int what) {
        if(handler != null){
        	// The parameter what holds the status and goes into arg1; the message code comes from
        	// the field this.what.
        	Message msg = Message.obtain(handler, this.what);
              msg.arg1 = what;
              msg.obj = view;
              msg.sendToTarget();
        }

    }


    public void clearListener(){
        mOnStateChangedListeners.clear();
        mCurrentOnStateChangedListener = null;
    }


    public int addOnStateChangedListener(OnStateChangedListener listener){
        if(listener != null){
            mOnStateChangedListeners.add(listener);
        }
        // Returns the index of the last listener: after two adds it returns 1. A null listener is
        // not added, and an empty list also gives 0.
        return (mOnStateChangedListeners == null || mOnStateChangedListeners.size() <= 0) ? 0 : (mOnStateChangedListeners.size() - 1);
    }

    /**
     * -------------------------------------------------</br>
     * 播放出错
     * -------------------------------------------------</br>
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // STATUS_END reaches the listener before the error, and every player error is reported as
        // STORAGE_ACCESS_ERROR. Returning true marks the error handled, so MediaPlayer does not
        // also call onCompletion.
        stopPlay();
        setError(STORAGE_ACCESS_ERROR);
        return true;
    }

    /**
     * -------------------------------------------------</br>
     * 播放结束
     * -------------------------------------------------</br>
     */
    public void onCompletion(MediaPlayer mp) {
    	// onFinish runs before stopPlay, while the finished player still exists.
    	if(onFinish != null){
    		onFinish.onFinish(true);
    	}
        stopPlay();
    }

    /**
     * -------------------------------------------------</br>
     * 开始播放
     * -------------------------------------------------</br>
     */
    public void startPlay(String filePath) {
        // Releases any earlier player and reports STATUS_END before the new one is built.
        stopPlay();// 先停止之前的操作
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(filePath);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            // prepare is synchronous and blocks the calling thread until the file is ready.
            mPlayer.prepare();
            mPlayer.start();
            // Starts the 100 ms progress polling.
            getCurrentPosition();
            setStatus(STATUS_START);
        } catch (IllegalArgumentException e) {
            // On failure the listener receives the error; status stays STATUS_END from the
            // stopPlay above.
            setError(INTERNAL_ERROR);
            mPlayer = null;
        } catch (IOException e) {
            setError(STORAGE_ACCESS_ERROR);
            mPlayer = null;
        }
    }
    
    
    public void playVoice(com.meltano.eamp.im.moudle.Message currentMessage,int  mIndex){
      // Messages of any other type are ignored.
      if ("audio".equals(currentMessage.getMessageType())) {
          // The earlier listener is told STATUS_END so it can reset before the new one becomes
          // current.
          if (mCurrentOnStateChangedListener != null) {
              mCurrentOnStateChangedListener.onStateChanged(VoicePlay.STATUS_END);
          }
          // mIndex must be an index returned by addOnStateChangedListener.
          mCurrentOnStateChangedListener = mOnStateChangedListeners.get(mIndex);
          // The cached file is named by StrUtils.toMD5 of the message's fileUrl, under the media
          // path.
          String fileName = StrUtils.toMD5(StrUtils.o2s(currentMessage.getValue("fileUrl")));
          String mFileName = StorageEngine.getMediaPath() + fileName;
          if (new File(mFileName).exists()) {
              startPlay(mFileName);
          }else{
              startPlay(currentMessage);
          }
      }
    }

    /**
     * -------------------------------------------------</br>
     * 暂停播放
     * -------------------------------------------------</br>
     */
    public void pause() {
        if(mPlayer != null && mPlayer.isPlaying()) {
        	
        	mPlayer.pause();
        	isPause = true;
        }
    }
    
    /**
     * Duration in milliseconds from MediaPlayer; 0 when no player exists.
     */
    public int getLength(){
    	int length = 0;
		if (mPlayer != null) {
			length = mPlayer.getDuration();
		}
    	return length;
    }
    /**
     * Calls getCurrentPosition, which posts this task again.
     */
    private final Runnable mPositionTask = new Runnable() {
		@Override
		public void run() {
			getCurrentPosition();
		}
	};
    //获取语音播放到时间
	private void getCurrentPosition() {
		if(onFinish != null){
			if(mPlayer != null){
				onFinish.getProgress(mPlayer.getCurrentPosition());
			}
		}
		// Reschedules every 100 ms while a player exists, keeping a single pending task. Progress is
		// only reported while both onFinish and mPlayer are set.
		mhandler.removeCallbacks(mPositionTask);
		if(mPlayer != null){
			mhandler.postDelayed(mPositionTask, 100);
		}
	}
    
    /**
     * isPause is true only after pause on a live player, and stopPlay clears it before dropping
     * the player, so mPlayer is set whenever this branch runs.
     */
    public void rePlay() {
    	if(isPause) {
    		mPlayer.start();
    	}
    }

    
    public void setOnFinishListener(OnFinishListener onFinish){
    	this.onFinish = onFinish;
    }
    
    
    /**
     * -------------------------------------------------</br>
     * 停止播放,播放结束暂停
     * -------------------------------------------------</br>
     */
    public void stopPlay() {
    	// isPause is cleared before the early return, so rePlay will not act after a stop.
    	isPause = false;
        setStatus(STATUS_END);
        if(mPlayer == null) {
            return;
        }
        mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
    }
    
    public void setError(int error) {
        if(mCurrentOnStateChangedListener != null){
            mCurrentOnStateChangedListener.onError(error);
        }
    }
    
    /**
     * Starts a background download only when no file exists under the StrUtils.toMD5 name, but
     * writes it under the name from getMediaFileName.
     */
    public void downloadMedia(final com.meltano.eamp.im.moudle.Message msg) {
		String fileName = StrUtils.toMD5(StrUtils.o2s(msg.getValue("fileUrl")));
		String mFileName = StorageEngine.getMediaPath() + fileName;
		if(!new File(mFileName).exists()) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					DownloadFile download = new DownloadFile();
					StorageEngine.writeFile(getMediaFileName(StrUtils.o2s(msg.getValue("fileUrl"))), download.download(StrUtils.o2s(msg.getValue("fileUrl"))));
				}
			}).start();
		}
    }

    /**
     * Downloads even when a local copy exists, then stores the message and only after that sends
     * the path as what 1 to mhandler.
     */
    public void startPlay(final com.meltano.eamp.im.moudle.Message msg) {
    	if(msg == null){
    		return;
    	}
    	final String fileUrl = StrUtils.o2s(msg.getValue("fileUrl"));
    	new Thread(new Runnable() {
    		
    		@Override
    		public void run() {
    			DownloadFile download = new DownloadFile();
    			StorageEngine.writeFile(getMediaFileName(fileUrl), download.download(fileUrl));
    			Message msgToAdapter = Message.obtain(mhandler, 1);
    			msgToAdapter.obj = getMediaFile(fileUrl).getAbsolutePath();
    			//播放前先把语音的下载地址更新到数据库
    			MessageDaoHelper.insertOrReplaceMessage(msg);
    			msgToAdapter.sendToTarget();
    		}
    	}).start();
    }
    
    
    /**
     * Created with the Looper of the thread that builds this VoicePlay, so that thread needs a
     * Looper. handleMessage ignores what and plays the path in obj.
     */
    private Handler mhandler = new Handler(){
    	public void handleMessage(Message msg) {
    		startPlay(msg.obj.toString());
    	};
    };
    
    public static File getMediaFile(String fileUrl){
    	String file = getMediaFileName(fileUrl);
    	return new File(file);
    }
    
    //获取语音文件的存储路径
    public static String getMediaFileName(String fileUrl){
    	// Returns null for a null URL and when the digest fails.
    	if(fileUrl == null){
    		return null;
    	}
    	MessageDigest digest;
    	String fName = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(fileUrl.getBytes(), 0, fileUrl.length());
			// BigInteger drops leading zeros, so a digest that starts with byte 0x0a gives 31 hex
			// digits instead of 32.
			fName = new BigInteger(1, digest.digest()).toString(16);
			if(fName == null){
				return null;
			}
		} catch (Exception e) {
			return null;
		}
    	return StorageEngine.getMediaPath() + fName;
    }
    
    
    /**
     * -------------------------------------------------</br>
     * 回调函数，调用者只需实现onError与onStateChanged即可
     * -------------------------------------------------</br>
     */
    public interface OnStateChangedListener {
    	void onError(int error);// 出现错误回调

    	void onStateChanged(int state);// 播放状态以被改变
    }
    
    
    /**
     * onFinish(true) is sent on normal completion; getProgress receives the position in
     * milliseconds about every 100 ms.
     */
    public interface OnFinishListener {
    	void onFinish(boolean finish);// 播放结束回调
    	void getProgress(int current);//获取当前时间
    }
    
}
