/*
 * Shows which recipients of a notice have read it and which have not, as two horizontal lists.
 * initView builds both adapters over this activity's own lists and reads the notice id from the
 * intent. initData relies on both being set: it observes the view model's notice users and then
 * asks it to load the users for that id. Each result clears and refills both lists in place and
 * refreshes the adapters.
 */
package com.meltano.eamp.im.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper
import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.R
import com.meltano.eamp.im.ui.adapter.MemberListAdapter
import com.meltano.eamp.im.ui.viewmodel.IMViewModel
import com.velvavo.eamp.base.activity.BaseActivity
import core.eamp.cc.base.utils.StrUtils

class NoticeReadStateActivity : BaseActivity<IMViewModel>() {
    private var noticeId: String? = null
    /**
     * The adapters hold these same list objects, so results are cleared and refilled rather than
     * assigned anew; a new list would not reach the adapters.
     */
    private var mNoReadList = ArrayList<Contact>()
    private var mReadList = ArrayList<Contact>()
    private lateinit var mNoReadAdapter: MemberListAdapter
    private lateinit var mReadAdapter: MemberListAdapter

    val mModel: IMViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_state)
        setViewModel(mModel)
    }

    override fun initView() {
        getMTitleBar()?.setLeftTitleText("通知人员列表")
        findViewById<TextView>(R.id.mReaderNoticeLabel).text="已读"
        findViewById<TextView>(R.id.mNoReaderNoticeLabel).text="未读"

        findViewById<RecyclerView>(R.id.mNoReadRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@NoticeReadStateActivity, LinearLayoutManager.HORIZONTAL,false)
        }
        findViewById<RecyclerView>(R.id.mReadRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@NoticeReadStateActivity, LinearLayoutManager.HORIZONTAL,false)
        }
        mNoReadAdapter = MemberListAdapter(this,mNoReadList )
        mReadAdapter = MemberListAdapter(this,mReadList )
        findViewById<RecyclerView>(R.id.mNoReadRecyclerView).adapter = mNoReadAdapter
        findViewById<RecyclerView>(R.id.mReadRecyclerView).adapter = mReadAdapter
        // May be null when the extra is absent; it is passed as-is to queryMassNoticeUsers.
        noticeId = intent.getStringExtra("noticeId")
    }

    override fun initData() {
        // 通知人员按已读状态分进两个列表（本地通讯录里的人）
        mModel.mNoticeUsers.observe(this, Observer { users ->
            mNoReadList.clear()
            mReadList.clear()
            for (user in users) {
                // Users with no matching local contact are skipped, so they appear in neither
                // list.
                val contact = ContactDaoHelper.queryContactById(StrUtils.o2s(user["userId"])) ?: continue
                // Only an isRead value of exactly "0" counts as unread. Any other string from o2s,
                // such as "1", puts the contact in the read list.
                if ("0" == StrUtils.o2s(user["isRead"])) mNoReadList.add(contact) else mReadList.add(contact)
            }
            mNoReadAdapter.notifyDataSetChanged()
            mReadAdapter.notifyDataSetChanged()
        })
        // Issued after the observer is registered, so the result it produces is handled above.
        mModel.queryMassNoticeUsers(noticeId)
    }

}
