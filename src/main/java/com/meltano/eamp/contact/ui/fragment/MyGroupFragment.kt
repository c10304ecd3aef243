/*
 * Lists the user's groups and acts on a tapped group in one of three ways chosen by the public
 * mode flags: open the member picker, return the group to the caller, or open a chat. Data comes
 * through ContactViewModel: queryGroupList feeds groupList, whose observer refills mData, filtered
 * by name when mSearchContent is set, and redraws OrgUserAdapter. Creating a group runs
 * createGroup to start ChooseUserActivity with lastSelect. onActivityResult then hands the picked
 * contacts to the view model, and the createGroupResult observer opens the new chat, resets
 * lastSelect and reloads the list. Set the mode flags before initView, because isChooseGroup is
 * copied into the adapter there.
 */
package com.meltano.eamp.contact.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltano.eamp.contact.R
import com.meltano.eamp.contact.ui.activity.ChooseUserActivity
import com.meltano.eamp.contact.ui.activity.GroupMemberActivity
import com.meltano.eamp.contact.ui.adapter.OrgUserAdapter
import com.meltano.eamp.contact.ui.viewmodel.ContactViewModel
import com.meltano.eamp.db.contact.config.ContactConfig
import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.IntentUtil
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener
import core.eamp.cc.base.utils.StrUtils

/**
 * 选人界面的群组页面
 * 通讯录中的群组页面
 * 选择群组页面
 */
class MyGroupFragment : BaseFragment<ContactViewModel>() {
    /**
     * The adapter is built on this list, and the observer clears and refills it in place so the
     * adapter keeps the same reference.
     */
    private val mData = ArrayList<Contact>()
    private lateinit var mAdapter: OrgUserAdapter

    /**
     * isChooseModel and isSearchModel lead to the same tap behaviour and are checked before
     * isChooseGroup.
     */
    var isChooseModel = false //是不是选人模式，选人模式下点击群组进入群成员选择
    var isChooseGroup = false //是不是选择群组模式，点击后返回所选群组
    var isSearchModel = false
    /**
     * Contacts preselected in ChooseUserActivity: seeded with the signed-in user's contact when
     * the local database has it, replaced by the picker's result, and reset after a group is
     * created.
     */
    var lastSelect: ArrayList<Contact> = ArrayList()
    var mSearchContent: String? = null

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_group, null)
    }

    override fun initView() {
        setViewModel(this, ContactViewModel::class.java)
        // If the current user is not found, lastSelect starts empty.
        val contact = ContactDaoHelper.queryContactById(DE.userId)
        if (contact != null) {
            lastSelect.add(contact)
        }

        requireView().findViewById<TextView>(R.id.mCreateGroupView)
            .setOnClickListener(object : OnClickAvoidForceListener() {
                override fun onClickAvoidForce(v: View) {
                    createGroup()
                }
            })

        val mRecyclerView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = OrgUserAdapter(requireContext(), mData)
        // Read only once here, so changing isChooseGroup after initView does not reach the
        // adapter.
        mAdapter.isChoose = isChooseGroup
        mRecyclerView.adapter = mAdapter

        mAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                val member = mAdapter.getItem(position)
                val intent = Intent()
                // The group's id is stored in emp_id, and every branch sends it as "sessionId".
                intent.putExtra("sessionId", member.emp_id)
                if (isChooseModel || isSearchModel) {
                    intent.setClass(requireActivity(), GroupMemberActivity::class.java)
                    intent.putExtra("isChooseMode", true)
                    // Started from the host activity with REQUEST_CODE_CHOOSE_GROUP, so the host
                    // activity receives the result first.
                    requireActivity().startActivityForResult(intent, REQUEST_CODE_CHOOSE_GROUP)
                } else if (isChooseGroup) {
                    //返回
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    requireActivity().finish()
                } else {
                    intent.setClassName(requireContext(), ContactConfig.ChatActivity)
                    startActivity(intent)
                }
            }
        })

        mViewModel?.queryGroupList()
        mViewModel?.groupList?.observe(viewLifecycleOwner, object : Observer<List<Contact>> {
            override fun onChanged(t: List<Contact>) {
                mData.clear()
                // The filter is a case-sensitive substring match: search "dev" keeps "devops" but
                // not "Dev team". A null name counts as empty and matches only an empty search,
                // and an empty search keeps every group.
                if (mSearchContent == null) {
                    mData.addAll(t)
                } else {
                    val list = ArrayList<Contact>()
                    for (contact in t) {
                        //应该换拼音检索，，
                        if ((contact.emp_name ?: "").contains(mSearchContent ?: "")) {
                            list.add(contact)
                        }
                    }
                    mData.addAll(list)
                }
                mAdapter.notifyDataSetChanged()
                // Visibility follows the full list t, not the filtered mData.
                requireView().findViewById<RelativeLayout>(R.id.mEmptyView).visibility =
                    if (t.isEmpty()) View.VISIBLE else View.GONE
            }
        })
        mViewModel?.createGroupResult?.observe(viewLifecycleOwner, object : Observer<LinkedHashMap<String, Any>> {
            override fun onChanged(t: LinkedHashMap<String, Any>) {
                //跳转到群聊
                val intent = Intent()
                intent.setClassName(requireContext(), ContactConfig.ChatActivity)
                // The new group's id is read from the "id" key of the result map, and the whole
                // LinkedHashMap is passed as a Serializable extra.
                intent.putExtra("sessionId", StrUtils.o2s(t!!["id"]))
                intent.putExtra("messageSession", t)//一内定serializable
                startActivity(intent)

                // Resetting to the current user means the next group creation does not start with
                // the previous picks preselected.
                lastSelect.clear()
                val contact = ContactDaoHelper.queryContactById(DE.userId)
                if (contact != null) {
                    lastSelect.add(contact)
                }
                showToast(getString(R.string.contact_creator_group_ok))
                mViewModel?.queryGroupList()
            }

        })
    }

    /**
     * The picker receives lastSelect under "data" and must return its choice under the same key
     * with CONTACTS_SESSION_CREATOR for onActivityResult to act.
     */
    fun createGroup() {
        val nextIntent = Bundle()
        nextIntent.putSerializable("data", lastSelect)
        IntentUtil.startActivityForResult(
            requireActivity(),
            ChooseUserActivity::class.java,
            nextIntent,
            CONTACTS_SESSION_CREATOR
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks, results with no intent and other request codes are ignored, and
        // lastSelect is kept as it was.
        if (requestCode == CONTACTS_SESSION_CREATOR && resultCode == Activity.RESULT_OK && data != null) {
            lastSelect.clear()

            // Without a "data" extra, lastSelect stays empty and no group is created.
            if (data.hasExtra("data")) {
                lastSelect.addAll(data.getSerializableExtra("data") as ArrayList<Contact>)
            }
            if (lastSelect.isNotEmpty()) {
                //创建群组
                mViewModel?.createGroup(lastSelect)
            }
        }
    }

    /**
     * Called, for example, by ContactHomeFragment's page listener when this tab is shown.
     */
    override fun refreshData() {
        mViewModel?.queryGroupList()
    }

    companion object {
        /**
         * Request codes that tell apart the create-group picker result and the group member
         * chooser result.
         */
        const val CONTACTS_SESSION_CREATOR = 20001 //选择联系人，创建群组
        const val REQUEST_CODE_CHOOSE_GROUP=1002
    }
}
