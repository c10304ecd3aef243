/*
 * Lists the members of one group, loaded by the id in the "sessionId" extra, and lets the user
 * pick members when "isChooseMode" is set. Picks live in the shared
 * ChooseContactConfig.chooseOrderContact map, not in this class. Item clicks and the select-all
 * button change that map, and setFabState rereads it to choose the button's visibility and icon.
 * Both the back path and the confirm paths write the map's values and a status into the result
 * intent.
 */
package com.meltano.eamp.contact.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltano.eamp.contact.R
import com.meltano.eamp.contact.config.ChooseContactConfig
import com.meltano.eamp.contact.ui.adapter.OrgUserAdapter
import com.meltano.eamp.contact.ui.viewmodel.ContactViewModel
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.view.TitleBar
import core.eamp.cc.base.engine.DE
import kotlinx.android.synthetic.main.activity_group_member.*
import org.greenrobot.eventbus.EventBus

/**
 * 群成员选择界面。
 */
class GroupMemberActivity : BaseActivity<ContactViewModel>() {
    private var groupId: String? = null
    private lateinit var mAdapter: OrgUserAdapter
    private val mAllContacts = ArrayList<Contact>()
    private val selectedList = ArrayList<Contact>()
    /**
     * Holds the emp_pk_id of every member that is a user and is not the signed-in account
     * (DE.userId); these are the only entries the select-all button acts on.
     */
    private var allUserIds = ArrayList<String>()
    /**
     * Recomputed only in choose mode with a non-empty allUserIds; otherwise it keeps its last
     * value and still picks the fab icon.
     */
    private var isAllChoose = false  //fab是否全选
    /**
     * Sent back as the "status" extra: 0 by default, set to 1 by the title bar's right button
     * before leaving.
     */
    private var status: Int = 0
    private var isChooseMode = false  //是否多选
    val mModel: ContactViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_member)
        setViewModel(mModel)
    }

    /**
     * 确定--全部返回
     */
    override fun onRightButtonClicked() {
        selectedList.clear()
        // Selection is read from the shared map rather than the adapter, so anything already in
        // the map counts; an empty map shows a toast and the screen stays open.
        selectedList.addAll(ChooseContactConfig.chooseOrderContact.values.toList())
        if (selectedList.size <= 0) {
            showToast("没有选择成员")
        } else {
            // The same list goes to EventBus subscribers and, through setSelectedResult, into the
            // caller's result intent.
            EventBus.getDefault().post(selectedList)
            setSelectedResult()
            finish()
        }
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText(resources.getString(R.string.contact_group_member))
        mTitleBar?.setRightBtnText(resources.getString(R.string.contact_group_member_sure))
        mTitleBar?.setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickedListener {
            override fun onBackButtonClicked() {
                onBackPressed()
            }

            // This confirm path posts nothing to EventBus; it marks status 1 and leaves through
            // onBackPressed, which writes the result.
            override fun onRightButtonClicked() {
                status = 1
                onBackButtonClicked()
            }
        })
        isChooseMode = intent.getBooleanExtra("isChooseMode", false)
        if (groupId == null) {
            // A missing extra becomes an empty string, which the check below treats as no group.
            groupId = intent.getStringExtra("sessionId") ?: ""
        }
        if (groupId == null) {
            groupId = ""
        }
        if (!TextUtils.isEmpty(groupId)) {
            queryGroupMembers(groupId)
        } else {
            showToast("无法获取群组信息！")
        }
        // Pull-to-refresh reruns the query with the same id.
        mSwipeRefreshLayout.setOnRefreshListener { queryGroupMembers(groupId) }
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter shares mAllContacts, so refilling that list and notifying is how new members
        // appear.
        mAdapter = OrgUserAdapter(this, mAllContacts)
        mAdapter.isChoose = isChooseMode
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                setFabState()
            }
        })
        btn_fab.setOnClickListener {
            // Uses the same filter as allUserIds and sends every entry the same flag, the inverse
            // of isAllChoose, so one tap applies the opposite of the current all-selected state.
            mAllContacts.filter { it.isUser && it.emp_id != DE.userId }.forEach {
                ChooseContactConfig.addChooseContactPKId(it, isAllChoose.not())
            }
            //全选操作完成后，刷新视图，fab切换
            mAdapter.notifyDataSetChanged()
            setFabState()
        }
    }

    private fun queryGroupMembers(groupId: String?) {
        // A null id returns before the spinner starts.
        groupId ?: return
        mSwipeRefreshLayout.isRefreshing = true
        mModel.getGroupMember(groupId)
        // Each emission replaces the whole list, stops the spinner and rebuilds allUserIds before
        // the fab is refreshed.
        mModel.groupMemberList.observe(this, Observer {
            mSwipeRefreshLayout.isRefreshing = false
            mAllContacts.clear()
            mAllContacts.addAll(it)
            mAdapter.notifyDataSetChanged()
            allUserIds.clear()
            allUserIds.addAll(it.filter { contact -> contact.isUser && contact.emp_id != DE.userId }.map { contact -> contact.emp_pk_id })
            setFabState()
        })
    }

    /**
     * 设置fab样式
     */
    private fun setFabState() {
        btn_fab.visibility = if (isChooseMode && allUserIds.isNotEmpty()) View.VISIBLE else View.GONE
        if (isChooseMode && allUserIds.isNotEmpty()) {
            // Example: allUserIds [a, b] with map keys {a, c} gives false and the select-all icon;
            // once b is added, the result is true and the cancel icon shows.
            isAllChoose = ChooseContactConfig.chooseOrderContact.keys.containsAll(allUserIds)
        }
        this.btn_fab.setImageResource(
            if (isAllChoose) {
                R.drawable.contact_cancle_select_all
            } else {
                R.drawable.contact_select_all
            }
        )
    }


    /**
     * 后退按钮点击事件，会将选择的成员都传出去
     */
    override fun onBackPressed() {
        // The result is set before super so it is already in place when the activity finishes.
        setSelectedResult()
        super.onBackPressed()
    }

    private fun setSelectedResult() {
        val data = Intent()
        val list = ArrayList<Contact>()
        // Copies the map values into a new ArrayList for the extra; their order follows the map's
        // value iteration.
        list.addAll(ChooseContactConfig.chooseOrderContact.values.toList())
        data.putExtra("data", list)
        data.putExtra("status", status)
        setResult(Activity.RESULT_OK, data)
    }
}
