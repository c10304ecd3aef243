/*
 * Shows the contact list as sections keyed by an initial letter, with toolbar actions and two
 * entry rows that open other contact screens. initView builds the toolbar menu, the RecyclerView
 * and the click handlers. initData subscribes to the view model's contact LiveData, then asks it
 * to load. Each emission is sorted, grouped by letter and written into mData, which the adapter
 * shares. The observer calls mAdapter, so the adapter must be created in initView before any
 * contacts arrive.
 */
package com.velvavo.eamp.ui.activity.im

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.meltano.eamp.contact.ui.activity.ChooseOrgActivity
import com.meltano.eamp.contact.ui.activity.ContactSearchActivity
import com.meltano.eamp.contact.ui.activity.MyGroupListActivity
import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.db.contact.support.utils.PinyinComparator
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.ui.adapter.ContactListAdapter
import com.velvavo.eamp.viewmodel.SessionViewModel
import core.eamp.cc.base.utils.StrUtils
import java.util.Collections
import java.util.Locale

class ContactListActivity : BaseActivity<SessionViewModel>() {
    private lateinit var mAdapter: ContactListAdapter
    private val mModel: SessionViewModel by viewModels()
    /**
     * Backs the adapter directly. Each entry is a map with "tip" (the section letter) and "data"
     * (a mutable list of that section's contacts). It is cleared and refilled in place, so the
     * adapter's reference stays valid.
     */
    private val mData = ArrayList<@JvmSuppressWildcards Map<String, Any>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_home)
        setViewModel(mModel)
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText("通讯录")
        mTitleBar?.toolbar?.run {
            this.inflateMenu(R.menu.contact_home)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.item_contact_refresh -> {
                        mModel.loadContacts()
                    }

                    R.id.item_search -> {
                        IntentUtil.startActivity(this@ContactListActivity, ContactSearchActivity::class.java)
                    }
                }
                // Returning false reports the menu click as not consumed, including for the
                // handled items.
                return@setOnMenuItemClickListener false
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter holds the mData list itself, so later changes only need
        // notifyDataSetChanged.
        mAdapter = ContactListAdapter(this, mData)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        findViewById<View>(R.id.mOrgLayout).setOnClickListener {
            IntentUtil.startActivity(this, ChooseOrgActivity::class.java)
        }
        findViewById<View>(R.id.mGroupLayout).setOnClickListener {
            IntentUtil.startActivity(this, MyGroupListActivity::class.java)
        }
    }

    override fun initData() {
        mModel.mContactLiveData.observe(this, {
            mData.clear()
            // groupBy keeps the order in which each letter first appears in the sorted list. For
            // example, sorted letters A, A, B, # give sections A with 2 contacts, B with 1 and #
            // with 1.
            mData.addAll(sort(it).groupBy { it.sortLetters.toString() }.map {
                return@map hashMapOf<String, Any>("tip" to it.key, "data" to it.value.toMutableList())
            })
            mAdapter.notifyDataSetChanged()
        })
        mModel.loadContacts()
    }

    /**
     * Sorts a copy so the list received from LiveData is not reordered. As a side effect it writes
     * sortLetters on the same Contact objects. Empty input returns an empty list.
     */
    private fun sort(contacts: List<Contact>): ArrayList<Contact> {
        val list = ArrayList<Contact>()
        list.addAll(contacts)
        val pinyinComparator = PinyinComparator()
        if (list.isNotEmpty()) {
            for (contact in list) {
                var sortString = if (!StrUtils.isBlank(contact.emp_py)) {
                    // For example, an emp_py of "zhang" yields "Z". A blank value yields "", which
                    // then becomes "#".
                    contact.emp_py?.substring(0, 1)?.uppercase(Locale.getDefault()) ?: "#"
                } else ""

                // Only a single A–Z letter keeps its own section. Digits, symbols and non-Latin
                // first characters all fall into "#".
                if (sortString.matches(Regex("[A-Z]"))) {
                    contact.sortLetters = sortString.uppercase(Locale.getDefault())
                } else {
                    contact.sortLetters = "#"
                }
            }
            Collections.sort(list, pinyinComparator)
        }
        return list
    }
}
