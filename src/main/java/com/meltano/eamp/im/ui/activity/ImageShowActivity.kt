/*
 * Shows a single image under a title taken from the "title" extra, falling back to "图片详情".
 */
package com.meltano.eamp.im.ui.activity

import android.os.Bundle

import androidx.activity.viewModels

import com.meltano.eamp.im.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.bind.BaseViewModel

import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.base.utils.StrUtils

import kotlinx.android.synthetic.main.activity_image_show.*

class ImageShowActivity : BaseActivity<BaseViewModel>() {

    val mModel by viewModels<BaseViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_show, this, BaseViewModel::class.java)

    }

    override fun initView() {
        mTitleBar?.setLeftTitleText(intent.getStringExtra("title")?:"图片详情")
        val url: String? = intent.getStringExtra("fileUrl")
        val local: String? = intent.getStringExtra("local")
        // A non-blank "local" path takes priority over "fileUrl", and empty_photo is passed along
        // with the image source.
        GlideUtil.getInstance().loadImage(this, if (!StrUtils.isBlank(local)) {local} else {url}, mShowImageView, R.drawable.empty_photo)
    }


}
