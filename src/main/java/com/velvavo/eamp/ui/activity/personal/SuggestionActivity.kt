/*
 * A feedback screen where the user picks a feedback type, types some text and submits it through
 * the view model. The two radio groups behave as one set of choices: checking a button in one
 * group clears the other group, and the handler stores a matching type code and name. The submit
 * button sends the text, the type, a terminal id and the version string to `submitSuggestion`.
 * Each value emitted by `mSuggest` opens a success dialog.
 */
package com.velvavo.eamp.ui.activity.personal

import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.AppUtil
import com.velvavo.eamp.viewmodel.AllViewModel
import core.eamp.cc.base.uuid.UUIDFactory

class SuggestionActivity : BaseActivity<AllViewModel>() {

    private val mModel: AllViewModel by viewModels()

    /**
     * This default matches `rb_other`, so a submit with no button touched still sends code "5"
     * with the name "其他".
     */
    private var feedbackTypeCode:String?="5"//反馈类别code
    private var feedbackTypeName:String?="其他"//反馈类别name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggestion)
        setViewModel(mModel)
    }

    override fun initView() {
        super.initView()
        mTitleBar?.setLeftTitleText("意见反馈",true)

        // `clearCheck` on the other group calls that group's listener with -1. Neither `when`
        // handles -1, so the code and name just set here stay in place.
        findViewById<RadioGroup>(R.id.rg_1).setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, i ->
            when(i){
                R.id.rb_function->{
                    findViewById<RadioGroup>(R.id.rg_2).clearCheck()
                    feedbackTypeCode="3"
                    feedbackTypeName="功能服务"
                }
                R.id.rb_interface->{
                    findViewById<RadioGroup>(R.id.rg_2).clearCheck()
                    feedbackTypeCode="1"
                    feedbackTypeName="界面美观"
                }
                R.id.rb_operate->{
                    findViewById<RadioGroup>(R.id.rg_2).clearCheck()
                    feedbackTypeCode="2"
                    feedbackTypeName="操作体验"
                }
            }
        })
        findViewById<RadioGroup>(R.id.rg_2).setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, i ->
            when(i){
                R.id.rb_other->{
                    findViewById<RadioGroup>(R.id.rg_1).clearCheck()
                    feedbackTypeCode="5"
                    feedbackTypeName="其他"
                }
                R.id.rb_system->{
                    findViewById<RadioGroup>(R.id.rg_1).clearCheck()
                    feedbackTypeCode="4"
                    feedbackTypeName="系统错误"
                }
            }
        })

        // Both values are computed once, when the view is set up, and reused by every submit. For
        // example, a version name of "2.1" gives "V2.1".
        val terminalId = UUIDFactory.generateUUIDbyJava(this, Environment.getExternalStorageState())
        val appVersion="V"+AppUtil.getVersionName(this)
        //提交
        findViewById<Button>(R.id.btn_sub).setOnClickListener{
            val feedbackContent=findViewById<EditText>(R.id.tv_FeedbackContent).text.toString()
            // Focus is removed from the input only when the content is sent.
            if(feedbackContent.isNotEmpty()) {
                findViewById<EditText>(R.id.tv_FeedbackContent).isFocusable=false
                // If `UUIDFactory` returned null, `terminalId!!` throws here. The type fields are
                // only ever assigned non-null strings.
                mModel.submitSuggestion(terminalId!!,appVersion,feedbackContent,feedbackTypeCode!!,feedbackTypeName!!)
            } else
                showToast("请输入反馈内容")
        }
    }

    override fun initData() {
        super.initData()
        // Pressing "确定" closes the screen. Pressing "重试" only dismisses the dialog and leaves the
        // screen open.
        mModel.mSuggest.observe(this, Observer {
            var builder = AlertDialog.Builder(this, core.eamp.cc.net.R.style.CommDialog)
            builder.setTitle("反馈成功")
            builder.setMessage("意见反馈成功！")
            builder.setPositiveButton("确定") { dialog, which ->
                finish()
            }
            builder.setNegativeButton("重试") { dialog, which ->
                dialog.dismiss()
            }

            // 创建对话框
            var dialog = builder.create()
            dialog.show()  // 注意在创建按钮后，将构造提示框show出来。
            // `getButton` is called after `show()`, because the dialog's buttons are only
            // available once it has been shown.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(
                    this,
                    core.eamp.cc.net.R.color.common_text_gray
                )
            )
        })
    }
}
