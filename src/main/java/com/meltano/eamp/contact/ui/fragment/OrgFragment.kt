/*
 * Browses an organization tree one level at a time, with a horizontal breadcrumb trail of visited
 * nodes above a vertical list of the current node's children, which are either sub-organizations
 * or users. Tapping an organization child appends it to the trail and asks the view model for its
 * children. Tapping a breadcrumb entry trims the trail back to that entry and reloads its level.
 * The view model's contacts stream refills the child list, and its users stream fills allUserIds,
 * which drives the select-all button that, in choose mode, toggles every listed user except the
 * signed-in one through ChooseContactConfig.
 */
package com.meltano.eamp.contact.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltano.eamp.contact.R
import com.meltano.eamp.contact.config.ChooseContactConfig
import com.meltano.eamp.contact.ui.adapter.OrgTitleAdapter
import com.meltano.eamp.contact.ui.adapter.OrgUserAdapter
import com.meltano.eamp.contact.ui.viewmodel.ContactViewModel
import com.meltano.eamp.db.contact.config.ContactConfig
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import core.eamp.cc.base.engine.DE

class OrgFragment : BaseFragment<ContactViewModel>(){
    /**
     * Built once by getRootNode, so every reset of the trail puts back the same root instance.
     */
    private var mFirstContact:Contact? = null
    lateinit var mTitleAdapter: OrgTitleAdapter
    var mTitleContacts = ArrayList<Contact>()

    private lateinit var mAllAdapter: OrgUserAdapter
    var mAllContacts = ArrayList<Contact>()

    private var currentContact: Contact? = null
    /**
     * "0" marks the root level and is also sent whenever a node has no emp_id.
     */
    private var currentOrgId: String = "0"

    /**
     * isChoose is copied into mAllAdapter during initView, so it must be set before initView runs.
     */
    var isChoose = false
    var chooseType = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_all_group, null, false)
    }

    override fun initView() {
        // Must come before any view model use, because the later mViewModel?. calls are skipped
        // while it is null.
        setViewModel(this,ContactViewModel::class.java)

        mTitleContacts.clear()
        mTitleContacts.add(getRootNode())
        mTitleAdapter = OrgTitleAdapter(requireContext(), mTitleContacts)
        requireView().findViewById<RecyclerView>(R.id.mTitleRecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.mTitleRecyclerView).adapter = mTitleAdapter
        mTitleAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                // The last entry is the level already shown, so tapping it does nothing.
                if (position == mTitleContacts.size - 1) {
                    return
                }
                currentContact = mTitleContacts[position]
                // Position 0 is the root and is always queried with "0". For example, with the
                // trail [root, A, B], tapping A at 1 leaves [root, A] and queries A's emp_id.
                currentOrgId = if (position == 0) "0" else currentContact?.emp_id?:"0"

                // copy before clearing, the sublist is only a view of mTitleContacts
                val temp = mTitleContacts.subList(0, position + 1).toList()
                mTitleContacts.clear()
                mTitleContacts.addAll(temp)
                mTitleAdapter.notifyDataSetChanged()
                mViewModel?.saasGetChildrenOrgs(currentOrgId,currentContact?.getValue("bookType"),currentContact?.getValue("code"))
            }
        })

        mAllAdapter = OrgUserAdapter(requireContext(), mAllContacts)
        mAllAdapter.isChoose = isChoose
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAllAdapter
        mAllAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                val currentContact = mAllContacts[position]
                // Organizations drill down one level, while a user tap only recomputes the
                // select-all button.
                if (!currentContact.isUser) {
                    mTitleContacts.add(currentContact)
                    mTitleAdapter.notifyDataSetChanged()

                    currentOrgId = currentContact.emp_id?:"0"
                    // The qualifier is needed because the local val shadows the field.
                    this@OrgFragment.currentContact = currentContact

                    mViewModel?.saasGetChildrenOrgs(currentOrgId,currentContact.getValue("bookType"),currentContact.getValue("code"))
                }else{
                    setFabState()
                }
            }
        })

        // The first load asks for the root level with no bookType or code.
        currentOrgId = "0"
        mViewModel?.saasGetChildrenOrgs(currentOrgId,null,null)

        mViewModel?.users?.observe(this, object : Observer<List<Contact>> {
            override fun onChanged(page: List<Contact>) {
                // Holds emp_pk_id values, although the signed-in user is excluded by emp_id.
                allUserIds.clear()
                // every listed user except the signed-in one
                allUserIds.addAll(page.filter { it.emp_id!=DE.userId }.map { t -> t.emp_pk_id})
                setFabState()
            }
        })

        mViewModel?.contacts?.observe(this, object : Observer<List<Contact>> {
            override fun onChanged(page: List<Contact>) {
                mAllContacts.clear()
                mAllContacts.addAll(page)
                mAllAdapter.notifyDataSetChanged()

                // Shows the empty-state text only when the level has no children.
                requireView().findViewById<TextView>(R.id.no_data_text).visibility = if(mAllContacts.size > 0) View.GONE else View.VISIBLE
            }
        })

        requireView().findViewById<FloatingActionButton>(R.id.btn_fab).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // This uses the same exclusion as allUserIds but reads the list currently shown
                // rather than the users stream.
                val contacts = mAllContacts.filter { it.isUser && it.emp_id != DE.userId }

                for (c in contacts) {
                    // When everything is already chosen, false is passed to deselect; otherwise
                    // true is passed to select.
                    ChooseContactConfig.addChooseContactPKId(c,!isAllChoose)
                }

                mAllAdapter.notifyDataSetChanged()
                setFabState()
            }
        })
    }

    /**
     * Returns to the root level but, unlike the first load, passes the last visited node's
     * bookType and code.
     */
    override fun refreshData() {
        mTitleContacts.clear()
        mTitleContacts.add(getRootNode() )
        mTitleAdapter.notifyDataSetChanged()

        currentOrgId = "0"
        mViewModel?.saasGetChildrenOrgs(currentOrgId,currentContact?.getValue("bookType"),currentContact?.getValue("code"))
    }

    private fun getRootNode(): Contact {
        if(mFirstContact == null){
            mFirstContact = Contact()

            mFirstContact?.emp_id = "0"
            mFirstContact?.emp_name = ContactConfig.NAV_ROOT_NAME
            mFirstContact?.emp_type = "R"
        }

        return mFirstContact!!
    }

    private val allUserIds = ArrayList<String>()
    /**
     * Keeps its previous value whenever choose mode is off or allUserIds is empty, because
     * setFabState only recomputes it otherwise.
     */
    var isAllChoose = false
    private fun setFabState(){
        // The button is visible only in choose mode, with at least one selectable user, and when
        // chooseType is not "CHOOSE_TYPE_SINGLE".
        requireView().findViewById<FloatingActionButton>(R.id.btn_fab).visibility = if(isChoose && !allUserIds.isEmpty() && "CHOOSE_TYPE_SINGLE" != chooseType) View.VISIBLE else View.GONE
        if(isChoose && !allUserIds.isEmpty()) {
            // All are chosen only if every emp_pk_id in allUserIds is a key of chooseOrderContact.
            isAllChoose = ChooseContactConfig.chooseOrderContact.keys.containsAll(allUserIds)
        }
        requireView().findViewById<FloatingActionButton>(R.id.btn_fab).setImageResource(
           if (isAllChoose) R.drawable.contact_cancle_select_all else R.drawable.contact_select_all
        )
    }
}
