/*
 * Lets the user search for people to add as friends and open a result's detail page. Submitting a
 * query in the SearchView passes it to the view model, and the friendslist observer replaces
 * mDatas with each new list it emits. Closing the search clears the rows. A row click builds an
 * intent by class name from ContactConfig and passes that row's "id" and "name".
 */
package com.meltano.eamp.contact.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.SearchView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltano.eamp.contact.R
import com.meltano.eamp.contact.ui.adapter.FriendsAddAdapter
import com.meltano.eamp.contact.ui.viewmodel.ContactViewModel
import com.meltano.eamp.db.contact.config.ContactConfig
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import kotlinx.android.synthetic.main.activity_friend_add.*

class FriendsAddActivity : BaseActivity<ContactViewModel>() {

    private val mModel: ContactViewModel by viewModels()

    // Each row is a key/value map that the adapter holds by reference; clicks read its "id" and
    // "name" entries.
    private var mDatas = ArrayList<LinkedHashMap<String, Any>>()

    private var mAdapter:FriendsAddAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_add)
        setViewModel(mModel)
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText("添加好友");
        // Opens the search field right away instead of showing only the search icon.
        sv_search.isIconified = false

        sv_search.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {

                query?.let {
                    // A null query is ignored; otherwise a search runs only on submit, not while
                    // typing.
                    mModel.getSearchReslut(query)
                }
                // Returning false keeps the SearchView's default submit handling.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })

        //监听关闭
        sv_search.setOnCloseListener(object : SearchView.OnCloseListener{
            override fun onClose(): Boolean {
                // Closing clears the list locally; any later emission from friendslist fills it
                // again.
                mDatas.clear()
                mAdapter?.notifyDataSetChanged()
                // Returning false lets the SearchView also clear and collapse itself.
                return false
            }

        })

        rv_search.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        rv_search.addItemDecoration(FriendsAddAdapter.DividerItemDecoration(this, RecyclerView.VERTICAL,R.drawable.system_default_recycler_divider))
        mAdapter = FriendsAddAdapter(this,mDatas)
        rv_search.adapter = mAdapter
        mAdapter!!.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener{
            override fun onItemClick(contact: Any, position: Int) {
                val intent = Intent()
                intent.setClassName(this@FriendsAddActivity, ContactConfig.ContactDetialActivity)
                // Both entries must be CharSequence values; a missing key or another type makes
                // the cast throw.
                intent.putExtra("userId",mDatas[position]["id"] as CharSequence)
                intent.putExtra("userName",mDatas[position]["name"] as CharSequence)
                startActivity(intent)
            }

        })
    }

    override fun initData() {
        mModel.friendslist.observe(this, object : Observer<List<LinkedHashMap<String, Any>>>{
            override fun onChanged(t: List<LinkedHashMap<String, Any>>) {
                // Every emission replaces the whole list instead of appending to it.
                mDatas.clear()
                mDatas.addAll(t!!)
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

}
