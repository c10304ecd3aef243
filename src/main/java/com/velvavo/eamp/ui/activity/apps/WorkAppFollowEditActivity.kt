/*
 * Shows the user's followed apps and lets them reorder or unfollow them. Two RecyclerViews share
 * the list mFollowAppData: rl_app_item1 is the draggable edit list and rl_app_item2 the read-only
 * list, and the title bar's right button switches between them. The mFollowList observer fills the
 * shared list from getFollowApps. Drag moves report a target index into position. Leaving edit
 * mode sends the resulting order through orderByApp. Tapping an item in the edit list calls
 * unFollowApp and removes that row locally.
 */
package com.velvavo.eamp.ui.activity.apps

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.view.TitleBar
import com.velvavo.eamp.bean.WorkAppItemBean
import com.velvavo.eamp.ui.adapter.NewWorkFollowAppAdapter
import com.velvavo.eamp.ui.adapter.RecyclerSwipeHelperToFollowApp
import com.velvavo.eamp.viewmodel.AllViewModel
import kotlinx.android.synthetic.main.activity_follow_app.*

//已关注应用编辑页面
class WorkAppFollowEditActivity : BaseActivity<AllViewModel>() {
    // Decides which list is visible and which adapter the data observer notifies.
    private var isEdit = false
    private val mModel: AllViewModel by viewModels()
    private lateinit var itemHelper: RecyclerSwipeHelperToFollowApp
    var mFollwAppAdapter: NewWorkFollowAppAdapter? = null
    var mFollwAppAdapterNoEdit: NewWorkFollowAppAdapter? = null
    // Shared by both adapters and the drag helper, and changed in place, so every view sees one
    // list; a reload clears and refills it rather than replacing it.
    var mFollowAppData: ArrayList<WorkAppItemBean> = arrayListOf()
    // 10240 marks that no drag move has been reported; any reported move overwrites it with the
    // move's target index.
    var position = 10240
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow_app)
        setViewModel(mModel)
    }
    override fun initView() {
        super.initView()
        mTitleBar?.setLeftTitleText("已关注", true)
        mTitleBar?.setRightIconResource(R.drawable.ic_setting, "编辑")
        mTitleBar?.setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickedListener {

            override fun onBackButtonClicked() {
                finish()
            }
            override fun onRightButtonClicked() {
                // Entering edit mode turns off pull-to-refresh, because a refresh would clear and
                // refill the shared list while it is being rearranged.
                if (!isEdit){
                    isEdit = true
                    mTitleBar?.setRightBtnText("完成")
                    mTitleBar?.setRightBtnColor(Color.BLACK)
                    mRefreshLayout.isEnabled = false
                    rl_app_item1.visibility = View.VISIBLE
                    rl_app_item2.visibility = View.INVISIBLE

                    // The observer notifies only the adapter of the current mode, so this adapter
                    // may be stale when it becomes visible.
                    mFollwAppAdapter?.notifyDataSetChanged()
                }else{
                    isEdit = false
                    mTitleBar?.setRightIconResource(R.drawable.ic_setting, "编辑")
                    mRefreshLayout.isEnabled = true
                    rl_app_item1.visibility = View.INVISIBLE
                    rl_app_item2.visibility = View.VISIBLE
                    // Brings the read-only list up to date with the drags and unfollows made in
                    // the edit list.
                    mFollwAppAdapterNoEdit?.notifyDataSetChanged()
                    // The new order is sent only if at least one move was reported.
                    if (position!=10240){
                        val list: ArrayList<Any> = ArrayList()
                        // Each app's orderBy is its current index; for the order B, A, C this
                        // sends B as "0", A as "1" and C as "2", each keyed by userSsoSystemId.
                        for ( i in 0..(mFollowAppData.lastIndex)){
                            val bean : WorkAppItemBean = mFollowAppData[i]
                            val map = mutableMapOf<String,String>()
                            map["id"] = bean.userSsoSystemId!!
                            map["orderBy"] = i.toString()
                            Log.e("map",map.toString())
                            list.add(i,map)
                        }
                        Log.e("list",list.toString())
                        mModel.orderByApp(list)
                    }
                }

            }


    })
        //可编辑列表
        rl_app_item1.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The true flag makes this the editable adapter, and its swipe listener records the
        // destination of each move.
        mFollwAppAdapter = NewWorkFollowAppAdapter(this, mFollowAppData, true, object : NewWorkFollowAppAdapter.swipeListener{
            override fun swipeParams(datas: List<*>, fromPosition: Int, toPosition: Int) {
                position = toPosition
            }

        })
        rl_app_item1.adapter = mFollwAppAdapter
        //条目拖动手势
        itemHelper = RecyclerSwipeHelperToFollowApp(rl_app_item1,mFollwAppAdapter!!, mFollowAppData)
        itemHelper.isEnable = true

        mRefreshLayout.setOnRefreshListener {
            mModel.getFollowApps()
        }
        //非编辑状态列表
        rl_app_item2.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mFollwAppAdapterNoEdit = NewWorkFollowAppAdapter(this, mFollowAppData, false)
        rl_app_item2.adapter = mFollwAppAdapterNoEdit


        mFollwAppAdapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            // Here position is the tapped row, not the field; the row is removed at once, without
            // waiting for the unfollow result.
            override fun onItemClick(item: Any, position: Int) {
                //接口取消关注
                item as WorkAppItemBean
                mModel.unFollowApp(item.appId!!, item.id!!)
                mFollowAppData.removeAt(position)
                mFollwAppAdapter?.notifyItemRemoved(position)
            }
        })
    }

    override fun initData() {
        super.initData()
        mModel.getFollowApps()
        //应用数据列表
        mModel.mFollowList.observe(this, Observer {
            mRefreshLayout?.isRefreshing = false
            if (it.isEmpty()) {
                ll_no_data.visibility = View.VISIBLE
                mRefreshLayout.visibility = View.GONE
            }else{
                ll_no_data.visibility = View.GONE
                mRefreshLayout.visibility = View.VISIBLE
                mFollowAppData.clear()
                mFollowAppData.addAll(it)
                // Only the visible list is refreshed; the other one is notified when the mode
                // toggles.
                if (isEdit){
                    mFollwAppAdapter?.notifyDataSetChanged()
                }else{
                    mFollwAppAdapterNoEdit?.notifyDataSetChanged()
                }
            }
        })
        mModel.mUnFollowAppSuccess.observe(this, Observer {

        })
    }


}
