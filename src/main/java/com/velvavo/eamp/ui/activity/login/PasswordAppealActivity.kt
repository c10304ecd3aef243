/*
 * Collects a password appeal: a phone number for an SMS code, the code, the applicant's name, a
 * student number, an ID or passport number, and two uploaded photos. These are passed to the
 * shared view model for submission. Photos come from ImageChoose, are compressed with Luban on a
 * background thread and are uploaded through setupRemoteHead. The resulting URL comes back through
 * mUploadSuccess, where isId decides which slot it fills. A successful SMS send starts a 60-second
 * countdown on the verify button, and a successful appeal shows a dialog whose confirm button
 * closes the screen.
 */
package com.velvavo.eamp.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.GlideUtil
import com.velvavo.eamp.base.util.ImageChoose
import com.velvavo.eamp.base.view.WheelView
import com.velvavo.eamp.viewmodel.AllViewModel

import core.eamp.cc.base.engine.DE

import java.io.File
import java.util.Locale

import kotlin.concurrent.thread

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class PasswordAppealActivity : BaseActivity<AllViewModel>() {
    /**
     * Built in onCreate; the click handlers and onActivityResult reach it through safe calls.
     */
    var mImageChoose: ImageChoose? = null

    val mModel: AllViewModel by viewModels()
    /**
     * Set by the image view tapped last (true for img_id, false for img_id2) and read only when an
     * upload URL arrives, so it routes results asynchronously.
     */
    private var isId = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_password_appeal)
        setViewModel(mModel)
        mImageChoose = ImageChoose(this, object :
            ImageChoose.OnFileChooseListener {
            override fun onFileChoose(file: File) {
                // compress the chosen image (GIFs are skipped) before uploading it
                thread {
                    // Luban writes compressed copies into this app-specific folder, and mkdirs
                    // also creates missing parents; the !! throws if getExternalFilesDir returns
                    // null.
                    val targetDir = "${getExternalFilesDir(null)!!.absolutePath}/EAMP/luban/"
                    val dir = File(targetDir)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    val list: ArrayList<String> = ArrayList()
                    list.add(file.absolutePath ?: "")
                    // ignoreBy(100) leaves files under 100 KB uncompressed, and the filter
                    // excludes empty paths and any path ending in ".gif" in any letter case.
                    Luban.with(this@PasswordAppealActivity)
                        .load(list)
                        .ignoreBy(100)
                        .setTargetDir(targetDir)
                        .filter { path ->
                            !(TextUtils.isEmpty(path) || path.lowercase(Locale.getDefault())
                                .endsWith(".gif"))
                        }
                        .setCompressListener(object : OnCompressListener {
                            override fun onStart() {

                            }

                            // Uploads the compressed file for the current user; the URL is
                            // delivered to the mUploadSuccess observer in initData.
                            override fun onSuccess(file: File?) {
                                mModel.setupRemoteHead(file?.absolutePath ?: "", DE.getUserId())
                            }

                            override fun onError(e: Throwable?) {

                            }
                        }).launch()
                }
            }

        }, true)
    }

    override fun initView() {
        super.initView()
        mTitleBar?.setLeftTitleText("密码申诉", true)
        // Requests an SMS code; countDown makes this view unclickable until its timer finishes.
        findViewById<TextView>(R.id.tv_verify_text).setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                verifyAction()
            }

        })
        findViewById<Button>(R.id.btn_sub1).setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                doneAction()
            }
        })
        findViewById<ImageView>(R.id.img_id).setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                // The flag is set before the dialog opens, so the upload that follows is later
                // matched to img_id.
                isId = true
                DialogUtils.showChooseDataNoConformDialog(this@PasswordAppealActivity, arrayOf<CharSequence>("拍照", "从相册中选取"), null, "修改头像",
                    WheelView.OnWheelViewListener { selectedIndex, _, _ ->
                        if (selectedIndex == 0) {
                            // Index 0 opens the camera and index 1 the gallery; any other index
                            // does nothing.
                            mImageChoose?.openCameraCapture()
                        } else if (selectedIndex == 1) {
                            mImageChoose?.requestImageCapture()
                        }
                    })
            }

        })
        findViewById<ImageView>(R.id.img_id2).setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                // Same flow as img_id, but the resulting URL is routed to cardUrl and img_id2.
                isId = false
                DialogUtils.showChooseDataNoConformDialog(this@PasswordAppealActivity, arrayOf<CharSequence>("拍照", "从相册中选取"), null, "修改头像",
                    WheelView.OnWheelViewListener { selectedIndex, _, _ ->
                        if (selectedIndex == 0) {
                            mImageChoose?.openCameraCapture()
                        } else if (selectedIndex == 1) {
                            mImageChoose?.requestImageCapture()
                        }
                    })
            }

        })
    }

    override fun initData() {
        super.initData()
        mModel.mUploadSuccess.observe(this) {
            // Empty results are ignored, so the previous URL and image stay. Example: tap img_id2,
            // pick a photo, and the upload URL lands in cardUrl and is shown in img_id2.
            if (it.isNotEmpty()) {
                if (isId) {
                    idUrl = it
                    GlideUtil.getInstance().loadImage(this, it, findViewById<ImageView>(R.id.img_id))
                } else {
                    cardUrl = it
                    GlideUtil.getInstance().loadImage(this, it, findViewById<ImageView>(R.id.img_id2))
                }
            }
        }
        mModel.mSendSmsSuccess.observe(this) {
            // Only true starts the countdown; false leaves the verify button clickable.
            if (it) {
                countDown()
            }
        }
        mModel.mAppealSuccess.observe(this) {
            if (it) {
                // Confirm finishes the activity, while cancel only dismisses the dialog and keeps
                // the form open.
                AlertDialog.Builder(this, R.style.CommDialog).apply {
                    setTitle("密码申诉成功")
                    setMessage("密码申诉已成功，请您耐心等待!")
                    setPositiveButton("确定"
                    ) { _, _ -> finish() }
                    setNegativeButton("取消"
                    ) { dialog, _ -> dialog.dismiss() }
                }.create().apply {
                    // getButton returns null until the dialog is shown, so the negative button is
                    // recoloured after show().
                    show()
                }.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.common_text_gray
                    )
                )
            }
        }
    }

    /**
     * URLs of the two uploaded photos; doneAction refuses to submit unless both are non-empty.
     */
    private var idUrl = ""
    private var cardUrl = ""
    private fun verifyAction() {
        val phone = findViewById<EditText>(R.id.et_InputPhone1).text.toString().trim()
        // Only the length is checked: any trimmed 11-character text triggers sendSmsCode, and 10
        // or 12 characters show the toast.
        if (phone.length != 11) {
            showToast("请输入正确的手机号码")
        } else {
            mModel.sendSmsCode(phone)
        }
    }

    private fun doneAction() {
        val messageWord = findViewById<EditText>(R.id.et_message_word1).text.toString().trim()
        // Both empty text and the literal text "null" count as missing.
        if (messageWord.isEmpty() || messageWord == "null") {
            showToast("请输入短信验证码")
            return
        }
        val appealName = findViewById<EditText>(R.id.et_appeal_name).text.toString().trim()
        if (appealName.isEmpty() || appealName == "null") {
            showToast("请输入申请人姓名")
            return
        }
        val studentNum = findViewById<EditText>(R.id.et_student_num).text.toString().trim()
        if (studentNum.isEmpty() || studentNum == "null") {
            showToast("请输入学工号")
            return
        }
        val idNum = findViewById<EditText>(R.id.et_id_num).text.toString().trim()
        if (idNum.isEmpty() || idNum == "null") {
            showToast("请输入身份证/护照号")
            return
        }
        // Fields are checked in a fixed order, and only the first missing one is reported before
        // returning.
        if (idUrl.isEmpty() || cardUrl.isEmpty()) {
            showToast("请上传自拍身份证/护照")
            return
        }
        // The phone is read again at submit time; the 11-character check exists only in
        // verifyAction.
        val phone = findViewById<EditText>(R.id.et_InputPhone1).text.toString().trim()
        mModel.submitAppealParams(studentNum, appealName, idUrl, phone, cardUrl, messageWord, idNum)
    }

    /**
     * The timer runs 60000 ms with 1000 ms ticks. onTick floors to whole seconds, so 59500 ms
     * shows "59秒". onFinish restores the label and clickability.
     */
    private fun countDown() {
        val textView = findViewById<TextView>(R.id.tv_verify_text)
        textView.isClickable = false
        object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_verify_text).text =
                    (millisUntilFinished / 1000).toString() + "秒"
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tv_verify_text).text =
                    "获取短信码"
                findViewById<TextView>(R.id.tv_verify_text).isClickable = true
            }
        }.start()
    }

    /**
     * Camera and gallery results must be forwarded here for ImageChoose to reach onFileChoose.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mImageChoose?.onActivityResult(requestCode, resultCode, data)
    }
}
