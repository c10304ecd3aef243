/*
 * Searches stored message sessions by name as the user types, lists the matches and opens a chosen
 * session's detail screen. initView sets up the title bar, the search field's text watcher and a
 * RecyclerView whose adapter is built over the shared sessions list. Each text change runs
 * doSearch, which refills that list from SessionDaoHelper and switches between the list and the
 * empty view. Leaving through the title bar's right button or back returns RESULT_OK to the
 * caller.
 */
package com.velvavo.eamp.ui.activity.im

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.meltano.eamp.im.dbhelper.SessionDaoHelper
import com.meltano.eamp.im.moudle.MessageSession
import com.meltano.eamp.im.ui.adapter.SessionAdapter
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.view.TitleBar
import com.velvavo.eamp.viewmodel.MySessionViewModel
import core.eamp.cc.base.utils.StrUtils

class MySessionsActivity: BaseActivity<MySessionViewModel>() {

    private val mModel by viewModels<MySessionViewModel>()

    lateinit var  adapter: SessionAdapter
    /**
     * Refilled in place by doSearch and passed to the adapter in initView, so click positions
     * index into this list.
     */
    var sessions = arrayListOf<MessageSession>()
    /**
     * Lets the anonymous click listener pass the activity as the Intent context, since this inside
     * that listener refers to the listener.
     */
    var activity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        setViewModel(mModel)
    }

    /**
     * Starting state: the search bar and empty view are shown and the list is hidden until a
     * non-blank keyword arrives.
     */
    override fun initView() {
        mTitleBar?.setRightBtnColor(Color.parseColor("#666666"))
        mTitleBar?.setRightBtnText("取消")
        mTitleBar?.setLeftVisibilityGone()

        findViewById<FrameLayout>(R.id.search_bar).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
        findViewById<TextView>(R.id.mEmptyView).visibility = View.VISIBLE

        findViewById<EditText>(R.id.mSearchEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs on every edit, including the clear button's setText(""), so clearing the field
            // also resets the screen through the blank branch of doSearch.
            override fun afterTextChanged(s: Editable?) {
                doSearch(s.toString())
            }
        })
        adapter = SessionAdapter(this,sessions)


        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(SessionAdapter.DividerItemDecoration(this,1,R.drawable.system_default_recycler_divider));
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }
    private fun doSearch(search : CharSequence) {
        // The keyword is handed to the adapter before the blank check, so a blank search also
        // updates it.
        adapter.keyWord = search.toString()
        if (!StrUtils.isBlank(search.toString())) {
            findViewById<ImageView>(R.id.mCloseButton).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mEmptyView).visibility = View.GONE
            // Old results are dropped before each query, so the list holds only matches for the
            // current text.
            sessions.clear()
            val resultSessions = SessionDaoHelper.querySessionsByName(search.toString())
            if (resultSessions != null && resultSessions.isNotEmpty()) {
                resultSessions?.forEach {
                    // A match is left out only when its mySessionSetting map gives isDelete as
                    // "true". With no map, isDelete becomes "false" and the session is kept.
                    val intent = it.content.get("mySessionSetting") as Map<String, Any>?
                    val isDelete = if(intent!= null) {
                        StrUtils.o2s(intent.get("isDelete"))
                    }else{
                        "false"
                    }
                    if(!"true".equals(isDelete)){
                        sessions.add(it)
                    }
                }
            }
            // With no remaining matches, the adapter is not notified and the list is hidden
            // instead.
            if (sessions.size == 0) {
                findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
                findViewById<TextView>(R.id.mEmptyView).visibility = View.VISIBLE
            } else {
                adapter.notifyDataSetChanged()
            }
        } else {
            findViewById<ImageView>(R.id.mCloseButton).visibility = View.GONE
            findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
            findViewById<TextView>(R.id.mEmptyView).visibility = View.VISIBLE
        }

        // Registered again on every search. The bounds check sends a position past the end of the
        // current list to a toast instead of the detail screen.
        adapter.setOnRecyclerViewItemClick(object: OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                if(position < sessions.size) {
                    var session = sessions[position]
                    var intent = Intent()
                    // The detail screen is started by class name and receives only the sessionId.
                    intent.setClassName(activity,"com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity")
                    intent.putExtra("sessionId", session.sessionId)
                    startActivity(intent)
                } else {
                    showToast("未获取到该会话信息，请刷新重试！")
                }
            }

        })


        // This listener is only attached once doSearch has run, which first happens on a text
        // change.
        findViewById<ImageView>(R.id.mCloseButton).setOnClickListener {
            findViewById<EditText>(R.id.mSearchEditText).setText("")
        }
    }

    override fun onRightButtonClicked() {
        onBackPressed()
    }

    /**
     * The keyboard is closed and the result set before super finishes the activity, so the caller
     * receives RESULT_OK.
     */
    override fun onBackPressed() {
        closeSoftKeyboard()
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

}
