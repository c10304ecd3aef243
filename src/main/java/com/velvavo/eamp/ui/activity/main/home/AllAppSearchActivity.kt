/*
 * Lets the user search every stored public account by app name and add one to their apps through
 * the view model. initView loads the full list once, then wires up the search box, the clear icon,
 * item clicks and the view model's appStatus. Every text change runs doSearch, which filters
 * mAllData into mSearchData, the list the adapter shows, and updates the result views. When
 * appStatus reports an added id, the matching account is marked, the search runs again and a
 * dialog offers to close the screen with RESULT_OK.
 */
package com.velvavo.eamp.ui.activity.main.home

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.dbhelper.PublicAccountHelper
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.ui.adapter.SearchAppAdapter
import com.velvavo.eamp.viewmodel.WorkViewModel

class AllAppSearchActivity: BaseActivity<WorkViewModel>() {


    /**
     * Holds the unfiltered accounts. It is filled once in initView, doSearch filters from it, and
     * the appStatus observer changes its entries in place.
     */
    val mAllData = arrayListOf<PublicAccount>()
    /**
     * This is the same list object the adapter holds. It is cleared and refilled in place, so
     * notifyDataSetChanged shows each new result set.
     */
    val mSearchData = arrayListOf<PublicAccount>()
    /**
     * Holds the last non-empty query. It is left unchanged when the box is emptied.
     */
    var key = ""

    lateinit var adapter: SearchAppAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel: WorkViewModel by viewModels()
        setContentView(R.layout.activity_all_app_search, this, viewModel)
    }

    override fun initView() {
        // The list is read only once, so accounts stored after the screen opens never appear in
        // the results.
        mAllData.addAll(PublicAccountHelper.getAllPublicAccount() as List<PublicAccount>)
        mTitleBar?.setRightBtnColor(Color.parseColor("#666666"))
        mTitleBar?.setRightBtnText("取消")
        mTitleBar?.setLeftVisibilityGone()


        // Clearing the text triggers afterTextChanged, so doSearch then hides the results panel
        // and this icon.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            findViewById<EditText>(R.id.edit_search).setText("")
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter must be assigned before the TextWatcher can call doSearch, because accessing
        // the lateinit field earlier would throw.
        adapter = SearchAppAdapter(this, mSearchData)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        findViewById<EditText>(R.id.edit_search).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                doSearch()
            }

        })

        adapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener{
            override fun onItemClick(item: Any, position: Int) {
                if (item is PublicAccount){
                    // The outcome arrives later through appStatus, which is observed below.
                    mViewModel?.addApp(item.id)
                }
            }

        })

        mViewModel?.appStatus?.observe(this, Observer {id ->
            var app = mAllData.find {
                it.id == id
            }
            app?.putValue("attention", WorkViewModel.FAVORITE_VALUE[1])
            doSearch()
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_app_add_success, null, false)
            val dialog = DialogUtils.showDialog(this, dialogView, Gravity.CENTER, true,
                    resources.getDimensionPixelSize(R.dimen.logistics_people_dialog_width))
            dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                dialog.cancel()
            }

            // Submit closes the dialog and the screen with RESULT_OK, while cancel only closes the
            // dialog and leaves the user on the search.
            dialogView.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
                dialog.cancel()
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    override fun onRightButtonClicked() {
        onBackPressed()
    }

    override fun onBackPressed() {
        closeSoftKeyboard()
        // The result is RESULT_OK even when nothing was added.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Matching is a case-sensitive substring test on appName. A null name counts as empty, and
     * since the key is non-empty here, such accounts never match. For example, key "ma" matches
     * "Email" but not "Mail".
     */
    fun doSearch() {
        if (StrUtils.isEmpty(findViewById<EditText>(R.id.edit_search).text.toString())) {
            findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            mTitleBar?.setRightBtnColor(Color.parseColor("#666666"))
            findViewById<ConstraintLayout>(R.id.mSearchDetailLayout).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
            mTitleBar?.setRightBtnColor(Color.parseColor("#666666"))
            findViewById<ConstraintLayout>(R.id.mSearchDetailLayout).visibility = View.VISIBLE
            key = findViewById<EditText>(R.id.edit_search).text.toString()
            findViewById<TextView>(R.id.mSearchKeyTextView).text = key
            var searchData = mAllData.filter {
                (it.appName ?: "").contains(key)
            }
            // Only matching accounts get the new keyWord, so accounts from an earlier search keep
            // their old value in mAllData.
            searchData.mapIndexed { index, publicAccount ->
                publicAccount.putValue("keyWord" , key)
            }
            findViewById<TextView>(R.id.mSearchCountTextView).text = searchData.size.toString()
            mSearchData.clear()
            mSearchData.addAll(searchData)
            adapter.notifyDataSetChanged()
            // A query with no matches shows the empty view in place of the list, while the count
            // shows 0.
            if (searchData.isEmpty()) {
                findViewById<ImageView>(R.id.mEmptyView).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.mEmptyView).visibility = View.GONE
                findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
            }
        }
    }
}
