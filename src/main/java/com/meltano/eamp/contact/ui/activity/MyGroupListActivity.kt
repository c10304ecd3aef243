/*
 * Hosts a MyGroupFragment that lists the user's groups, configures it from intent extras and
 * relays its results. The fragment comes from EampContactSDK.mGroupFragment when the activity is
 * constructed. It gets its flags in initView and is then placed in main_content. The title bar's
 * right button asks it to create a group.
 */
package com.meltano.eamp.contact.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.meltano.eamp.contact.R
import com.meltano.eamp.contact.config.EampContactSDK
import com.meltano.eamp.contact.ui.fragment.MyGroupFragment
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.bind.BaseViewModel

/**
 * 我的群聊
 */
open class MyGroupListActivity : BaseActivity<BaseViewModel>() {

    private val mGroupFragment: MyGroupFragment  //创建一个fragment 用来展示该Activity

    /**
     * Built in the initializer so the non-null field exists before initView sets its flags.
     */
    init {
        mGroupFragment = EampContactSDK.mGroupFragment.newInstance()
    }

    val mModel: BaseViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_list)
        setViewModel(mModel)
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText(resources.getString(R.string.contact_group_title))  //设置标题
        mGroupFragment.isChooseGroup = intent.getBooleanExtra("IS_CHOOSE_GROUP", false)
        mGroupFragment.isChooseModel = intent.getBooleanExtra("isChooseMode", false)
        val mSearchContent = intent.getStringExtra("str")
        // Any "str" extra, even an empty one, turns on search mode.
        mGroupFragment.isSearchModel = mSearchContent != null // 如果mSearchContent为null设置为false，否则为true
        mGroupFragment.mSearchContent = mSearchContent //将mSearchContent传入Fragment
        // The create button appears only outside search mode.
        if (!mGroupFragment.isSearchModel) {
            mTitleBar?.setRightBtnText(resources.getString(R.string.contact_group_create))
        }
        val ft = supportFragmentManager.beginTransaction()//启动fragment
        ft.replace(R.id.main_content, mGroupFragment)
        ft.commit()
    }



    /**
     * 把群组返回给父页面
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passed on so the fragment sees every result this activity receives.
        mGroupFragment.onActivityResult(requestCode, resultCode, data)
        if (MyGroupFragment.REQUEST_CODE_CHOOSE_GROUP == requestCode) {
            // resultCode is not checked: any result for this request is returned as RESULT_OK with
            // the same data.
            setResult(Activity.RESULT_OK, data)
        }
    }

    /**
     * 创建群
     */
    override fun onRightButtonClicked() {
        mGroupFragment.createGroup()
    }

}
