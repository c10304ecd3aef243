/*
 * Shows the signed-in user's profile from the LoginUser record stored for DE.getUserId() and lets
 * the user replace the avatar. Tapping the head row opens a two-option dialog that hands off to
 * ImageChoose for camera or gallery. The chosen file is compressed with Luban on a background
 * thread and passed to LoginViewModel.setupRemoteHead. When mHeadSuccess emits, the stored record
 * is updated and the avatar is redrawn. onActivityResult forwards results to ImageChoose, which
 * onCreate creates.
 */
package com.velvavo.eamp.ui.activity.setting

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper
import com.meltano.eamp.db.contact.entity.LoginUser
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.ImageChoose
import com.velvavo.eamp.base.view.WheelView
import com.velvavo.eamp.ui.views.RoundImageView
import com.velvavo.eamp.viewmodel.LoginViewModel
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.base.utils.StrUtils
import java.io.File
import kotlin.concurrent.thread
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class LoginUserDetailInfoActivity : BaseActivity<LoginViewModel>() {
    var updateHeadImg: String? = null
    /**
     * Assigned in onCreate. It stays null until then, which is why the dialog and onActivityResult
     * call it with ?.
     */
    private var mImageChoose: ImageChoose? = null
    val mModel: LoginViewModel by viewModels()
    override fun initView() {
        mTitleBar?.setLeftTitleText("个人信息")

    }

    override fun initData() {
        // A stored record for the current user id is required; the !! on the next line throws if
        // there is none.
        val loginBean: LoginUser? = LoginUserHelper.getLoginUser(DE.getUserId())
        loadHead(loginBean!!)
        val mNameTextView: TextView = findViewById(R.id.mNameTextView)
        mNameTextView.text = loginBean!!.userName
        val mPhoneTextView: TextView = findViewById(R.id.mPhoneTextView)
        val phone = DE.getGlobalVar("phone")
        // A missing "phone" global shows as empty text.
        mPhoneTextView.text = if (phone == null) "" else phone
        val mWorkNumTextView: TextView = findViewById(R.id.mWorkNumTextView)
        // workno and email come from the record's generic value map and are turned into text by
        // StrUtils.o2s.
        mWorkNumTextView.text = StrUtils.o2s(loginBean!!.getValue("workno"))
        val mEmailTextView: TextView = findViewById(R.id.mEmailTextView)
        mEmailTextView.text = StrUtils.o2s(loginBean!!.getValue("email"))

        val mChangeHeadLayout: LinearLayout = findViewById(R.id.mChangeHeadLayout)
        mChangeHeadLayout.setOnClickListener {
            DialogUtils.showChooseDataNoConformDialog(
                this@LoginUserDetailInfoActivity,
                arrayOf<CharSequence>("拍照", "从相册中选取"),
                null,
                "修改头像",
                object : WheelView.OnWheelViewListener {
                    override fun onSelected(i: Int, s: String?, view: WheelView?) {
                        // Indices follow the option array: 0 is the camera entry, 1 the album
                        // entry, and any other index does nothing.
                        when (i) {
                            0 -> {
                                mImageChoose?.openCameraCapture()
                            }
                            1 -> {
                                mImageChoose?.requestImageCapture()
                            }
                        }
                    }
                })
        }
        // Each emitted head address is written into the loginBean captured above and saved with
        // initLoginBean. The avatar is then reloaded, so the shown image matches the saved record.
        mModel.mHeadSuccess.observe(this, Observer {
            loginBean.headImg = it
            LoginUserHelper.initLoginBean(loginBean)
            loadHead(loginBean)
        })

    }

    /**
     * Fills the sex label and picks the default avatar handed to GlideUtil. A sex code of "2"
     * gives 女 and the female default. "1" gives 男 and any other code gives 未知; both keep the male
     * default. A null value also shows 未知.
     */
    private fun loadHead(loginBean: LoginUser) {
        var mDefaultHead = R.drawable.ic_head_default_man
        val mHeadImageView: RoundImageView = findViewById(R.id.mHeadImageView)
        val mSexTextView: TextView = findViewById(R.id.mSexTextView)
        var sex = StrUtils.o2s(loginBean.getValue("sex"))
        sex?.run {
            when (sex) {
                "1" -> {
                    mSexTextView.text = "男"
                }
                "2" -> {
                    mSexTextView.text = "女"
                    mDefaultHead = R.drawable.ic_head_default_women
                }
                else -> {
                    mSexTextView.text = "未知"
                }
            }
        } ?: run {
            mSexTextView.text = "未知"
        }
        GlideUtil.getInstance().loadImage(this@LoginUserDetailInfoActivity, loginBean.headImg, mHeadImageView, mDefaultHead)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTakePhoto()
        setContentView(R.layout.activity_login_detail)
        setViewModel(mModel)

        mImageChoose = ImageChoose(this, object : ImageChoose.OnFileChooseListener {
                    override fun onFileChoose(file: File) {
                        var path = file.absolutePath
                            // Compression and directory creation run on a new thread, off the main
                            // thread.
                            thread() {
                                // The output folder sits under the app's external files directory
                                // and is created on first use.
                                val targetDir = getExternalFilesDir(null)!!.absolutePath + "/EAMP/luban/"
                                var mFile = File(targetDir)
                                if (!mFile.exists()) {
                                    mFile.mkdirs()
                                }
                                val paths = arrayListOf<String>()
                                paths.add(path ?: "")
                                // ignoreBy(100) sets Luban's size threshold. The filter excludes
                                // empty paths and .gif files from compression.
                                Luban.with(this@LoginUserDetailInfoActivity).load(paths).ignoreBy(100).setTargetDir(targetDir
                                ).filter { path ->
                                    !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"))
                                }.setCompressListener(object : OnCompressListener {
                                    override fun onStart() {
                                    }

                                    // A null result becomes an empty path, which is still passed
                                    // to setupRemoteHead.
                                    override fun onSuccess(file: File?) {
                                        var path = file?.let {
                                            file?.absolutePath
                                        } ?: ""

                                        // The upload outcome returns through mHeadSuccess,
                                        // observed in initData.
                                        mModel.setupRemoteHead(path, DE.getUserId())
                                    }

                                    override fun onError(e: Throwable?) {
                                    }

                                }).launch()
                            }
                        }
                    },
                    true)

    }

    /**
     * ImageChoose gets the result before the base class, so camera and gallery results reach its
     * listener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mImageChoose?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

}
