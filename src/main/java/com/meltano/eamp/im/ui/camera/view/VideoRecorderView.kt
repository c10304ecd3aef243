package com.meltano.eamp.im.ui.camera.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.meltano.eamp.im.ui.camera.CameraHelper
import com.velvavo.eamp.base.util.SizeUtil
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

/**
 * A FrameLayout holding one full-size TextureView. Once that texture's surface exists, a worker
 * thread opens a camera and readies a MediaRecorder. The public methods then start, stop, pause,
 * resume or switch cameras around that setup.
 */
class VideoRecorderView : FrameLayout {
    val TAG: String = VideoRecorderView::class.java.simpleName

    private var mCamera: Camera? = null
    /**
     * Read from the opened camera, changed, and written back inside prepareVideoRecorder.
     */
    private var parameters: Camera.Parameters? = null

    /**
     * Added as the only child by every constructor. Its width drives the chosen video size and the
     * height set on the main thread.
     */
    internal var mPreview: TextureView = TextureView(context)

    /**
     * Used only by getPreviewDegree to read the display rotation. Until attachActivity is called,
     * both orientations are 90.
     */
    private var mActivity: Activity? = null
    private var mMediaRecorder: MediaRecorder? = null
    private var mOutputFile: File? = null

    /**
     * Set true by startRecord's thread and false by stopRecord. changeCamera reads it to restart
     * recording on the new camera.
     */
    private var isStart: Boolean = false
    /**
     * Picks the back or front camera in prepareVideoRecorder and changes the recording hint in
     * getPreviewDegree. Flipped by changeCamera.
     */
    private var isBack = true
    var lastdistance = -1f
    var currendistance: Float = 0f
    /**
     * Filled with the camera's maxZoom during setup.
     */
    var mMax: Int = 0
    var mCurrent: Int = 0

    /**
     * Set once the surface has become available. onResume rebuilds the recorder only after that.
     */
    internal var isInit: Boolean = false
    /**
     * Holds the result of the last setup. releaseMediaRecorder clears it, so onResume knows to
     * prepare again.
     */
    internal var isPrePareVideoRecorder: Boolean = false
    // Set by onPause and cleared by onResume (and by changeCamera once it has released the camera):
    // a setup that gets to run only after a pause opens no camera.
    private var isPaused: Boolean = false


    /**
     * Starts as SizeUtil.getHeight for this context and is replaced by the preview height computed
     * from the chosen video size.
     */
    var mRealHeight: Int = SizeUtil.getHeight(context)


