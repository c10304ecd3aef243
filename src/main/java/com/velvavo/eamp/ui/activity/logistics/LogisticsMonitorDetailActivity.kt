/*
 * Plays a live camera stream for one selected monitor and lets the user switch the screen between
 * portrait and landscape. initView reads the MonitorBean and LocationPlaceBean extras and observes
 * the view model's url LiveData. It then asks the view model for the stream URL using the location
 * id and the camera index code. Each emitted URL is loaded into the VideoPlayer, and because the
 * activity is the player's VideoListener, onPrepared hides the progress view and starts playback.
 * Tapping fl_enlarge requests the other orientation; when onConfigurationChanged is delivered, the
 * new orientation is stored and changeLayout resizes the video frame and shows or hides the
 * surrounding views.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.LogUtil
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.bean.MonitorBean
import com.velvavo.eamp.ui.views.VideoListener
import com.velvavo.eamp.ui.views.VideoPlayer
import com.velvavo.eamp.viewmodel.LogisticsMonitorViewModel
import java.io.IOException
import tv.danmaku.ijk.media.player.IMediaPlayer

class LogisticsMonitorDetailActivity : BaseActivity<LogisticsMonitorViewModel>(), VideoListener {

    private var data: MonitorBean? = null
    private var location: LocationPlaceBean? = null
    private var mVideoPlayer: VideoPlayer? = null
    private var mProgress: View? = null
    private var mProgressLayout: FrameLayout? = null
    private var mDetailView: View? = null
    private var mMonitorTextView: TextView? = null
    private var mOperateImageView: ImageView? = null

    /**
     * 屏幕横竖屏  1.竖屏   2. 横屏
     */
    private var orientation: Int = 1
    /**
     * Time in milliseconds of the latest orientation toggle. It starts at construction time and is
     * reset on each fl_enlarge tap.
     */
    private var oprateTime = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_monitor_detail)
        setViewModel(this, LogisticsMonitorViewModel::class.java)
    }

    override fun initView() {
        setTitleText("实时监控")
        // Both casts are non-null, so an intent without a "data" or "location" extra of these
        // types throws here instead of leaving the fields null.
        data = intent.getSerializableExtra("data") as MonitorBean
        location = intent.getSerializableExtra("location") as LocationPlaceBean
        mProgressLayout = findViewById<FrameLayout>(R.id.progress_layout)
        mVideoPlayer = findViewById<VideoPlayer>(R.id.video_player)
        mDetailView = findViewById<View>(R.id.ll_detail)
        mMonitorTextView = findViewById<TextView>(R.id.tv_monitor)
        mOperateImageView = findViewById<ImageView>(R.id.iv_enlarge)
        mProgress = findViewById<View>(R.id.play_progress)
        mMonitorTextView?.text = data?.cameraName
        mVideoPlayer?.setVideoListener(this)
        // Each URL the view model emits becomes the player's path and is loaded at once. An
        // IOException from load shows a "playback failed" toast instead of escaping the observer.
        mViewModel?.url?.observe(this, Observer<String> {
            mVideoPlayer?.setPath(it)
            try {
                mVideoPlayer?.load()
            }catch (err:IOException){
                ToastUtil.showToast(this@LogisticsMonitorDetailActivity,"播放失败")
            }

        })
        // Both ids must be non-null; if either is missing, the !! throws a NullPointerException
        // before any request is made.
        mViewModel?.getUrl(location?.id!!, data?.cameraIndexCode!!)
        setOnClickListener(R.id.fl_enlarge)
    }

    override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) {

    }

    override fun onCompletion(mp: IMediaPlayer?) {
    }

    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        return false
    }

    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        return false
    }

    /**
     * Playback starts only after the player reports it is prepared, so the progress view stays
     * visible while the stream loads.
     */
    override fun onPrepared(mp: IMediaPlayer?) {
        mProgress?.visibility = View.GONE
        mVideoPlayer?.start()
    }

    override fun onSeekComplete(mp: IMediaPlayer?) {
    }

    override fun onVideoSizeChanged(
        mp: IMediaPlayer?,
        width: Int,
        height: Int,
        sarNum: Int,
        sarDen: Int
    ) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_enlarge -> { //横竖切换
                // orientation starts at 1, which equals Configuration.ORIENTATION_PORTRAIT, so the
                // first tap requests user landscape. The field changes only in
                // onConfigurationChanged, so a tap before that callback repeats the same request.
                when(orientation){
                    Configuration.ORIENTATION_PORTRAIT -> {
                        requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                    }
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                    }
                }
                oprateTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * The stored value comes from the configuration the system applied, not from the last request,
     * so the layout follows the actual orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.e("jinqisong", newConfig.orientation)
        val nowTime = System.currentTimeMillis()
        orientation = newConfig.orientation
        changeLayout()
    }

    /**
     * Portrait restores the title bar, the detail view, the enlarge icon and the fixed dimen
     * height of the video frame. Landscape hides the title bar and the detail view, shows the
     * narrow icon and lets the frame match its parent. Any other value, such as undefined, leaves
     * the layout as it is.
     */
    private fun changeLayout() {
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> { //竖屏
                setTitleBarVisibility(View.VISIBLE)
                mDetailView?.visibility = View.VISIBLE
                mOperateImageView?.setImageResource(R.drawable.ic_enlarge)
                mProgressLayout?.layoutParams?.height =
                    resources.getDimensionPixelSize(R.dimen.logistics_monitor_video_height)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                setTitleBarVisibility(View.GONE)
                mDetailView?.visibility = View.GONE
                mOperateImageView?.setImageResource(R.drawable.ic_narrow)
                mProgressLayout?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun onDestroy() {
        // Playback is stopped before the base class teardown runs, so the player is halted while
        // the activity's views still exist.
        mVideoPlayer?.stop()
        super.onDestroy()
    }

}
