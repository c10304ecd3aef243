/*
 * Lists the users of the current organisation one page at a time and, when opened in choose mode,
 * lets them be picked, including a select-all floating button. Pages are requested through
 * ContactViewModel.getEampUsers, first from initData and then from onLoadMore, and each page
 * arrives through the eampUsers observer. The observer merges the page into mAllContacts, rebuilds
 * allUserIds and calls setFabState. The selection itself lives in the shared
 * ChooseContactConfig.chooseOrderContact map, not in this activity. Leaving through the title-bar
 * back button or the system back key returns every contact in that map as the result.
 */
package com.meltano.eamp.contact.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltano.eamp.contact.R
import com.meltano.eamp.contact.config.ChooseContactConfig
import com.meltano.eamp.contact.ui.adapter.OrgUserAdapter
import com.meltano.eamp.contact.ui.viewmodel.ContactViewModel
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.view.TitleBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import core.eamp.cc.base.engine.DE
import core.eamp.cc.net.bean.ListBean
import kotlinx.android.synthetic.main.activity_my_org_choose.*

class MyOrgChooseActivity : BaseActivity<ContactViewModel>() {
    // Read from the "isChooseMode" intent extra in initView; while false, the adapter stays out of
    // choose mode and setFabState keeps the select-all controls hidden.
    private var isChooseMode = false

    private var chooseType = ""

    private val selecedIds: List<String> = arrayListOf()

    private val selectedContacts = arrayListOf<Contact>()

    private lateinit var mAllAdapter: OrgUserAdapter

    // The rows of every page loaded so far; the adapter is given this same list instance, so
    // changing it and then calling notifyDataSetChanged is how the screen refreshes.
    var mAllContacts = arrayListOf<Contact>()

    // True when every id in allUserIds is already a key of chooseOrderContact; setFabState
    // recomputes it only in choose mode with at least one user loaded, and otherwise it keeps its
    // last value.
    var isAllChoose: Boolean = false

    /**
     * 当前选择栏目所有可选人的ID集合 用于设置一键全选按钮显示状态
     */
    private val allUserIds = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_org_choose, this, ContactViewModel::class.java)
    }

    override fun initView() {
        isChooseMode = intent.getBooleanExtra("isChooseMode", false)
        mTitleBar?.setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickedListener {
            override fun onBackButtonClicked() {
                // Sets the same result as onBackPressed, so both ways out deliver the selection.
                setSelectedResult()
                finish()
            }

            override fun onRightButtonClicked() {
            }
        })

        if (isChooseMode)
            mTitleBar?.setLeftTitleText("从本单位选择")
        else
            mTitleBar?.setLeftTitleText("本单位")
        // Choose mode is copied onto the adapter before it is attached.
        mAllAdapter = OrgUserAdapter(this, mAllContacts)
        mAllAdapter.isChoose = isChooseMode
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAllAdapter
        mAllAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                setFabState()
            }
        })
        setLoadMoreRecyclerView(mRecyclerView)
        // For each loaded user row other than the signed-in user, this passes !isAllChoose to
        // addChooseContactPKId, so a press while all are chosen passes false and any other press
        // passes true. Afterwards the rows are redrawn and setFabState reads the new state back
        // from the map.
        findViewById<FloatingActionButton>(R.id.btn_fab).setOnClickListener {
            mAllContacts.filter { item ->
                item.isUser && item.emp_id != DE.userId
            }.forEach { contact ->
                ChooseContactConfig.addChooseContactPKId(contact, !isAllChoose)
            }
            mAllAdapter.notifyDataSetChanged()
            setFabState()
        }
        // Tapping the label behaves exactly like tapping the button.
        findViewById<TextView>(R.id.tv_fab).setOnClickListener { findViewById<FloatingActionButton>(R.id.btn_fab).performClick() }
        // Runs before any page arrives, so allUserIds is still empty and the button starts hidden
        // until the eampUsers observer calls it again with the first page's rows.
        setFabState()
    }

    override fun onLoadMore(recyclerView: RecyclerView) {
        super.onLoadMore(recyclerView)
        // Asks for the page numbered by the inherited pageIndex; the answer arrives through the
        // eampUsers observer registered in initData.
        mViewModel?.getEampUsers(
            pageIndex,
            orgId = DE.getGlobalVar("orgId")
        )
    }

    override fun initData() {
        mViewModel?.getEampUsers(
            pageIndex,
            orgId = DE.getGlobalVar("orgId")
        )
        mViewModel?.eampUsers?.observe(this, Observer<ListBean<Contact>> {
            it.apply {
                setCurrentPage(this.pageIndex, this.totalPage)
                // Page 0 or 1 counts as a fresh first page, so a reload replaces the list instead
                // of appending to it.
                if (this.pageIndex == 0 || this.pageIndex == 1) {
                    mAllContacts.clear()
                }
                // A page with null contents adds no rows but still updates paging and the button.
                mAllContacts.addAll(this.contents ?: arrayListOf())
                mAllAdapter.notifyDataSetChanged()
                // Rebuilt from the whole accumulated list, not just the new page, so the
                // select-all state covers every loaded user row except the signed-in user.
                allUserIds.clear()
                allUserIds.addAll(mAllContacts.filter { item ->
                    item.isUser && item.emp_id != DE.userId
                }.map { item ->
                    item.emp_pk_id
                })
                setFabState()
            }
        })
    }

    override fun onBackPressed() {
        // The result has to be set before finishing, otherwise it is not delivered
        setSelectedResult()
        super.onBackPressed()
    }

    // Returns every contact in chooseOrderContact, including any not in this organisation's list,
    // under "data". The result is always RESULT_OK, and it carries an empty list when nothing is
    // chosen.
    private fun setSelectedResult() {
        val intent = Intent()
        selectedContacts.clear()
        selectedContacts.addAll(ChooseContactConfig.chooseOrderContact.values.toList())
        intent.putExtra("data", selectedContacts)
        setResult(Activity.RESULT_OK, intent)
    }

    private fun setFabState() {
        findViewById<FloatingActionButton>(R.id.btn_fab).visibility =
            if (isChooseMode && allUserIds.isNotEmpty() && "CHOOSE_TYPE_SINGLE" != chooseType) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // Example: with allUserIds [a, b] and map keys {a, b, c}, the flag becomes true and the
        // cancel icon and text are shown; with keys {a} alone it becomes false.
        if (isChooseMode && allUserIds.isNotEmpty()) isAllChoose =
            ChooseContactConfig.chooseOrderContact.keys.containsAll(allUserIds)
        findViewById<FloatingActionButton>(R.id.btn_fab).setImageResource(if (isAllChoose) R.drawable.contact_cancle_select_all else R.drawable.contact_select_all)
        // The word beside the button follows its visibility and its state.
        findViewById<TextView>(R.id.tv_fab).visibility = findViewById<FloatingActionButton>(R.id.btn_fab).visibility
        findViewById<TextView>(R.id.tv_fab).setText(if (isAllChoose) R.string.contact_cancel_select_all else R.string.contact_select_all)
    }
}
