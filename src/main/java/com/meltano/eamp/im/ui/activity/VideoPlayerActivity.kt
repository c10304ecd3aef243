/*
 * Plays the video described by the intent's "fileInfo" extra. It uses the local file when that
 * path is set and exists, and otherwise streams from the file's URL. initView stores the URL in
 * mFileInternetPath and sets up a toolbar menu to stream or download the video, then chooses the
 * source. On a non-WIFI connection it asks before starting. A download writes to external storage,
 * records the target in localPath and updates mFileProgressBar. When it succeeds, a dialog offers
 * to play the saved copy.
 */
package com.meltano.eamp.im.ui.activity

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.MediaController

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.support.MessageOtherInfoBean
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.bind.BaseViewModel

import core.eamp.cc.base.utils.NetworkUtil
import core.eamp.cc.base.utils.StorageEngine
import core.eamp.cc.base.utils.StrUtils
import core.eamp.cc.net.download.DownloadFactory
import core.eamp.cc.net.download.DownloadStatusListener

import kotlinx.android.synthetic.main.activity_video_player.*

import java.io.File

/**
 * **功能描述：视频播放,本地与网络**
 */
class VideoPlayerActivity : BaseActivity<BaseViewModel>() {

    /**
     * Taken from fileUrl. While it is null, both menu actions do nothing.
     */
    private var mFileInternetPath: String? = null
    /**
     * Set only when a download starts. The play button in the success dialog reads it, so it holds
     * the most recent download target.
     */
    private var localPath: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Window features must be requested before content is set, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_video_player, this, BaseViewModel::class.java)
    }

    override fun initView() {
        // The cast throws if the extra is missing or is not a MessageOtherInfoBean.
        val fileInfo = intent.getSerializableExtra("fileInfo") as MessageOtherInfoBean
        mFileInternetPath = fileInfo.fileUrl
        mTitleBar?.setLeftTitleText("视频播放")
        menuInflater.inflate(R.menu.video_more_menu, mTitleBar?.toolbar?.menu)
        // Every branch falls through to false, so the click is reported as not consumed.
        mTitleBar?.toolbar?.setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener { item ->
            if (item.itemId == R.id.online_watch) {
                if (null != mFileInternetPath) {
                    mVideoView.setVideoURI(Uri.parse(mFileInternetPath))
                    mVideoView.start()
                }
            } else if (item.itemId == R.id.download_video && null != mFileInternetPath) {
                val urlMD5 = StrUtils.toMD5(mFileInternetPath)
                mFileProgressBar.setVisibility(View.VISIBLE)
                mFileProgressBar.setProgress(0)
                // The directory is created if needed, so the downloader has somewhere to write.
                val ext = StorageEngine.getExternalPath()
                val file = File(ext)
                if (!file.exists()) {
                    file.mkdirs()
                }
                val fileType = getFileType(fileInfo.fileName)
                // For a name like "trip.day1.mp4", the path becomes the storage directory, a
                // slash, the URL's MD5, then ".mp4".
                localPath = ext + "/" + urlMD5 + "." + fileType
                mFileProgressBar.visibility = View.VISIBLE
                // dirPath gets the full file path, including the file name, not just the
                // directory.
                DownloadFactory.startDownload(
                    activity = this@VideoPlayerActivity,
                    link = fileInfo.fileUrl,
                    dirPath = localPath?:"",
                    downloadStatusListener = object : DownloadStatusListener {
                        override fun onSuccess(action: Int) {
                            mFileProgressBar.visibility = View.GONE
                            val builder = AlertDialog.Builder(this@VideoPlayerActivity, R.style.CommDialog)
                            builder.setTitle("下载完成")
                            builder.setPositiveButton("打开") { dialog, which ->
                                if (StrUtils.isBlank(localPath)) {
                                    // A blank path stops the handler before the player is touched.
                                    showToast("无法播放该视频！")
                                    return@setPositiveButton
                                }
                                mVideoView.setVideoPath(localPath)
                                mVideoView.start()
                            }
                            builder.setNegativeButton("取消") { dialog, which ->
                                dialog.dismiss()
                                // Cancelling also closes the activity, not just the dialog.
                                finish()
                            }
                            val dialog = builder.create()
                            dialog.show()
                        }

                        override fun onProgress(current: Int, total: Int) {
                            // Percent of bytes received, e.g. 512 of 2048 gives 25; the multiply
                            // runs in Long before dividing, and a total of zero throws.
                            mFileProgressBar.progress = ((current.toLong() * 100) / total).toInt()
                        }

                        override fun onFailed(exception: Exception) {
                            mFileProgressBar.visibility = View.GONE
                            showToast("下载失败！")
                        }
                    }
                )
            }
            false
        })

        // 设置视频控制器
        mVideoView.setMediaController(MediaController(this))
        // The completion listener is empty, so playback just stops at the end.
        mVideoView.setOnCompletionListener { mp: MediaPlayer? -> }
        // Returning false leaves the error for VideoView to handle itself.
        mVideoView.setOnErrorListener { mediaPlayer, what, extra ->
            false
        }

        val file = File(fileInfo.file)
        // It streams when the local path is blank or the file no longer exists on disk.
        if (StrUtils.isBlank(fileInfo.file) || !file.exists()) {
            val uri = Uri.parse(mFileInternetPath)
            mVideoView.setVideoURI(uri)
            val type = NetworkUtil.getAPNType(this)
            // 2 表示 WIFI 网络
            if (2 != type) {
                // Any type other than WIFI, including no connection, gets this confirmation before
                // the stream starts.
                val builder = AlertDialog.Builder(this, R.style.CommDialog)
                builder.setTitle("提示")
                builder.setMessage("当前非WIFI网络，是否在线观看该视频?")
                builder.setPositiveButton("确定") { dialog, which -> mVideoView.start() }
                builder.setNegativeButton("取消") { dialog, which -> finish() }
                val dialog = builder.create()
                dialog.show()
            } else {
                // Even on WIFI, it checks for actual connectivity before starting.
                if (NetworkUtil.hasNetwork(this)) {
                    showToast("在线播放中...")
                    mVideoView.start()
                } else {
                    showToast("无网络访问！")
                }
            }
        } else {
            mVideoView.setVideoPath(fileInfo.file)
            mVideoView.start()
        }
    }

    /**

     * @Description: 获取文件类型
     * @param fileName
     *            文件名
     */
    fun getFileType(fileName: String): String {
        // The last piece after the final dot is taken as the extension. A name with no dot yields
        // the whole name, for example "video" gives "video".
        val list = fileName.split(".")
        if (list.isNotEmpty()) {
            return list[list.size - 1]
        }
        return ""
    }


}
