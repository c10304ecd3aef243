/*
 * Downloads a PDF whole into memory on a background thread and shows it in pdfView. The toolbar
 * title and the file URL come from the intent; a blank URL stops after a toast, leaving the page
 * empty. The result is handed back to the UI thread, where the progress dialog is closed first so
 * it never stays up. A null result then means the download failed. onDestroy recycles pdfView.
 */
package com.velvavo.eamp.ui.activity.webview

import android.os.Bundle
import com.cc.mobile.teach.databinding.ActivityPdfBinding
import com.velvavo.eamp.base.util.ToastUtil
import core.eamp.cc.base.ui.basic.BaseActivity
import core.eamp.cc.base.utils.StrUtils
import java.net.URL

/**
 * PDF预览: 标题取 "title", 文件地址取 "pdfUrl"（网页 and_oc_pdf_preview 传入）
 */
class PDFViewerActivity : BaseActivity() {

    private lateinit var binding: ActivityPdfBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.createToolbar.title = StrUtils.o2s(intent.getStringExtra("title"))
        binding.createToolbar.setNavigationIcon(core.eamp.cc.net.R.drawable.arrow_nar)
        binding.createToolbar.setNavigationOnClickListener { finish() }

        val pdfUrl = StrUtils.o2s(intent.getStringExtra("pdfUrl"))
        if (StrUtils.isBlank(pdfUrl)) {
            ToastUtil.showToast("文件地址为空！")
            return
        }
        showProgress("文件加载中...")
        Thread {
            val bytes = try {
                URL(pdfUrl).openStream().use { it.readBytes() }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            runOnUiThread {
                closeProgress()
                // The screen may have been closed during the download; in that case nothing is
                // loaded into it.
                if (isFinishing) return@runOnUiThread
                if (bytes == null) {
                    ToastUtil.showToast("文件加载失败！")
                } else {
                    binding.pdfView.fromBytes(bytes)
                        .onError { ToastUtil.showToast("文件打开失败！") }
                        .load()
                }
            }
        }.start()
    }

    override fun onDestroy() {
        binding.pdfView.recycle()
        super.onDestroy()
    }
}
