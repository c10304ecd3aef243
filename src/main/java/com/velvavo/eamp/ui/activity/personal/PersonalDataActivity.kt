/*
 * Shows the signed-in user's profile as read-only text: initView requests the info for
 * DE.getUserId() and turns on progress, and the mUserInfo observer from initData turns it off and
 * fills the labels from the returned map.
 */
package com.velvavo.eamp.ui.activity.personal

import android.os.Bundle
import android.widget.TextView

import androidx.activity.viewModels

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.viewmodel.AllViewModel

import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.StrUtils

class PersonalDataActivity: BaseActivity<AllViewModel>() {
    private val mModel by viewModels<AllViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_data)
        setViewModel(mModel)
    }

    override fun initView() {
        super.initView()
        mTitleBar?.setLeftTitleText("个人资料",true)
        mModel.getUserInfo(DE.getUserId())
        showProgress(true)
    }

    override fun initData() {
        super.initData()
        mModel.mUserInfo.observe(this) { map ->
            showProgress(false)
            // A null map leaves every label at its layout default.
            if (map != null) {
                findViewById<TextView>(R.id.tv_name).text = StrUtils.o2s(map["name"])
                // Only the value "1" shows 男; any other result of o2s shows 女.
                if (StrUtils.o2s(map["sex"]).equals("1")) {
                    findViewById<TextView>(R.id.tv_sex).text = "男"
                } else {
                    findViewById<TextView>(R.id.tv_sex).text = "女"
                }
                findViewById<TextView>(R.id.tv_workNo).text = StrUtils.o2s(map["xgno"])
                findViewById<TextView>(R.id.tv_phone).text = StrUtils.o2s(map["phone"])
                findViewById<TextView>(R.id.tv_email).text = StrUtils.o2s(map["email"])
            }
        }
    }
}
