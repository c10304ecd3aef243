/*
 * A search screen: submitting a query asks AllViewModel either for an app-only search or for a
 * search across everything, depending on the isFromAppPage extra. Two LiveData observers then
 * refill the lists behind four RecyclerView adapters and switch the section panels and the no-data
 * panel on or off. The observers use the lateinit adapters that initView creates, so results must
 * not arrive before initView has run. The lists are cleared and refilled in place, never
 * reassigned, and the matching adapter is notified after each change.
 */
package com.velvavo.eamp.ui.activity.main

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SearchView

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.bean.SearchAllAppBean
import com.velvavo.eamp.bean.SearchAllBean
import com.velvavo.eamp.bean.SearchAllFriendsBean
import com.velvavo.eamp.bean.SearchAllNoticeBean
import com.velvavo.eamp.bean.WorkAppItemBean
import com.velvavo.eamp.bean.WorkToDoResultBean
import com.velvavo.eamp.ui.adapter.SearchAppsAdapter
import com.velvavo.eamp.ui.adapter.SearchFriendsAdapter
import com.velvavo.eamp.ui.adapter.SearchNoticeAdapter
import com.velvavo.eamp.ui.adapter.WaitTaskAdapter
import com.velvavo.eamp.ui.utils.PubJumpUtils
import com.velvavo.eamp.viewmodel.AllViewModel

class SearchAllActivity : BaseActivity<AllViewModel>() {


    /**
     * The same instance is handed to setViewModel in onCreate, and its LiveData is observed in
     * initData.
     */
    private val mModel: AllViewModel by viewModels()
    private lateinit var mFriendsAdapter: SearchFriendsAdapter
    private lateinit var mAppAdapter: SearchAppsAdapter
    private lateinit var mNoticeAdapter: SearchNoticeAdapter
    private lateinit var mTodoAdapter: WaitTaskAdapter

    private var mFriendsData = arrayListOf<SearchAllFriendsBean>()
    private var mAppsData = arrayListOf<SearchAllAppBean>()
    /**
     * Both app lists go to SearchAppsAdapter: mAppsData is filled by the full search, and
     * mAppsDatas by the mFollowList result.
     */
    private var mAppsDatas = arrayListOf<WorkAppItemBean>()
    private var mTodoDatas = arrayListOf<WorkToDoResultBean>()
    private var mNoticeDatas = arrayListOf<SearchAllNoticeBean>()

    /**
     * Read once in onCreate from the intent (default false); when true, a submitted query calls
     * searchApp instead of searchAll.
     */
    private var mFromAppPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_all)
        setViewModel(mModel)
        mFromAppPage = intent.getBooleanExtra("isFromAppPage", false)
    }

    override fun initView() {
        super.initView()
        // Tapping anywhere on the SearchView sets isIconified to false, which opens the collapsed
        // view into its text field.
        findViewById<SearchView>(R.id.sv_search1).setOnClickListener {
            findViewById<SearchView>(R.id.sv_search1).isIconified = false
        }
        findViewById<SearchView>(R.id.sv_search1).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves the submit to the SearchView's default handling after the
                // view model call has started.
                if (mFromAppPage) mModel.searchApp(query as String) else mModel.searchAll(query as String)
                return false
            }

            // Returning false here means typing starts no search; a search only runs when the
            // query is submitted.
            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }

        })
        // The cancel button simply closes the screen.
        findViewById<Button>(R.id.btn_cancel).setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                finish()
            }
        })
        // The lists map to the sections that initData toggles: rl_sitem1 holds friends (ll_1),
        // rl_sitem2 to-dos (ll_2), rl_sitem3 notices (ll_3) and rl_sitem4 apps (ll_4).
        findViewById<RecyclerView>(R.id.rl_sitem1).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mFriendsAdapter = SearchFriendsAdapter(this, mFriendsData)
        findViewById<RecyclerView>(R.id.rl_sitem1).adapter = mFriendsAdapter

        findViewById<RecyclerView>(R.id.rl_sitem4).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAppAdapter = SearchAppsAdapter(this, mAppsData, mAppsDatas)
        findViewById<RecyclerView>(R.id.rl_sitem4).adapter = mAppAdapter
        findViewById<RecyclerView>(R.id.rl_sitem3).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mNoticeAdapter = SearchNoticeAdapter(this, mNoticeDatas)
        findViewById<RecyclerView>(R.id.rl_sitem3).adapter = mNoticeAdapter
        findViewById<RecyclerView>(R.id.rl_sitem2).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mTodoAdapter = WaitTaskAdapter(this, mTodoDatas)
        findViewById<RecyclerView>(R.id.rl_sitem2).adapter = mTodoAdapter
        // The listener's first argument is the clicked item itself, not a View, so it is cast to
        // WorkAppItemBean and passed to PubJumpUtils.pubJumpToNew.
        mAppAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(view: Any, pos: Int) {
                val item = view as WorkAppItemBean
                PubJumpUtils.pubJumpToNew(this@SearchAllActivity, item)
            }
        })
    }

    override fun initData() {
        super.initData()
        // Every section is hidden, then those with results are refilled and shown; with no
        // results at all the no-data panel shows.
        mModel.mSearchAllData.observe(this, object : Observer<SearchAllBean> {
            override fun onChanged(t: SearchAllBean) {
                // For example, a success with no friends and two apps leaves ll_no_data gone, with
                // only ll_4 visible after the loop hides every section. A failure shows the
                // no-data panel and a toast with the message, and it leaves the sections as they
                // were.
                if (t.success) {
                    findViewById<LinearLayout>(R.id.ll_no_data).visibility = if (t.result.friend.isEmpty() && t.result.app.isEmpty()
                        && t.result.notice.isEmpty() && t.result.toDo.isEmpty()) View.VISIBLE else View.GONE
                    intArrayOf(R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4).forEach { findViewById<LinearLayout>(it).visibility = View.GONE }
                    // A list is refilled only when its result is non-empty, so a hidden section
                    // keeps its old rows until a later search returns some.
                    if (t.result.friend.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_1).visibility = View.VISIBLE
                        mFriendsData.clear()
                        mFriendsData.addAll(t.result.friend)
                        mFriendsAdapter.notifyDataSetChanged()
                    }
                        if (t.result.app.isNotEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_4).visibility = View.VISIBLE
                            mAppsData.clear()
                            mAppsData.addAll(t.result.app)
                            mAppAdapter.notifyDataSetChanged()
                        }
                    if (t.result.notice.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_3).visibility = View.VISIBLE
                        mNoticeDatas.clear()
                        mNoticeDatas.addAll(t.result.notice)
                        mNoticeAdapter.notifyDataSetChanged()
                    }
                    if (t.result.toDo.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_2).visibility = View.VISIBLE
                        mTodoDatas.clear()
                        mTodoDatas.addAll(t.result.toDo)
                        mTodoAdapter.notifyDataSetChanged()
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                    showToast(t.message)
                }
            }
        })
        // A non-null follow list hides the no-data panel and shows the app section, even when the
        // list is empty. A null value shows the no-data panel but hides no section.
        mModel.mFollowList.observe(this, object : Observer<ArrayList<WorkAppItemBean>?> {
            override fun onChanged(t: ArrayList<WorkAppItemBean>?) {
                if (t != null) {
                    findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_4).visibility = View.VISIBLE
                    mAppsDatas.clear()
                    mAppsDatas.addAll(t)
                    mAppAdapter.notifyDataSetChanged()
                } else {
                    findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                }

            }

        })
    }
}
