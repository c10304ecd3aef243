/*
 * Shows the outcome of a feedback submission. onCreate inflates the result layout and, when the
 * "type" boolean extra is false, switches the icon, status text, message and button label to the
 * failure variant. initView sets the title and wires the button.
 */
package com.velvavo.eamp.ui.activity.setting

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.viewmodel.FeedBackViewModel

class FeedBackResultActivity:BaseActivity<FeedBackViewModel>() {
    private val mModel: FeedBackViewModel by viewModels()

    override fun initView() {
        mTitleBar?.setLeftTitleText("意见反馈")

        // Even when relabelled "重新反馈", the button only finishes this activity.
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
           finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_feed_back_result)

        // A missing extra reads as true, so only an explicit false selects the failure variant.
        var type = intent.getBooleanExtra("type",true);
        if(!type){//提交失败
            findViewById<ImageView>(R.id.feedHead).setBackgroundResource(R.drawable.ic_feed_back_faild);

            findViewById<TextView>(R.id.feedBackStatus).text = "提交失败";
            findViewById<TextView>(R.id.feedBackContent).text = "您的提交没有成功，可重新发起反馈，我们会尽快发现问题并处理。";

            findViewById<Button>(R.id.btnSubmit).text = "重新反馈";

        }

        setViewModel(mModel)
    }

}
