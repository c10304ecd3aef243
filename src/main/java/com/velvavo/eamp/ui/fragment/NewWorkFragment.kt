/*
 * Shows a tabbed app center where each ViewPager2 page lists one group of apps, and tapping an app
 * follows or unfollows it. Loading takes two stages through AllViewModel: getAllApp fills
 * mTitleItems, whose observer keeps the result in mResultItem and then requests group tags. The
 * mTitleBean observer builds list and listTitle from both, with "cyyyList" first under a fixed
 * title. Follow results return through mFollowAppSuccess and mUnFollowAppSuccess, which patch one
 * item locally.
 */
package com.velvavo.eamp.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SearchView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.view.TitleBar
import com.velvavo.eamp.bean.WorkAppBean
import com.velvavo.eamp.bean.WorkAppItemBean
import com.velvavo.eamp.ui.activity.apps.WorkAppFollowEditActivity
import com.velvavo.eamp.ui.activity.main.SearchAllActivity
import com.velvavo.eamp.ui.adapter.NewWorkAdapter
import com.velvavo.eamp.viewmodel.AllViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class NewWorkFragment : BaseFragment<AllViewModel>() {

    var mContext: Context? = null

    /**
     * Latest getAllApp result; the mTitleItems observer sets it before requesting the group tags
     * that read it.
     */
    var mResultItem: WorkAppBean? = null

    /**
     * One inner list per tab, index-aligned with listTitle; the adapter holds this same instance,
     * so it is cleared and refilled in place.
     */
    var list = arrayListOf<ArrayList<WorkAppItemBean>>()

    var adapter: NewWorkAdapter? = null

    /**
     * Index of the last tapped item within its tab, paired with the selected tab when a follow
     * result arrives.
     */
    var positions = 0

    var listTitle = arrayListOf<String>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_work_app, container, false)
        mContext = inflater.context
        setViewModel(this, AllViewModel::class.java)
        return root
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, such as after WorkAppFollowEditActivity, and
        // collapses the search view.
        mViewModel?.getAllApp()
        requireView().findViewById<SearchView>(R.id.sv_search).isIconified=true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        super.initView()
        mTitleBar?.setLeftTitleText("应用中心", false)
        mTitleBar?.setBackgroundColor(Color.parseColor("#f7f7f7"))
        mTitleBar?.setRightIconResource(R.drawable.icon_fav, "已关注")
        requireView().apply {
            // A tap on the collapsed view and a tap on its search icon both open SearchAllActivity
            // with isFromAppPage set.
            requireView().findViewById<SearchView>(R.id.sv_search).setOnClickListener {
                val intent = Intent(requireContext(), SearchAllActivity::class.java)
                intent.putExtra("isFromAppPage", true)
                startActivity(intent)
            }
            requireView().findViewById<SearchView>(R.id.sv_search).setOnSearchClickListener {
                val intent = Intent(requireContext(), SearchAllActivity::class.java)
                intent.putExtra("isFromAppPage", true)
                startActivity(intent)
            }
            (mTitleBar?.layoutParams as LinearLayout.LayoutParams).topMargin = getHeadTopMargin()
            // If mContext is null, adapter stays null and the pager gets no adapter.
            adapter = mContext?.let { NewWorkAdapter(it, list) }
            requireView().findViewById<ViewPager2>(R.id.vp_app_item).adapter = adapter
            adapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
                override fun onItemClick(item: Any, position: Int) {
                    val bean = item as WorkAppItemBean
                    positions = position
                    // isFollow "0" means not followed, so the tap follows; any other value
                    // unfollows.
                    if (bean.isFollow == "0") {
                        mViewModel?.followApp(bean.appId!!, bean.id!!)
                    } else {
                        mViewModel?.unFollowApp(bean.appId!!, bean.id!!)
                    }
                }
            })
            mTitleBar?.setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickedListener {
                override fun onRightButtonClicked() {
                    startActivity(Intent(requireContext(), WorkAppFollowEditActivity::class.java))
                }

                override fun onBackButtonClicked() {}
            })

            // Restarts the two-stage load; the mTitleItems observer stops the spinner.
            requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
                mViewModel?.getAllApp()
            }
        }

    }
    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        super.initData()
        mViewModel?.getAllApp()

        mViewModel?.mTitleItems?.observe(this, {
            requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
                .let { samp -> samp?.isRefreshing = false }
            mViewModel?.getAllAppGroupTag()
            mResultItem = it
        })

        mViewModel?.mTitleBean?.observe(this, { groupbean ->
            list.clear()
            listTitle.clear()
            // The "cyyyList" group always becomes page 0; getValue throws if the key is absent.
            list.add(mResultItem?.result?.getValue("cyyyList")!!)
            listTitle.add("推荐")
            groupbean.forEach {
                // Groups with no entry in the result get no tab: tags A and B with only A present
                // give two tabs, the fixed one and A.
                if (mResultItem?.result?.containsKey(it["id"])!!) {
                    list.add(mResultItem?.result?.getValue(it["id"] as String)!!)
                    listTitle.add(it["name"] as String)
                }
            }
            Log.d("NewWorkFragment", "list.size:" + list.size)
            adapter?.notifyDataSetChanged()
            // Tab i takes listTitle[i], so listTitle must stay the same size as list.
            TabLayoutMediator(
                requireView().findViewById(R.id.tl_group_title),
                requireView().findViewById(R.id.vp_app_item)
            ) { tab: TabLayout.Tab, i: Int -> tab.text = listTitle[i] }.attach()
        })

        mViewModel?.mIsFollow?.observe(this, {
            if (it!!) {
                showToast("关注成功")
            } else {
                showToast("取消关注成功")
            }
        })

        mViewModel?.mFollowAppSuccess?.observe(this, {
            if (it) {
                // The selected tab picks the inner list and positions the item; the flag is set
                // locally instead of reloading.
                list[requireView().findViewById<TabLayout>(R.id.tl_group_title).selectedTabPosition][positions].isFollow =
                    "1"
                adapter?.notifyDataSetChanged()
            }
        })

        mViewModel?.mUnFollowAppSuccess?.observe(this, {
            if (it) {
                list[requireView().findViewById<TabLayout>(R.id.tl_group_title).selectedTabPosition][positions].isFollow =
                    "0"
                adapter?.notifyDataSetChanged()
            }
        })
    }

}
