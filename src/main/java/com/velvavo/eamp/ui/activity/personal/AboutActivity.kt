/*
 * Shows the app version and a sharing QR code image. initView shows the progress indicator and
 * requests the QR code, while initData observes the result, hides the progress on any emission,
 * and loads the image from its URL.
 */
package com.velvavo.eamp.ui.activity.personal

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.AppUtil
import com.velvavo.eamp.viewmodel.AllViewModel
import core.eamp.cc.base.utils.GlideUtil

class AboutActivity : BaseActivity<AllViewModel>() {

    private val mModel: AllViewModel by viewModels<AllViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_about)
        setViewModel(mModel)
    }

    override fun initView() {
        super.initView()
        showProgress(true)
        mTitleBar?.setLeftTitleText("示例学院",true)
        mModel.getQrCodeForShare()

        // The version name gets a V prefix, so 1.2.0 is shown as V1.2.0.
        var appVersion = "V" + AppUtil.getVersionName(this)
        findViewById<TextView>(R.id.about_version_text).text = appVersion
    }

    override fun initData() {
        super.initData()
        mModel.mQrcodeInfo.observe(this, Observer {
            showProgress(false)
            // A null result only hides the progress and leaves the image unset.
            if (it != null) {
                // The value must be present under qrCodeUrl and be a String, or the cast throws.
                val url = it["qrCodeUrl"] as String
                GlideUtil.getInstance().loadImage(this, url, findViewById<ImageView>(R.id.qcode), core.eamp.cc.net.R.drawable.ic_launcher)
            }
        })
    }
}
