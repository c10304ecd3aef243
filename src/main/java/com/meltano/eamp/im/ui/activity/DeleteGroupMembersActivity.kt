/*
 * Shows the members of one group session in a selectable list and removes the chosen ones through
 * IMViewModel. The session id comes from the launching intent. initData subscribes to the member
 * list and to the delete result before the first load. A successful delete resets the title and
 * reloads the list. The count shown in the title is computed from the adapter's list, while the
 * members sent for removal are read from the shared ChooseContactConfig.chooseOrderContact map.
 */
package com.meltano.eamp.im.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meltano.eamp.contact.config.ChooseContactConfig
import com.meltano.eamp.contact.ui.adapter.OrgUserAdapter
import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.R
import com.meltano.eamp.im.ui.viewmodel.IMViewModel
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener

open class DeleteGroupMembersActivity : BaseActivity<IMViewModel>() {

    private lateinit var sessionId: String

    protected val mModel by viewModels<IMViewModel>()
    private val mMemberList = arrayListOf<Contact>()
    private lateinit var mAdapter: OrgUserAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_group_members)
        // clearCheck is called before any member is shown, and again after a successful removal,
        // because deleteGroupMember reads its targets from this same shared object rather than
        // from mMemberList.
        ChooseContactConfig.clearCheck()
        setViewModel(mModel)
    }

    /**
     * These are protected and mutable so subclasses can replace them before initView applies them;
     * the click handler and the success path also fall back to mTitleText.
     */
    protected var mTitleText = "移除群成员"
    protected var mSubTitleText = "请选中要剔除的群成员"
    override fun initView() {
        sessionId = intent.getStringExtra("sessionId") ?: ""

        mTitleBar?.setLeftTitleText(mTitleText)

        val mSubTitle = findViewById<TextView>(R.id.mSubTitle)
        mSubTitle.text = mSubTitleText

        findViewById<FloatingActionButton>(R.id.mDeleteFab).apply {
            setOnClickListener(object : OnClickAvoidForceListener() {
                override fun onClickAvoidForce(v: View) {
                    deleteGroupMember()
                }
            })
        }

        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@DeleteGroupMembersActivity)
        }
        mAdapter = OrgUserAdapter(this, mMemberList)
        mAdapter.isChoose = true
        mRecyclerView.adapter = mAdapter

        mAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                // The count is recomputed from the whole list on every click; with two members
                // selected the title becomes mTitleText followed by "(2)", and with none it
                // returns to the plain title.
                val chooseOrderList = mMemberList.filter {
                    it.isSelected
                }
                if (chooseOrderList.isNotEmpty()) {
                    mTitleBar?.setLeftTitleText("$mTitleText(${chooseOrderList.size})")
                } else {
                    mTitleBar?.setLeftTitleText(mTitleText)
                }
            }

        })
    }

    override fun initData() {


        // The adapter was built over mMemberList itself, so the list is refilled in place rather
        // than replaced, and notifyDataSetChanged redraws it.
        mModel.groupMemberList.observe(this, {
            mMemberList.clear()
            mMemberList.addAll(it)
            mAdapter.notifyDataSetChanged()
        })
        mModel.mDeleteMemberSuccess.observe(this, {
            if (it) {
                showToast("踢出成员成功")
                ChooseContactConfig.clearCheck()
                mTitleBar?.setLeftTitleText(mTitleText)
                // This reloads through the model directly and skips getGroupMember's showProgress
                // call.
                mModel.getGroupMember(sessionId)

            } else {
                showToast("踢出失败，请重新操作")
            }
        })
        getGroupMember()
    }


    open fun getGroupMember() {
        showProgress(true)
        mModel.getGroupMember(sessionId)
    }

    /**
     * 执行踢除过程
     */
    open fun deleteGroupMember() {
        val mChooseOrgList =
            ChooseContactConfig.chooseOrderContact.values.toMutableList()

        // An empty selection never reaches the model; only a toast is shown.
        if (mChooseOrgList.isNotEmpty()) {
            mModel.deleteGroupMember(sessionId, mChooseOrgList)
        } else {
            showToast("请至少选择一个成员")
        }

    }

}
