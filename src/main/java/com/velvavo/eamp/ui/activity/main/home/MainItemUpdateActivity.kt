/*
 * Lets the user pick which of four home-page sections to show, and in what order, by moving them
 * between an added list and an unadded list, then saves the choice per user. initView reads the
 * saved list of mType numbers from SPUtils, splits the four types into the two lists, and binds
 * each list to a MainItemUpdateAdapter over that same list object. Tapping an item's op icon moves
 * it to the other list and refreshes both adapters. Leaving through either back path writes the
 * added list back under the same key and returns RESULT_OK.
 */
package com.velvavo.eamp.ui.activity.main.home

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.GsonUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.HomeDataBean
import com.velvavo.eamp.ui.utils.RecyclerSwipeHelper
import com.velvavo.eamp.ui.utils.SPUtils
import com.velvavo.eamp.viewmodel.WorkViewModel
import com.google.gson.Gson
import core.eamp.cc.base.engine.DE

class MainItemUpdateActivity : BaseActivity<WorkViewModel>() {
    /**
     * Sections the home page shows, in the saved order; the adapter and swipe helper are handed
     * this same list object, so any change made through them is what onBackPressed saves.
     */
    private var mAddData: ArrayList<HomeDataBean.TYPE> = arrayListOf()
    /**
     * Sections not shown, kept in allItemData order (WORK, DATE, NOTICE, BUSINESS) when first
     * built.
     */
    private var mUnAddData: ArrayList<HomeDataBean.TYPE> = arrayListOf()
    private lateinit var mAddAdapter: MainItemUpdateAdapter
    private lateinit var mUnAddAdapter: MainItemUpdateAdapter
    private var itemHelper: RecyclerSwipeHelper? = null
    private val allItemData = arrayListOf<HomeDataBean.TYPE>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_item_update)
        setViewModel(this, WorkViewModel::class.java)
    }

    override fun initView() {
        // This order fixes the order of the unadded list, and find below returns the first type
        // whose mType matches.
        allItemData.add(HomeDataBean.TYPE.WORK)
        allItemData.add(HomeDataBean.TYPE.DATE)
        allItemData.add(HomeDataBean.TYPE.NOTICE)
        allItemData.add(HomeDataBean.TYPE.BUSINESS)
        val itemArray = allItemData.map { it.mType }
        // Saved order of the items shown on the home page, per user; until saved, the notices and
        // to-dos, as the home page (HomeFragment) shows them
        val locMainItem = GsonUtil
            .fromJsonToList<Int>(
                StrUtils.o2s(
                    SPUtils.get(
                        this,
                        "mainItem",
                        "item${DE.getUserId()}",
                        "[${HomeDataBean.TYPE.NOTICE.mType},${HomeDataBean.TYPE.WORK.mType}]"
                    )
                )
            )
            .map { it.toInt() }
        // Saved order is kept as is: a number that matches no type is skipped, and a number saved
        // twice adds that type twice.
        locMainItem.forEach { int ->
            allItemData.find { it.mType == int }?.let {
                mAddData.add(it)
            }
        }
        // Anything not in the saved list goes to the unadded list; on an empty "[]" all four
        // items start there and the home page shows none until the user adds one.
        for (i in 0 until allItemData.size) {
            // With the default "[NOTICE, WORK]", this leaves DATE then BUSINESS as unadded.
            if (locMainItem.none { it == allItemData[i].mType }) {
                mUnAddData.add(allItemData[i])
            }
        }
        getMTitleBar()?.setLeftTitleText("首页")
        findViewById<RecyclerView>(R.id.mAddRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAddAdapter = MainItemUpdateAdapter(this, mAddData, true)
        findViewById<RecyclerView>(R.id.mAddRecyclerView).adapter = mAddAdapter
        // Given the added list and its adapter only, so the unadded list gets no swipe handling
        // here.
        RecyclerSwipeHelper(
            findViewById(R.id.mAddRecyclerView),
            mAddAdapter,
            mAddData
        )
        findViewById<RecyclerView>(R.id.mUnAddRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mUnAddAdapter = MainItemUpdateAdapter(this, mUnAddData, false)
        findViewById<RecyclerView>(R.id.mUnAddRecyclerView).adapter = mUnAddAdapter
        mAddAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                val mainItemMenu = item as HomeDataBean.TYPE
                // A removed section goes to the end of the unadded list, not back to its first
                // place.
                mUnAddData.add(mainItemMenu)
                mAddData.remove(mainItemMenu)

                // Both adapters are refreshed because one tap changes both lists.
                mAddAdapter.notifyDataSetChanged()
                mUnAddAdapter.notifyDataSetChanged()
            }
        })
        mUnAddAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                val mainItemMenu = item as HomeDataBean.TYPE
                // An added section is appended, so it shows last on the home page until moved.
                mAddData.add(mainItemMenu)
                mUnAddData.remove(mainItemMenu)
                mAddAdapter.notifyDataSetChanged()
                mUnAddAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onBackButtonClicked() {
        // Routes the title-bar back through the same save path as the system back key.
        onBackPressed()
    }

    override fun onBackPressed() {
        // Saves only the mType numbers, in list order; an empty added list is saved as "[]", which
        // initView then reads as no sections shown.
        val dataAddString = mAddData.map { it.mType }
        SPUtils.put(
            this,
            "mainItem",
            "item${DE.getUserId()}",
            Gson().toJson(dataAddString)
        )
        // RESULT_OK is set on every exit, even when nothing was moved.
        setResult(RESULT_OK)
        finish()
    }

}
