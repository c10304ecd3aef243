/*
 * Lets the user pick contacts and return them to the caller as a serializable "data" extra. The
 * running selection lives in mChooseData, shown in a horizontal strip, while per-contact check
 * state is kept in the statically accessed ChooseContactConfig. Header rows launch organisation,
 * unit and group pickers; their results come back through onActivityResult and are merged into
 * mChooseData, skipping duplicate emp_pk_id values. Search combines a local name filter over the
 * cached group list with a remote user query whose LiveData result is appended to the same list.
 * Confirming with the right title button copies the selection into the result and finishes.
 */
package com.meltano.eamp.contact.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltano.eamp.contact.R
import com.meltano.eamp.contact.config.ChooseContactConfig
import com.meltano.eamp.contact.ui.adapter.OrgUserAdapter
import com.meltano.eamp.contact.ui.adapter.SelectedUsesAdapter
import com.meltano.eamp.contact.ui.viewmodel.ContactViewModel
import com.meltano.eamp.contact.ui.views.SideBar
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.view.SearchView
import core.eamp.cc.base.engine.DE

class ChooseUserActivity :
    BaseActivity<ContactViewModel>() {
    private lateinit var mContactAdapter: OrgUserAdapter
    /**
     * Current selection; the same list instance is handed to SelectedUsesAdapter, so changes here
     * appear in the strip once that adapter is notified.
     */
    protected var mChooseData: ArrayList<Contact> = ArrayList()
    val mModel by viewModels<ContactViewModel>()
    private lateinit var mChooseUserAdapter: SelectedUsesAdapter
    private var searchListView: RecyclerView? = null
    private lateinit var mSearchAdapter: OrgUserAdapter
    /**
     * Backs mSearchAdapter and is filled from two sources, the local group filter and the
     * eampUsers observer; searchData clears it at the start of each query.
     */
    private val mSearchDataList = ArrayList<Contact>()
    private var contactsAllList = ArrayList<Contact>()
    /**
     * Replaced wholesale on every groupList emission; searchFromGroup only finds groups that have
     * already arrived here.
     */
    private val groupDataList = ArrayList<Contact>()
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_user)
        // ChooseContactConfig is accessed statically, so its check state outlives this screen;
        // clearing it here starts each session empty before bindViews re-marks the contacts passed
        // in.
        ChooseContactConfig.clearCheck()
        setViewModel(mModel)
    }

    override fun initView() {
        bindViews()
        getContacts()
        // initHeadView returns a non-null View, so the header is always added to mHeadLayout.
        initHeadView()?.let {
            findViewById<FrameLayout>(R.id.mHeadLayout).addView(it)
        }
    }

    private fun bindViews() {
        mTitleBar?.setLeftTitleText(resources.getString(R.string.contact_choose_contact_title))
        mTitleBar?.setRightBtnText("确认")
        // Preselected contacts arrive in the "data" extra; each is added to the strip and also
        // marked in ChooseContactConfig with the true flag.
        intent?.run {
            if (extras != null && extras!!.getSerializable("data") != null) {
                val temp = extras!!.getSerializable("data") as List<Contact>?
                temp?.let {
                    for (item in temp) {
                        mChooseData?.add(item)
                        ChooseContactConfig.addChooseContactPKId(item, true)
                    }
                }

            }
        }
        findViewById<LinearLayout>(R.id.mChooseLayout).visibility =
            if (mChooseData.size > 0) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.mChooseRecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mChooseUserAdapter = SelectedUsesAdapter(this, mChooseData)
        mChooseUserAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {

            }

        })
        findViewById<RecyclerView>(R.id.mChooseRecyclerView).adapter = mChooseUserAdapter
        mChooseUserAdapter.notifyDataSetChanged()


        findViewById<SideBar>(R.id.mSideBar).setTextView(findViewById<TextView>(R.id.contact_dialog))
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager
        mContactAdapter = OrgUserAdapter(this, contactsAllList)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mContactAdapter

        // Taps on the main list are refused for the signed-in user (emp_id equal to DE.userId);
        // otherwise the contact is passed to ChooseContactConfig and only that row is redrawn.
        mContactAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                val contact = contactsAllList[position]
                if (contact.emp_id == DE.userId) {
                    showToast("不能选择自己")
                    return
                }
                ChooseContactConfig.addChooseContactPKId(contact)
                mContactAdapter.notifyItemChanged(position)
            }

        })
        findViewById<SideBar>(R.id.mSideBar).setOnTouchingLetterChangedListener(object :
            SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                // getPositionForSection yields -1 when no entry starts with the letter, and the
                // scroll is skipped; otherwise it scrolls one past it, e.g. a letter first found
                // at 3 scrolls to 4.
                var position = mContactAdapter.getPositionForSection(s[0])// 该字母首次出现的位置
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position + 1, 0)
                }
            }
        })

        findViewById<ImageView>(R.id.mClearView).visibility =
            if (mChooseData?.size!! > 0) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.mClearView).setOnClickListener(object :
            View.OnClickListener {
            // Clearing resets the strip list, the shared check state and both selection-related
            // views in one step.
            override fun onClick(v: View) {
                findViewById<ImageView>(R.id.mClearView).visibility = View.GONE
                findViewById<LinearLayout>(R.id.mChooseLayout).visibility = View.GONE
                ChooseContactConfig.clearCheck()
                mChooseData?.clear()
                mSearchAdapter.notifyDataSetChanged()
            }
        })

        mSearchAdapter = OrgUserAdapter(this, mSearchDataList)
        mSearchAdapter.showTip = true
        mSearchAdapter.isChoose = true
        mSearchAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            // Session entries open GroupMemberActivity in choose mode under
            // REQUEST_CODE_CHOOSE_GROUP, so its members come back through handleSelectedContact;
            // for every tap the strip is then rebuilt from ChooseContactConfig.chooseOrderContact
            // so it mirrors the shared state.
            override fun onItemClick(item: Any, position: Int) {
                val contact = item as Contact
                if (contact.isSession) {
                    var intent = Intent()
                    intent.putExtra("sessionId",contact.emp_id)
                    intent.setClass(this@ChooseUserActivity, GroupMemberActivity::class.java)
                    intent.putExtra("isChooseMode", true)
                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_GROUP)
                }
                mChooseData?.clear()
                mChooseData.addAll(ChooseContactConfig.chooseOrderContact.values.toList())
                mChooseUserAdapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.mClearView).setVisibility(if (mChooseData!!.size > 0) View.VISIBLE else View.GONE)
                findViewById<LinearLayout>(R.id.mChooseLayout).setVisibility(if (mChooseData!!.size <= 0) View.GONE else View.VISIBLE)
            }
        })
        findViewById<RecyclerView>(R.id.mSearchList).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mSearchList).adapter = mSearchAdapter

        // Appends rather than replaces, so group matches added by searchFromGroup stay ahead of
        // the remote user results for the same query.
        mModel.eampUsers.observe(this) {
            mSearchDataList.addAll(it.contents ?: ArrayList())
            mSearchAdapter.notifyDataSetChanged()
        }

        mModel.groupList.observe(this) {
            groupDataList.clear()
            groupDataList.addAll(it)
        }
        findViewById<SearchView>(R.id.mSearchView).onSearchListener = (object :
            SearchView.OnSearchListener {
            // Null or empty keywords switch back to the normal content; any other text shows the
            // search list and runs a new search.
            override fun onSearch(keywords: String?) {
                if (TextUtils.isEmpty(keywords)) {
                    findViewById<RecyclerView>(R.id.mSearchList).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.mContentLayout).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.mSearchList).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.mContentLayout).visibility = View.GONE
                    searchData(keywords ?: "")
                }
            }

        })

    }

    /**
     * Builds the header with three picker entries, each started in choose mode with its own
     * request code; the group entry forwards this activity's IS_CHOOSE_GROUP extra, defaulting to
     * false.
     */
    private fun initHeadView(): View {
        val lHeadView: View =
            LayoutInflater.from(this).inflate(R.layout.layout_choose_head, null, false)

        lHeadView.findViewById<LinearLayout>(R.id.layoutOrg).setOnClickListener {
            var intent = Intent(this@ChooseUserActivity, ChooseOrgActivity::class.java)
            intent.putExtra("isChooseMode", true)
            intent.putExtra("chooseType", "")
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_ORG)
        }
        lHeadView.findViewById<LinearLayout>(R.id.layoutUnit).setOnClickListener {
            var intent = Intent(this, MyOrgChooseActivity::class.java)
            intent.putExtra("isChooseMode", true)
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_CLASS)
        }
        lHeadView.findViewById<LinearLayout>(R.id.layoutGroup).setOnClickListener {
            var intent = Intent(
                this,
                MyGroupListActivity::class.java
            )
            intent.putExtra("isChooseMode", true)
            intent.putExtra("IS_CHOOSE_GROUP",getIntent().getBooleanExtra("IS_CHOOSE_GROUP",false))
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_GROUP)
        }
        return lHeadView
    }

    /**
     * Clears old results before both searches so the local and remote matches of one query are not
     * mixed with the previous query's.
     */
    private fun searchData(searchContent: String) {
        showProgress(true)
        mSearchDataList.clear()
        searchFromContact(searchContent)
    }

    /**
     * The local group filter runs synchronously first, then the remote query asks for page 1 with
     * up to 100 users matching the name, cascade enabled.
     */
    private fun searchFromContact(searchContent: String) {
        searchFromGroup(searchContent)
        mViewModel?.getEampUsers(
            pageIndex = 1,
            pageSize = 100,
            cascade = true,
            name = searchContent
        )
    }

    private fun searchFromGroup(searchContent: String) {
        // Matching is a case-sensitive substring test, e.g. "Li" matches "Lina" but not "lina"; a
        // null name becomes "" and so never matches the non-empty text onSearch passes.
        groupDataList.forEach {
            val name = it.emp_name ?: ""
            if (name.contains(searchContent)) {
                mSearchDataList.add(it)
            }
        }
        showProgress(false)
        mSearchAdapter.notifyDataSetChanged()
    }

    /**
     * Copies mChooseData into a fresh list so the result is not the list that onDestroy later
     * clears.
     */
    private fun returnData() {
        val intent = Intent()
        val bundle = Bundle()
        val temp = ArrayList<Contact>()
        temp.addAll(mChooseData)
        bundle.putSerializable("data", temp)
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        this.finish()
    }

    override fun onRightButtonClicked() {
        returnData()
    }

    protected fun getContacts() {
        mModel.queryGroupList()
    }

    /**
     * All three request codes are merged the same way regardless of resultCode; a null data intent
     * is ignored inside handleSelectedContact.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE_ORG) {
            handleSelectedContact(data)
        } else if (requestCode == REQUEST_CODE_CHOOSE_GROUP) {
            handleSelectedContact(data)
        }else if (requestCode == REQUEST_CODE_CHOOSE_CLASS) {
            handleSelectedContact(data)
        }
    }

    /**
     * Merges picker results into mChooseData keeping their order and skipping any emp_pk_id
     * already present, e.g. existing 5 with incoming 5 and 7 adds only 7. Visibility of the clear
     * button and strip then follows the new size, and the search list is refreshed only while it
     * is showing.
     */
    protected fun handleSelectedContact(data: Intent?) {
        if (data != null) {
            val listContact: List<Contact> =
                data.getSerializableExtra("data") as List<Contact>
            if (!listContact.isEmpty()) {
                for (index in listContact!!.indices) {
                    val itemContact: Contact = listContact!![index]
                    val contactItem = mChooseData.firstOrNull { conatct ->
                        conatct.emp_pk_id == itemContact.emp_pk_id
                    }
                    if (contactItem == null) {
                        mChooseData?.add(itemContact)
                    }

                }
            }
            findViewById<ImageView>(R.id.mClearView).setVisibility(if (mChooseData!!.size > 0) View.VISIBLE else View.GONE)
            findViewById<LinearLayout>(R.id.mChooseLayout).setVisibility(if (mChooseData!!.size <= 0) View.GONE else View.VISIBLE)
            if (findViewById<RecyclerView>(R.id.mSearchList).visibility == View.VISIBLE) {
                mSearchAdapter.notifyDataSetChanged()
            }
            mChooseUserAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Empties the selection list when the activity is destroyed; the returned result was already
     * copied in returnData.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mChooseData != null && mChooseData!!.size > 0) {
            mChooseData!!.clear()
        }
    }

    /**
     * Request codes let onActivityResult tell the organisation, unit and group pickers apart.
     */
    companion object {
        const val   REQUEST_CODE_CHOOSE_CLASS = 1002
        const val   REQUEST_CODE_CHOOSE_GROUP = 1003
        const val   REQUEST_CODE_CHOOSE_ORG = 1001
        const val  GET_COMMON_USER_SUCCESS = 10013
        const val  GET_COMMON_USER_FAIL = 10014
    }

}
