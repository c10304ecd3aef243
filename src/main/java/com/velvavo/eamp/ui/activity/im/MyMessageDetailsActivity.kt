/*
 * Extends the message details screen in two ways: it detects QR codes in picture messages, and it
 * opens card messages in the in-app web screen. Both picture handlers start a worker thread. There
 * they download the image through GlideUtil, block on the returned future, and pass the file path
 * to zxing's CodeUtils.analyzeBitmap. UI work from the decode callbacks is posted with
 * runOnUiThread. Card clicks read the first attachment's links, and every other message type goes
 * to the base class.
 */
package com.velvavo.eamp.ui.activity.im

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.ui.activity.MessageDetailsActivity
import com.velvavo.eamp.ui.activity.webview.EampWebActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.base.utils.StrUtils
import java.util.concurrent.ExecutionException

/**
 *  @ Description: 我的消息详情
 */

class MyMessageDetailsActivity : MessageDetailsActivity() {
    /**
     * Builds the long-press menu only after trying to decode. The fourth option, QR recognition,
     * is offered only when the image really contains a readable code.
     */
    override fun dealOnLongClickPicMessage(imageUrl: String?, message: Message) {
        Thread {
            val bitmapFutureTarget = GlideUtil.getInstance().downloadFile(this, imageUrl)
            try {
                // The get() call blocks until the download finishes, which is why this runs off
                // the main thread. Interrupted or failed downloads are only printed.
                val file = bitmapFutureTarget.get()
                val path = file.absolutePath
                CodeUtils.analyzeBitmap(path, object : CodeUtils.AnalyzeCallback {
                    override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
                        // Posted with runOnUiThread so the dialog is shown on the main thread,
                        // whichever thread delivers the callback.
                        runOnUiThread { showLongClickDialog(arrayOf<CharSequence>("转发", "转发到群聊", "保存图片到手机相册", "识别图片中二维码"), message) }
                    }

                    override fun onAnalyzeFailed() {
                        runOnUiThread { showLongClickDialog(arrayOf<CharSequence>("转发", "转发到群聊", "保存图片到手机相册"), message) }
                    }
                })
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
        }.start()
    }

    override fun dealAfterScanImageResult(imageUrl: String?) {
        // The progress indicator is hidden again on success, on decode failure and in both caught
        // exception branches.
        showProgress(true, "二维码解析中...")
        Thread {
            val bitmapFutureTarget = GlideUtil.getInstance().downloadFile(this, imageUrl)
            try {
                val file = bitmapFutureTarget.get()
                val path = file.absolutePath
                CodeUtils.analyzeBitmap(path, object : CodeUtils.AnalyzeCallback {
                    override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
                        runOnUiThread {
                            showProgress(false)
                            StrUtils.UrlPage(result)
                            StrUtils.URLRequest(result)
                            // Only decoded text starting with "http" (https included) opens the
                            // web screen. Any other text just dismisses the progress indicator.
                            if (result.startsWith("http")) {
                                val intent = Intent()
                                intent.setClass(this@MyMessageDetailsActivity, EampWebActivity::class.java)
                                intent.putExtra("url", StrUtils.o2s(result))
                                startActivity(intent)
                            }
                        }
                    }

                    override fun onAnalyzeFailed() {
                        runOnUiThread {
                            showProgress(false)
                            showToast("解析二维码失败")
                        }
                    }
                })
            } catch (e: InterruptedException) {
                e.printStackTrace()
                runOnUiThread { showProgress(false); showToast("解析二维码失败") }
            } catch (e: ExecutionException) {
                e.printStackTrace()
                runOnUiThread { showProgress(false); showToast("解析二维码失败") }
            }
        }.start()
    }

    override fun onChatItemClick(message: Message) {
        if ("card" == message.messageType) {
            // Assumes a card has at least one attachment map. The "title_link_mobile" value is
            // preferred. When it is empty, for example "", the "title_link" value is used instead.
            val attachments = message.getValue("attachments") as List<*>?
            var urlAt = StrUtils.o2s((attachments!![0] as Map<*, *>?)!!["title_link_mobile"])
            val urlNo = StrUtils.o2s((attachments!![0] as Map<*, *>?)!!["title_link"])
            if (TextUtils.isEmpty(urlAt)) {
                urlAt = urlNo
            }
            // Links that do not start with "http" are ignored, and nothing opens.
            if (urlAt.startsWith("http")) {
                val intent = Intent()
                intent.setClass(this, EampWebActivity::class.java)
                intent.putExtra("url", urlAt)
                startActivity(intent)
            }
        } else {
            super.onChatItemClick(message)
        }
    }
}
