/*
 * Reuses the group-member deletion screen as a picker: caller-supplied user ids are loaded, and
 * the chosen ids are returned as the activity result.
 */
package com.velvavo.eamp.ui.activity.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.meltano.eamp.contact.config.ChooseContactConfig
import com.meltano.eamp.im.ui.activity.DeleteGroupMembersActivity

class DeleteMembersActivity : DeleteGroupMembersActivity() {
    private var userIds = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        mTitleText = intent.getStringExtra("title") ?: "选择用户"
        mSubTitleText = intent.getStringExtra("subtitle") ?: "请选择用户"
        userIds.addAll(intent.getStringArrayListExtra("userIds") ?: arrayListOf())
        // Extras are read first so titles and ids are set before the base setup runs.
        super.onCreate(savedInstanceState)
    }

    override fun getGroupMember() {
        // With no ids, nothing is loaded.
        if (userIds.isNotEmpty()) {
            showProgress(true)
            mModel.getUserDetail(userIds)
        }
    }

    override fun deleteGroupMember() {
        // The selection comes from the shared ChooseContactConfig map.
        val groupMemberList = ChooseContactConfig.chooseOrderContact.values.toMutableList()
        if (groupMemberList.isEmpty()) {
            showToast("请至少选择一个用户")
        } else {
            Intent().apply {
                putExtra("bundle", Bundle().apply {
                    // A null emp_id becomes an empty string, keeping one entry per selected
                    // contact.
                    putStringArrayList("userIds", ArrayList(groupMemberList.map { it.emp_id ?: "" }))
                })
                setResult(Activity.RESULT_OK, this)
            }.also {
                finish()
            }
        }
    }
}
