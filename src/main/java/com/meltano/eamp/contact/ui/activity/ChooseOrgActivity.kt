/*
 * Hosts an OrgFragment for browsing organizations. In choose mode it adds a "完成" button and
 * returns the chosen contacts to the caller. Selected contacts are read from the shared
 * ChooseContactConfig.chooseOrderContact map, not from the fragment. setSelectedResult copies that
 * map's values into selectedContacts and sets them as the "data" extra with RESULT_OK, both when
 * completion is tapped and when back is pressed.
 */
package com.meltano.eamp.contact.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.meltano.eamp.contact.R
import com.meltano.eamp.contact.config.ChooseContactConfig
import com.meltano.eamp.contact.ui.fragment.OrgFragment
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.view.TitleBar

/**
 * 选择组织界面
 */
class ChooseOrgActivity : BaseActivity<BaseViewModel>() {

    private var isChooseMode: Boolean = false
    private var chooseType = ""

    //已选择的人员或者群组id
    private val selecedIds: List<String> = arrayListOf()

    //已选择的联系人列表
    private val selectedContacts = arrayListOf<Contact>()

    private var intentTopOrgId: String? = null

    private var topOrgName: String? = null

    /**
     * This model is handed to the base class through setViewModel in onCreate.
     */
    private val mModel: BaseViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_org)
        setViewModel(mModel)
    }

    override fun initData() {
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    override fun initView() {

        val mOrgFragment = OrgFragment()

        supportFragmentManager.beginTransaction().replace(R.id.sub_contact_content, mOrgFragment).commit()

        isChooseMode = intent.getBooleanExtra("isChooseMode", false)

        // The flag is set on the fragment instance directly. commit only schedules the
        // transaction, so this assignment comes before the fragment is attached.
        mOrgFragment.isChoose = isChooseMode

        chooseType = intent.getStringExtra("chooseType") ?: ""

        intentTopOrgId = intent.getStringExtra("topOrgId")
        topOrgName = intent.getStringExtra("topOrgName")

        if (isChooseMode) {
            mTitleBar?.setRightBtnText("完成")
            // The listener is installed only in choose mode. Completion sets the result first and
            // then finishes through onBackButtonClicked.
            mTitleBar?.setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickedListener {
                override fun onRightButtonClicked() {
                    setSelectedResult()
                    onBackButtonClicked()
                }

                override fun onBackButtonClicked() {
                    finish()
                }
            })
        }

        if (isChooseMode) {
            mTitleBar?.setLeftTitleText("从其他单位选择")
        } else {
            mTitleBar?.setLeftTitleText("组织")
        }

    }

    /**
     * The result is set whether or not the screen is in choose mode.
     */
    override fun onBackPressed() {
        // The result has to be set before super.onBackPressed finishes, otherwise it is not delivered
        setSelectedResult()
        super.onBackPressed()
    }

    /**
     * 选择完成的数据回传
     */
    private fun setSelectedResult() {
        val intent = Intent()
        // Clearing first keeps repeated calls from duplicating entries, for example completion
        // followed by a back press.
        selectedContacts.clear()
        selectedContacts.addAll(ChooseContactConfig.chooseOrderContact.values.toList())
        intent.putExtra("data", selectedContacts)
        setResult(RESULT_OK, intent)
    }


}
