/*
 * Shows one file attachment and lets the user open a local copy, or download it with a progress
 * bar and then open it. initView reads a MessageOtherInfoBean from the "fileInfo" extra and fills
 * in the name, size and type icon. It then picks localPath: the bean's own file if it exists,
 * otherwise the path downloadFilePath builds in external storage. The button's label doubles as
 * state: the text "打开" opens localPath, and any other text starts firstStartDownLoad. The handle
 * returned by DownloadFactory is kept so onDestroy can stop it.
 */
package com.meltano.eamp.im.ui.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.support.MessageOtherInfoBean
import com.meltano.eamp.im.ui.view.NumberProgressBar
import com.meltano.eamp.im.utils.TextUtil
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.util.StrUtils

import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener
import core.eamp.cc.base.utils.FileUtil
import core.eamp.cc.base.utils.StorageEngine
import core.eamp.cc.net.download.DownloadFactory
import core.eamp.cc.net.download.DownloadStatusListener
import core.eamp.cc.net.download.ServiceStatusListener

import java.io.File

open class FileDownloadActivity : BaseActivity<BaseViewModel>() {

    private var fileUrl = ""
    /**
     * This is the path that both the button and the completion dialog open; it is set only in
     * initView.
     */
    var localPath = ""
    private var fileName = ""

    /**
     * Stays null until firstStartDownLoad runs, so the ?. call in onDestroy does nothing when no
     * download was started.
     */
    private var mStartDownload: ServiceStatusListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_download, this, BaseViewModel::class.java)
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText("文件")
        val otherInfo = intent.getSerializableExtra("fileInfo") as MessageOtherInfoBean
        fileUrl = otherInfo.fileUrl
        fileName = otherInfo.fileName

        // The external storage directory is created up front because downloads are written to a
        // file directly inside it.
        val path = StorageEngine.getExternalPath()
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }

        findViewById<TextView>(R.id.mFileNameTextView).text = fileName
        // The size falls back from fileSize to appLength when the first is null; formatDouble and
        // getFormatSize then turn it into display text, and a null appLength is passed as an empty
        // string.
        var fileSize: Any? = otherInfo.fileSize
        if (fileSize == null) {
            fileSize = otherInfo.appLength;
        }
        fileSize = StrUtils.formatDouble(fileSize ?: "")
        fileSize = StrUtils.getFormatSize(fileSize)
        findViewById<TextView>(R.id.mFileSizeTextView)
            .text = fileSize
        localPath = StrUtils.o2s(otherInfo.file)



        if (FileUtil.isExistsFile(localPath)) {
            findViewById<Button>(R.id.mFileDownloadButton).visibility = View.VISIBLE;
            findViewById<Button>(R.id.mFileDownloadButton).text = "打开"
        } else {
            // When the bean's own file is missing, localPath switches to the download destination,
            // so a file fetched earlier is found and opened, and a new download is opened from the
            // same path it was written to.
            localPath = downloadFilePath()
            if (FileUtil.isExistsFile(localPath)) {
                findViewById<Button>(R.id.mFileDownloadButton).visibility = View.VISIBLE;
                findViewById<Button>(R.id.mFileDownloadButton).text = "打开"
            } else {
                // Neither copy exists, so the button keeps its layout text and a click downloads
                // instead of opening.
                findViewById<Button>(R.id.mFileDownloadButton).visibility = View.VISIBLE;
            }
        }

        findViewById<ImageView>(R.id.mFileTypeImageView)
            .setImageResource(TextUtil.getAttachIconBySuffix(fileName))

        findViewById<Button>(R.id.mFileDownloadButton).setOnClickListener(object :
            OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                // This compares the current label, not a flag; the label becomes "打开" only when a
                // local file was found or a download finished.
                if ("打开" == findViewById<Button>(R.id.mFileDownloadButton).text) {
                    val type = FileUtil.getMIMEType(localPath)

                    val intent = FileUtil.getUriIntent(this@FileDownloadActivity, type, File(localPath))
                    startActivity(intent)
                } else {
                    // An empty URL gives a toast instead of a download attempt.
                    if (!StrUtils.isEmpty(fileUrl)) {
                        firstStartDownLoad()
                    } else {
                        showToast("下载文件失败，路径错误！")
                    }
                }
            }
        })

    }


    /**
     * 开始下载文件并显示进度
     */
    protected fun firstStartDownLoad() {
        // The button stays hidden for the whole download so it cannot start a second one; onFailed
        // shows it again.
        findViewById<Button>(R.id.mFileDownloadButton).visibility = View.INVISIBLE;
        findViewById<NumberProgressBar>(R.id.mFileProgressBar).progress = 0
        findViewById<NumberProgressBar>(R.id.mFileProgressBar).visibility = View.VISIBLE

        // The destination is recomputed from fileName here, and it matches localPath whenever this
        // path is reached, because initView assigned downloadFilePath() to localPath when the
        // bean's file was missing.
        mStartDownload =
            DownloadFactory.startDownload(this,
                fileUrl,
                downloadFilePath(),
                object : DownloadStatusListener {
                    override fun onSuccess(action: Int) {
                        findViewById<NumberProgressBar>(R.id.mFileProgressBar).visibility =
                            View.INVISIBLE
                        // Only the label changes here and the button stays invisible, so the
                        // dialog below is how the finished file gets opened.
                        findViewById<Button>(R.id.mFileDownloadButton).text = "打开"
                        val alertDialogBuilder =
                            AlertDialog.Builder(
                                this@FileDownloadActivity,
                                R.style.CommDialog
                            ).apply {
                                setTitle("下载完成")
                                setPositiveButton("打开"
                                ) { dialog, which ->
                                    val type = FileUtil.getMIMEType(localPath)
                                    val intent =
                                        FileUtil.getUriIntent(
                                            this@FileDownloadActivity,
                                            type,
                                            File(localPath)
                                        )
                                    startActivity(intent)
                                    dialog.dismiss()
                                }
                                // Cancelling dismisses the dialog and also closes the activity.
                                setNegativeButton("取消",
                                    DialogInterface.OnClickListener { dialog, which ->
                                        dialog.dismiss()
                                        finish()
                                    })
                            }
                        val alertDialog = alertDialogBuilder.create()
                        alertDialog.show()
                    }

                    override fun onProgress(progress: Int, total: Int) {
                        // Long arithmetic gives a 0–100 percentage, e.g. 512 of 2048 bytes
                        // gives 25; a total of 0 would throw.
                        findViewById<NumberProgressBar>(R.id.mFileProgressBar)?.progress =
                            (progress.toLong() * 100 / total).toInt()
                    }

                    // On failure the progress bar is hidden and the button shown again so the
                    // download can be retried.
                    override fun onFailed(exception: Exception) {
                        findViewById<NumberProgressBar>(R.id.mFileProgressBar).visibility =
                            View.INVISIBLE
                        findViewById<Button>(R.id.mFileDownloadButton).visibility = View.VISIBLE
                        showToast("下载文件失败！")
                    }
                }
            )

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a started download when the screen is destroyed; the call comes after
        // super.onDestroy.
        mStartDownload?.onStop()
    }

    /**
     * File(fileName).name keeps only the last path segment, so a fileName of "docs/a.pdf" becomes
     * "a.pdf"; it is appended to getExternalPath() with no separator added.
     */
    private fun downloadFilePath(): String =
        "${StorageEngine.getExternalPath()}${File(fileName).name}"

}