    /**
     * All three constructors add the preview and install the same surface listener.
     */
    constructor(context: Context) : super(context) {

        addView(mPreview, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        mPreview.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(p0: SurfaceTexture?, p1: Int, p2: Int) {

            }

            override fun onSurfaceTextureUpdated(p0: SurfaceTexture?) {


            }

            // Releases the recorder and camera through onPause. Returning true lets the
            // TextureView release its SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(p0: SurfaceTexture?): Boolean {
                onPause()
                return true
            }

            // Setup runs on a new thread so opening the camera stays off the UI thread. isInit is
            // set first, so onResume can retry later.
            override fun onSurfaceTextureAvailable(p0: SurfaceTexture?, p1: Int, p2: Int) {
                thread {
                    isInit = true
                    isPrePareVideoRecorder = prepareVideoRecorder()

                }

            }
        }
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(mPreview, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        mPreview.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(p0: SurfaceTexture?, p1: Int, p2: Int) {

            }

            override fun onSurfaceTextureUpdated(p0: SurfaceTexture?) {


            }

            override fun onSurfaceTextureDestroyed(p0: SurfaceTexture?): Boolean {
                onPause()
                return true
            }

            override fun onSurfaceTextureAvailable(p0: SurfaceTexture?, p1: Int, p2: Int) {
                thread {
                    isInit = true
                    isPrePareVideoRecorder = prepareVideoRecorder()

                }

            }
        }
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        addView(mPreview, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        mPreview.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(p0: SurfaceTexture?, p1: Int, p2: Int) {

            }

            override fun onSurfaceTextureUpdated(p0: SurfaceTexture?) {
            }

            override fun onSurfaceTextureDestroyed(p0: SurfaceTexture?): Boolean {
                onPause()
                return true
            }

            override fun onSurfaceTextureAvailable(p0: SurfaceTexture?, p1: Int, p2: Int) {
                thread {
                    isInit = true
                    isPrePareVideoRecorder = prepareVideoRecorder()

                }

            }
        }

    }

    fun attachActivity(activity: Activity) {
        this.mActivity = activity
    }

    // Holds the same lock as onPause, so a pause waits for a setup under way on its worker thread.
    @Synchronized
    internal fun prepareVideoRecorder(): Boolean {
        if (isPaused)
            return false

        // A null camera from the helper ends setup with false.
        mCamera = if (isBack) CameraHelper.getDefaultBackFacingCameraInstance() else CameraHelper.getDefaultFrontFacingCameraInstance()
        if (mCamera == null)
            return false

        parameters = mCamera!!.getParameters()
        val pictureSizes = parameters!!.getSupportedPreviewSizes()
        val videoSizes = parameters!!.getSupportedVideoSizes()

        val optimalVideoSize = CameraHelper.getOptimalVideoSize(videoSizes, pictureSizes, mPreview.width, mPreview.height)
        if (optimalVideoSize != null) {

            // Setup runs on a worker thread, so the layout change is posted to the main looper.
            Handler(Looper.getMainLooper()).post {
                val lp = mPreview.layoutParams
                // Height is the preview width times long side over short side. For example, a
                // 1280x720 size in a 1080-wide view gives 1280 * 1080 / 720 = 1920.
                lp.height = ((if (optimalVideoSize.width > optimalVideoSize.height) optimalVideoSize.width else optimalVideoSize.height).toDouble() * mPreview.width / (if (optimalVideoSize.width > optimalVideoSize.height) optimalVideoSize.height else optimalVideoSize.width)).toInt()
                mRealHeight = lp.height
                mPreview.layoutParams = lp
            }
        }

        // Step 2: Set sizes
        val profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH)
        // With no optimal size, both dimensions become 0. The same numbers then go to
        // setPreviewSize and setVideoSize.
        profile.videoFrameWidth = optimalVideoSize?.width ?: 0
        profile.videoFrameHeight = optimalVideoSize?.height ?: 0

        parameters!!.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight)
        if (parameters!!.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            parameters!!.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)

        mMax = parameters!!.maxZoom

        mCamera?.setParameters(parameters)
        // With isCamera true, ROTATION_0 gives 90 for either camera.
        mCamera?.setDisplayOrientation(getPreviewDegree(true))

        try {
            // An IOException here ends setup with false after the camera is already open.
            mCamera?.setPreviewTexture(mPreview.surfaceTexture)
        } catch (e: IOException) {
            Log.e(TAG, "Surface texture is unavailable or unsuitable" + e.message)
            return false
        }

        // Preview starts before the camera is unlocked for the recorder. releaseMediaRecorder
        // locks it again.
        mCamera?.startPreview()
        // Step 4: Unlock and set camera to MediaRecorder
        mCamera?.unlock()

        // A new recorder is built on every setup, including after changeCamera.
        mMediaRecorder = MediaRecorder()
        mMediaRecorder?.setCamera(mCamera)


        // Configure orientation, sources, encoders and video parameters
        mMediaRecorder?.setOrientationHint(getPreviewDegree(false))
        // MediaRecorder requires this order: sources, then output format, then encoders and video
        // settings. Other orders make these calls throw IllegalStateException.
        mMediaRecorder?.setAudioSource(MediaRecorder.AudioSource.DEFAULT)
        mMediaRecorder?.setVideoSource(MediaRecorder.VideoSource.CAMERA)
        mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        mMediaRecorder?.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        mMediaRecorder?.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight)
        mMediaRecorder?.setVideoFrameRate(30)
        // 3 * 1024 * 1024 = 3,145,728 bits per second, at 30 frames per second.
        mMediaRecorder?.setVideoEncodingBitRate(3 * 1024 * 1024)

        // Step 8: Prepare configured MediaRecorder
        mOutputFile = CameraHelper.getOutputMediaFile(CameraHelper.MEDIA_TYPE_VIDEO)


        // releaseMediaRecorder here also locks the camera again.
        if (mOutputFile == null) {
            releaseMediaRecorder()
            return false
        }
        // The output file has to be set before prepare(). Without a file the recorder is
        // released.
        mMediaRecorder?.setOutputFile(mOutputFile?.path)

        // Either failure releases the recorder and re-locks the camera, which stays open until
        // onPause.
        try {
            mMediaRecorder?.prepare()
        } catch (e: IllegalStateException) {
            Log.d(TAG, "IllegalStateException preparing MediaRecorder: " + e.message)
            releaseMediaRecorder()
            return false
        } catch (e: IOException) {
            Log.d(TAG, "IOException preparing MediaRecorder: " + e.message)
            releaseMediaRecorder()
            return false
        }

        // True only once the recorder is prepared, so start() can be called.
        return true
    }

    /**
     * isCamera true gives the preview display orientation, and false gives the recording hint. For
     * example, ROTATION_0 with the front camera and isCamera false gives 270, while ROTATION_90
     * gives 180 in every case.
     */
    private fun getPreviewDegree(isCamera: Boolean): Int {
        // 获得手机的方向
        if (mActivity == null) {
            return 90
        }
        val rotation = mActivity!!.getWindowManager().getDefaultDisplay()
                .getRotation()
        // ROTATION_270 matches no branch, so the degree stays 0.
        var degree = 0
        // 根据手机的方向计算相机预览画面应该选择的角度
        when (rotation) {
            Surface.ROTATION_0 -> degree = if (isCamera || isBack) 90 else 270
            Surface.ROTATION_90 -> degree = 180
            Surface.ROTATION_180 -> degree = if (isCamera || isBack) 270 else 90
        }
        return degree
    }

    /**
     * 开始录制
     */
    fun startRecord() {

        // isStart is set before start() so a concurrent changeCamera restarts recording. If setup
        // failed, the recorder is null and nothing starts.
        thread {

            isStart = true
            mMediaRecorder?.start()
        }

    }

    /**
     * 停止录制
     */
    fun stopRecord(): File? {
        // Recording ends through reset() and release() inside releaseMediaRecorder. If the file
        // was empty it has been deleted, yet its File is still returned.
        isStart = false

        releaseMediaRecorder()

        return mOutputFile
    }

    private fun releaseMediaRecorder() {
        // Clearing the flag lets a later onResume prepare again.
        isPrePareVideoRecorder = false
        mMediaRecorder?.apply {
            reset()
            release()
            // The camera is locked back to this process once the recorder no longer holds it.
            mCamera?.lock()
        }
        mMediaRecorder = null

        // 视频文件长度为0，删除该文件
        mOutputFile?.apply {
            if (this.length() <= 0) {
                this.delete()
            }
        }
    }

    /**
     * 释放资源
     */
    @Synchronized
    fun onPause() {
        // Set first, so a setup waiting on the lock sees it and returns false.
        isPaused = true
        // The recorder goes before the camera, because it uses that camera.
        releaseMediaRecorder()
        releaseCamera()
    }

    /**
     * A new setup starts only if the surface has been available and no prepared recorder remains.
     */
    fun onResume() {
        isPaused = false
        if (isInit && !isPrePareVideoRecorder)

            thread {

                isPrePareVideoRecorder = prepareVideoRecorder()

            }
    }

    /**
     * 释放相机资源
     */
    private fun releaseCamera() {
        // The field is nulled so the next setup opens a fresh instance.
        mCamera?.release()
        mCamera = null
    }

    /**
     * Flips the camera, tears down through onPause, then clears isPaused so the worker's setup can
     * run. Each setup makes a new output file, so a restarted recording writes to a new file.
     */
    fun changeCamera() {
        isBack = !isBack
        onPause()
        isPaused = false

        thread {

            isPrePareVideoRecorder = prepareVideoRecorder()
            if (isStart)
                mMediaRecorder?.start()
        }
    }

    /**
     * Returns the frame now shown in the preview, at the view's size.
     */
    fun getTakePic(): Bitmap {
        return mPreview.bitmap
    }

    /**
     * Only deletes the last output file when it is empty. Releasing the camera and recorder is
     * left to onPause.
     */
    fun onDestroy() {
        // 视频文件长度为0，删除该文件
        mOutputFile?.apply {
            if (this.length() <= 0) {
                this.delete()
            }
        }
    }

}
