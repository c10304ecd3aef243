/*
 * Shows the chat session list, filters it by name, deletes sessions and creates group sessions.
 * SessionViewModel supplies the list through LiveData; the observer in subscribeUI copies each
 * emitted list into the sessions field that SessionAdapter was built with, and the search box
 * replaces that field's contents with rows queried from SessionDaoHelper. To create a group, a
 * contact chooser runs, createGroup POSTs the chosen members, and the server callback sends the
 * outcome through mHandler, which opens the new session or shows the error. onActivityResult sends
 * each request code to its own handler: group creation, scan results or refresh.
 */
package com.velvavo.eamp.ui.activity.im

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltano.eamp.contact.ui.activity.ChooseUserActivity
import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.dbhelper.SessionDaoHelper
import com.meltano.eamp.im.moudle.MessageSession
import com.meltano.eamp.im.ui.adapter.SessionAdapter
import com.meltano.eamp.im.ui.viewmodel.IMViewModel
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemLongClickListener
import com.velvavo.eamp.ui.activity.webview.EampWebActivity
import com.velvavo.eamp.viewmodel.SessionViewModel
import core.eamp.cc.base.utils.StrUtils
import core.eamp.cc.net.http.ServerCallback
import core.eamp.cc.net.http.ServerEngine
import java.io.Serializable

class MySessionsFragment : BaseFragment<IMViewModel>() {
    /**
     * Request code for the contact chooser; a RESULT_OK result with a non-empty selection starts
     * createGroup.
     */
    protected val CONTACTES_SESION_CREATOR = 21001
    /**
     * Request code whose RESULT_OK result triggers a network refresh of the session list.
     */
    protected val REFRESH = 21002
    /**
     * Message.what codes used by createGroup's callback to tell mHandler the outcome.
     */
    private val CREATE_GROUP_OK = 1002
    private val CREATE_GROUP_ERR = 1003;
    private val mSessionViewModel: SessionViewModel by viewModels()

    /**
     * Rows shown by the adapter. It is cleared and refilled in place rather than reassigned, and
     * each change is followed by notifyDataSetChanged.
     */
    protected var sessions: ArrayList<MessageSession> = ArrayList()
    protected var mAdapter: SessionAdapter? = null
    /**
     * Contacts from the last chooser result. They are passed back to the chooser as its "data"
     * extra and cleared once a group is created.
     */
    protected var lastSelect: ArrayList<Contact>? = ArrayList()

