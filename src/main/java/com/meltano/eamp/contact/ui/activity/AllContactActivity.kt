/*
 * Shows a paged list of users from ContactViewModel, optionally filtered by a name passed in the
 * "str" extra and optionally in choose mode. initData subscribes to eampUsers and requests the
 * current page. onLoadMore requests further pages. Each result updates the base class's paging
 * state, then replaces or extends mDataList before the adapter is refreshed.
 */
package com.meltano.eamp.contact.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltano.eamp.contact.R
import com.meltano.eamp.contact.ui.adapter.OrgUserAdapter
import com.meltano.eamp.contact.ui.viewmodel.ContactViewModel
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.activity.BaseActivity

class AllContactActivity : BaseActivity<ContactViewModel>() {

    private lateinit var adapter: OrgUserAdapter
    private lateinit var contentName: String
    private var mDataList: ArrayList<Contact> = ArrayList()
    private var chooseModel: Boolean = false
    private val mRecyclerView: RecyclerView by lazy { findViewById(R.id.mRecyclerView) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_contact, this, ContactViewModel::class.java)
    }

    override fun initView() {
        contentName = if (intent.hasExtra("str")) {
            intent.getStringExtra("str") ?: ""
        } else {
            ""
        }
        chooseModel = intent.getBooleanExtra("isChooseMode", false)
        mTitleBar?.setLeftTitleText("联系人")
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter holds this same mDataList instance, so changing the list and then calling
        // notifyDataSetChanged is what updates the screen.
        adapter = OrgUserAdapter(this, mDataList)
        adapter.isChoose = chooseModel
        mRecyclerView.adapter = adapter
        // Registers the list with the base class's load-more handling, which is what triggers
        // onLoadMore.
        setLoadMoreRecyclerView(mRecyclerView)
    }

    override fun initData() {
        mViewModel?.eampUsers?.observe(this, Observer { data ->
            setCurrentPage(data.pageIndex, data.totalPage)
            // A page index of 0 or 1 counts as a fresh first page, so earlier results are dropped.
            // Any later page is appended.
            if (data.pageIndex == 0 || data.pageIndex == 1) {
                mDataList.clear()
            }
            mDataList.addAll(data.contents ?: ArrayList())
            adapter.notifyDataSetChanged()
        })
        // contentName is an empty string when no "str" extra was given.
        mViewModel?.getEampUsers(getPageIndex(), cascade = true, name = contentName)
    }


    override fun onLoadMore(recyclerView: RecyclerView) {
        super.onLoadMore(recyclerView)
        mViewModel?.getEampUsers(getPageIndex(), cascade = true, name = contentName)
    }

}
