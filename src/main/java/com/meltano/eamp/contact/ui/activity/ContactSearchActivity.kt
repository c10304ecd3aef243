/*
 * Searches contacts by keyword, combining local filtering of the group list with a remote user
 * query. initView wires the SearchBar and a RecyclerView whose OrgUserAdapter shares
 * mSearchDataList by reference. initData asks the view model for groups, caches them in
 * mAllGroupData and observes user results. Each search clears the shared list, adds up to three
 * matching groups synchronously, then asks for users; the eampUsers observer appends up to three
 * of them. Both the search and the observer switch between the list and the empty tip depending on
 * whether anything matched.
 */
package com.meltano.eamp.contact.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltano.eamp.contact.R
import com.meltano.eamp.contact.ui.adapter.OrgUserAdapter
import com.meltano.eamp.contact.ui.viewmodel.ContactViewModel
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.view.SearchBar
import com.velvavo.eamp.base.view.TitleBar
import core.eamp.cc.base.utils.StrUtils
import core.eamp.cc.net.bean.ListBean

/**
 * 联系人搜索
 */
class ContactSearchActivity : BaseActivity<ContactViewModel>() {

    val mModel: ContactViewModel by viewModels()
    /**
     * Built in initView; it holds mSearchDataList itself, so editing that list and calling
     * notifyDataSetChanged is how rows change.
     */
    private var mSearchAdapter:OrgUserAdapter? = null

    /**
     * Filled only by the groupList observer; a search run before the group list arrives finds no
     * groups.
     */
    private var mAllGroupData = ArrayList<Contact>()
    /**
     * Groups come first, then users, because search clears this list and fills groups before the
     * user results arrive.
     */
    private val mSearchDataList = ArrayList<Contact>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_search)
        setViewModel(mModel)
    }

    override fun initView() {
        findViewById<SearchBar>(R.id.mSearchBar).setHint("搜索联系人")
        findViewById<SearchBar>(R.id.mSearchBar).setRightText("取消")
        findViewById<SearchBar>(R.id.mSearchBar).attachActivity(this)
        findViewById<SearchBar>(R.id.mSearchBar).setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickedListener{
            override fun onRightButtonClicked() {
                // Cancel goes through onBackPressed, so it closes the keyboard and returns
                // RESULT_OK like the back key.
                onBackPressed()
            }

            override fun onBackButtonClicked() {

            }

        })
        findViewById<SearchBar>(R.id.mSearchBar).onSearchListener = object : SearchBar.OnSearchListener{
            override fun onSearch(keywords: String) {
                search(keywords)
            }

            override fun onInputSearch(keywords: String) {

            }

        }
        mSearchAdapter = OrgUserAdapter(this, mSearchDataList)
        mSearchAdapter?.showTip = true
        mSearchAdapter?.showBottomTip = true
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mSearchAdapter
        mSearchAdapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener{
            override fun onItemClick(contact: Any, position: Int) {
                // Only non-user items react; a group opens GroupMemberActivity with its emp_id as
                // sessionId, and clicks on users do nothing.
                contact as Contact
                if (!contact.isUser) {
                    val intent = Intent(this@ContactSearchActivity, GroupMemberActivity::class.java)
                    intent.putExtra("isChooseMode", false)
                    intent.putExtra("sessionId", contact.emp_id)
                    startActivity(intent)
                }
            }

        })
    }

    override fun initData() {
        // The group list is fetched once per screen and searched locally; only users go back to
        // the view model on each search.
        mModel.queryGroupList()
        mModel.groupList.observe(this, object : Observer<List<Contact>>{
            override fun onChanged(t: List<Contact>) {
                mAllGroupData.clear()
                mAllGroupData.addAll(t!!)
            }

        })
        mModel.eampUsers.observe(this, object : Observer<ListBean<Contact>>{
            override fun onChanged(t: ListBean<Contact>) {
                // Null contents count as an empty page, so the list and tip visibility are still
                // updated.
                var contents = t!!.contents
                if (null == contents) {
                    contents = ArrayList()
                }
                // With five users, only the first three are appended and the third gets the "more
                // contacts" bottomStr; with two, both are appended untagged.
                if (contents.size >= 3) {
                    mSearchDataList.addAll(contents.subList(0, 3))
                    mSearchDataList.get(mSearchDataList.size - 1).putValue("bottomStr", "更多联系人")
                } else {
                    mSearchDataList.addAll(contents)
                }
                mSearchAdapter?.notifyDataSetChanged()
                // This repeats the visibility check from search, because user rows can turn an
                // empty group result into a visible list.
                findViewById<RecyclerView>(R.id.mRecyclerView).visibility = if (mSearchDataList.size > 0) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.mTipView).visibility = if (mSearchDataList.size > 0) View.GONE else View.VISIBLE
            }

        })
    }

    fun search(keywords: String?) {
        // The template turns a null keyword into the text "null" rather than failing.
        var searchContent = "${keywords}"
        var start = 0
        var end = searchContent.length - 1
        var isChar = false //是否已找到开头

        // Trims characters at or below space from both ends; for "  ab " start moves to 2 and end
        // to 3, leaving "ab".
        while (start <= end) {
            var c = if (isChar) searchContent[end] else searchContent[start]
            var isspace = c <= ' '
            if (!isChar) { //找开头
                if (!isspace) { //找到非空白字符
                    isChar = true
                } else {
                    start++
                }
            } else { //找结尾
                if (!isspace) {
                    break
                }
                end--
            }
        }
        searchContent = searchContent.subSequence(start, end + 1).toString()
        // Single quotes are stripped after trimming, so a query of only quotes becomes blank and
        // takes the else branch.
        searchContent = searchContent.replace("'", "")
        if (!StrUtils.isBlank(searchContent)) {
            mSearchDataList.clear()
            searchFromGroup(searchContent)
            searchFromContact(searchContent)
            // Reflects group matches only; users are applied later by the eampUsers observer.
            findViewById<RecyclerView>(R.id.mRecyclerView).visibility = if (mSearchDataList.size > 0) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.mTipView).visibility = if (mSearchDataList.size > 0) View.GONE else View.VISIBLE
            mSearchAdapter?.searchContent = searchContent
        } else {
            // A blank query hides the list but leaves the earlier results in mSearchDataList.
            findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
            findViewById<TextView>(R.id.mTipView).visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        closeSoftKeyboard()
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    /**
     * 从eamp用户中查询
     * @param searchContent
     */
    private fun searchFromContact(searchContent: String) {
        // Asks for users matching the name; the eampUsers observer appends whatever comes back.
        mModel.getEampUsers(
            1, 3,
            name = searchContent
        )
    }

    /**
     * 从群组中查询
     * @param searchContent
     */
    private fun searchFromGroup(searchContent: String) {
        var data = ArrayList<Contact>()
        // Matching is a case-sensitive substring test, and groups with a null emp_name never
        // match.
        data.addAll(mAllGroupData.filter { (it.emp_name?:"").contains(searchContent) })
        if (data.size >= 3) {
            mSearchDataList.addAll(data.subList(0, 3))
            // The third group is tagged with the "more groups" bottomStr, just as the third user
            // is in the observer.
            mSearchDataList.get(mSearchDataList.size - 1).putValue("bottomStr", "更多群组")
        } else {
            mSearchDataList.addAll(data)
        }
        mSearchAdapter?.notifyDataSetChanged()
    }



}