    /**
     * Bound to the looper of the thread that constructs the fragment. Server callbacks post
     * Message objects here so the UI work runs on that looper. Returning false leaves the message
     * unconsumed for the Handler's own handleMessage.
     */
    private val mHandler = Handler(Handler.Callback { message ->
        when (message.what) {
            CREATE_GROUP_OK -> {
                // The new session data is copied into a HashMap so it can travel as a Serializable
                // extra. Its "id" becomes the sessionId extra for the detail screen.
                val map = message.obj as Map<String, Any>
                val messageSession = HashMap<String, Any>(map)
                val intent = Intent()
                intent.setClassName(requireContext(), "com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity")
                intent.putExtra("sessionId", StrUtils.o2s(map["id"]))
                intent.putExtra("messageSession", messageSession as Serializable)
                startActivity(intent)
                lastSelect!!.clear()
                showToast(resources.getString(R.string.contact_creator_group_ok))
            }
            CREATE_GROUP_ERR -> {
                showToast(StrUtils.o2s(message.obj))
            }
        }
        false
    })

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main_messages, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText("消息",false)
        mTitleBar?.setBackgroundColor(Color.parseColor("#f7f7f7"))
        mTitleBar?.toolbar?.apply {
            inflateMenu(R.menu.session_bar_menu)
            overflowIcon = this.resources.getDrawable(R.drawable.ic_over_flow)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.item_contact -> {
                        startActivity(Intent(requireContext(), ContactListActivity::class.java))
                    }
                    R.id.item_create_group -> {
                        val intent = Intent(this.context, ChooseUserActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("data", lastSelect)
                        intent.putExtras(bundle)
                        intent.putExtra("CHOOSE_INCLUDE_SELF", true)
                        intent.putExtra("CHOOSE_INCLUDE_GROUP", true)
                        intent.putExtra("CHOOSE_INCLUDE_CLASS", true)
                        requireActivity().startActivityForResult(intent, CONTACTES_SESION_CREATOR)
                    }
                    R.id.item_friend -> {
                        val intent = Intent(this.context, EampWebActivity::class.java)
                        intent.putExtra("title", this.resources.getString(R.string.app_name))
                        intent.putExtra(
                            "url",
                            "file:///android_asset/ll.html"
                        )
                        startActivity(intent)
                    }
                }
                false
            }
        }
        // The title bar is assumed to sit in a RelativeLayout; its top margin is pushed down by
        // headTopMargin.
        val params = mTitleBar?.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = headTopMargin
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimaryEdit))
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isEnabled = true
        // A pull-to-refresh only asks the view model for fresh network data. The spinner is turned
        // off later in the LiveData observer.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener {
            mSessionViewModel.refreshSessionNet()
        }

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).setLayoutManager(
            LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
            SessionAdapter.DividerItemDecoration(requireActivity(), LinearLayoutManager.VERTICAL, R.drawable.system_default_recycler_divider)
        )

        mAdapter =
            SessionAdapter(requireActivity(),sessions)

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).setAdapter(mAdapter)

        mAdapter?.setOnRecyclerViewItemClick(object: OnRecyclerViewItemClickListener
            {
                override fun onItemClick(item: Any, position: Int) {
                    // The list may have been replaced by a search or an emission since the row was
                    // bound, so an out-of-range position shows a toast instead of opening a
                    // session.
                    if (position < sessions.size) {
                        val session =
                            sessions.get(position)
                        val intent = Intent()
                        intent.setClassName(requireActivity(), "com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity")
                        intent.putExtra("sessionId", session.sessionId)
                        startActivity(intent)
                    }else{
                        showToast("未获取到该会话信息，请刷新重试！")
                    }
                }
        })

        mAdapter?.setOnRecyclerViewItemLongClick(object : OnRecyclerViewItemLongClickListener
            {
                override fun onItemLongClick(vh: RecyclerView.ViewHolder, item: Any, position: Int) {
                    // The id is captured before the dialog opens, so confirming deletes the
                    // session that was long-pressed even if the list changes meanwhile.
                    val sessionId =
                        sessions.get(position).sessionId

                    val alertDialogDev = AlertDialog.Builder(activity, R.style.CommDialog)
                    alertDialogDev.setMessage("删除会话？")
                    alertDialogDev.setPositiveButton("确定") { dialog, which ->
                        mSessionViewModel.deleteSessions(sessionId)
                    }
                    alertDialogDev.setNegativeButton("取消") { dialog, which ->
                        dialog.dismiss()
                    }
                    alertDialogDev.create().show()
                }
            })

        subscribeUI()

        // Clicking anywhere on the collapsed SearchView expands it for typing.
        requireView().findViewById<SearchView>(R.id.sv_search).setOnClickListener(View.OnClickListener {
            requireView().findViewById<SearchView>(R.id.sv_search).setIconified(false);
        })

        requireView().findViewById<SearchView>(R.id.sv_search).setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Non-blank text replaces the list with local name matches. Blank text calls
            // subscribeUI, which fetches the full list from the network again. Returning false
            // leaves the default SearchView behaviour in place.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (!StrUtils.isBlank(
                        StrUtils.o2s(newText.toString().trim())
                    )
                ) {
                    sessions.clear()
                    val mSessionShow = SessionDaoHelper.querySessionsByName(StrUtils.o2s(newText.toString().trim()))
                    if (null != mSessionShow && mSessionShow.size > 0) {
                        for (session in mSessionShow) {
                            // A session counts as deleted only when its "mySessionSetting" map has
                            // isDelete equal to "true". A missing map is treated as "false", so
                            // those sessions stay visible.
                            val map = session.content["mySessionSetting"] as Map<String, Any>?
                            var ss = ""
                            if (map != null) {
                                ss = StrUtils.o2s(map["isDelete"])
                            }else{
                                ss = "false"
                            }
                            if ("true" == ss) {  //不显示已删除
                            } else {
                                sessions.add(session)
                            }
                        }
                    }
                    mAdapter!!.notifyDataSetChanged()
                }else{
                    subscribeUI()
                }
                return false
            }

        })

    }

    /**
     * Does nothing if the fragment is not attached. Otherwise it starts observing the view model's
     * session list and requests a network refresh, so the observer receives the result.
     */
    private fun subscribeUI() {
        if (!isAdded) {
            return
        }
        // Every emission stops the refresh spinner. A null list leaves the rows and the empty view
        // unchanged, while an empty list shows mEmptyView.
        mSessionViewModel.sessionLiveDate.observe(viewLifecycleOwner
            , { messageSessions ->
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.setRefreshing(false)
                }
                if (messageSessions != null) {
                    sessions.clear()
                    sessions.addAll(messageSessions)
                    mAdapter?.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.mEmptyView).setVisibility(if (sessions.size > 0) View.GONE else View.VISIBLE)
                }
            })
        mSessionViewModel.refreshSessionNet()
    }

    /**
     * Callers choose the source: true reloads from the server, false reloads from local storage
     * only.
     */
    fun refreshData(isNeedRefresh: Boolean) {
        if (isNeedRefresh) {
            mSessionViewModel.refreshSessionNet()
        }else{
            mSessionViewModel.refreshSessionLocal()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result with at least one selected contact creates a group. A null or
        // empty selection is stored in lastSelect but starts no request.
        if (requestCode == CONTACTES_SESION_CREATOR && Activity.RESULT_OK ==resultCode) {
            val extras = data!!.extras
            lastSelect = extras!!.getSerializable("data") as ArrayList<Contact>?
            if(lastSelect!=null){
                if(lastSelect!!.size>0){
                    createGroup()
                }
            }
        }else if (requestCode == 2000) {
            if (null!= data) {
                val bundle = data.extras
                if (bundle == null) {
                    return
                }
                dealAfterScanResult(bundle!!)
            }
        }else if (requestCode == REFRESH && Activity.RESULT_OK == resultCode){
            mSessionViewModel.refreshSessionNet()
        }
    }

    /**
     * result_type 1 opens the scanned string in the web activity, but only if it starts with
     * "http". result_type 2 reports a failed scan. Any other type is ignored.
     */
    protected fun dealAfterScanResult(bundle: Bundle) {
        if (bundle.getInt("result_type") == 1) {
            val result = bundle.getString("result_string")
            if (result != null && result.startsWith("http")) {
                var intent = Intent()
                intent.setClass(requireContext(), EampWebActivity::class.java)
                intent.putExtra("url", StrUtils.o2s(result))
                startActivity(intent)
            }
        } else if (bundle.getInt("result_type") == 2) {
            showToast("解析二维码失败")
        }
    }

    /**
     * Builds the member list from each contact's emp_id. The group name is the contact names
     * joined with "、", and a trailing separator is left when the name is short. For example, with
     * the names aaaa, bbbb and cccc the joined text "aaaa、bbbb、cccc、" has 15 characters, so it is
     * cut to its first 10 characters plus "...", giving "aaaa、bbbb、...".
     */
    private fun createGroup(){
        val destArr = ArrayList<Any?>()
        var tempGroupName = ""
        for (temp in lastSelect!!) {
            destArr.add(temp.emp_id)
            tempGroupName = tempGroupName + temp.emp_name + "、"
        }
        if (tempGroupName.length > 10) {
            tempGroupName = tempGroupName.substring(0, 10) + "..."
        }
        val sends = HashMap<String, Any>()
        sends.put("name", tempGroupName)
        sends.put("type", "p2g")
        sends.put("members", destArr)
        // No extra headers are sent with the request.
        val mHeader: Map<String, String>? = null
        ServerEngine.serverCallRest("POST", "/im/v1/sessions", mHeader, sends, object :
            ServerCallback {
            override fun serverCallback(
                url: String?,
                options: MutableMap<String, Any>?,
                jsonResult: Boolean,
                rc: Int,
                r:  String?,
                headers: MutableMap<String, Any>?
            ): Boolean {
                val m = Message.obtain()
                // The progress indicator is hidden whatever the outcome.
                mViewModel?.showProgress()?.postValue(false)
                // Success needs both a JSON result and a non-null "data" entry, which becomes the
                // message object. In any other case the raw response text r is sent as the error
                // message to display.
                if (jsonResult && options!!["data"] != null) {
                    m.obj = options!!["data"]
                    m.what = CREATE_GROUP_OK
                } else {
                    m.obj = r
                    m.what = CREATE_GROUP_ERR
                }
                mHandler.sendMessage(m)
                return false
            }
        })
    }
}
