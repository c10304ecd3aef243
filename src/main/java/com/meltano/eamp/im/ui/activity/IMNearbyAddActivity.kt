/*
 * Lets the user pick a nearby place. It reads coordinates and a city from the launching intent,
 * runs a paged POI keyword search within 500 metres of that point, and returns the tapped item to
 * the caller as the activity result. Searches start on create, on the keyboard search action, when
 * the text is cleared and on load-more scrolling, and each one goes through doSearchQuery.
 * doSearchQuery shares pageNum, query and poiList with its asynchronous callback. Resetting
 * pageNum to 0 makes the next reply replace the list, and each accepted page advances pageNum so
 * the next load-more asks for the following page.
 */
package com.meltano.eamp.im.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.meltano.eamp.im.R
import com.meltano.eamp.im.ui.adapter.MyAddressAdapter
import com.meltano.eamp.im.ui.viewmodel.IMViewModel
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener

import core.eamp.cc.base.utils.StrUtils

import kotlinx.android.synthetic.main.activity_im_postion_nearby.*

class IMNearbyAddActivity : BaseActivity<IMViewModel>() {

    val mModel by viewModels<IMViewModel>()
    // Holds the latest query; the callback compares each result's query against it, so replies to
    // older searches are dropped.
    private var query: PoiSearch.Query? = null          // Poi查询条件类
    private var poiSearch: PoiSearch? = null//坐标点搜索
    private var queryByInput: PoiSearch.Query? = null

    private val poiList = ArrayList<PoiItem>()
    private var mAdapter: MyAddressAdapter? = null
    // Page to request next; while it is 0, the next reply clears poiList before adding items.
    private var pageNum = 0   //当前页数
    private var poiResult: PoiResult? = null // poi返回的结果

    private var longitude: String = "0"
    private var latitude: String = "0"
    private var city: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_im_postion_nearby)
        setViewModel(mModel)
    }

    override fun initView() {
        longitude = intent.getStringExtra("longitude") ?: "0"
        latitude = intent.getStringExtra("latitude") ?: "0"
        city = intent.getStringExtra("city")
        mTitleBar?.setLeftTitleText("附近的地点")

        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = MyAddressAdapter(this, poiList)
        mRecyclerView.adapter = mAdapter
        mAdapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                // The adapter passes the PoiItem from poiList, so the cast holds for rows built
                // from that list.
                val mPoiItem: PoiItem = item as PoiItem
                closeSoftKeyboard()
                // Hands the place back to the caller as its title, its LatLonPoint, its snippet as
                // the address, and the whole PoiItem.
                val intent = Intent()
                intent.putExtra("name", mPoiItem.title)
                intent.putExtra("lat", mPoiItem.latLonPoint)
                intent.putExtra("signInAddress", mPoiItem.snippet)
                intent.putExtra("selectPoiItem", mPoiItem)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        // Only shows the empty view; the search below still runs, with 0,0 as the centre when
        // coordinates are missing.
        if ("0" == latitude || "0" == longitude || StrUtils.isBlank(city)) {
            mEmptyView.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
        }

        mSearchEditView.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is handled, and returning false leaves the event
                // unconsumed.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                    if (!StrUtils.isBlank(mSearchEditView.text.toString())) {
                        // Starting from page 0 makes the callback clear the previous results
                        // first.
                        pageNum = 0
                        doSearchQuery(mSearchEditView.text.toString())
                    } else {
                        showToast("请输入搜索内容")
                    }
                }

                return false
            }
        })

        mSearchEditView.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Every edit resets paging, but a search runs only when the text becomes blank,
                // which reloads nearby places with an empty keyword; typed text waits for the
                // search action.
                pageNum = 0
                // 清空输入时重新加载附近的地点
                if (StrUtils.isBlank(mSearchEditView.text.toString())) {
                    doSearchQuery(mSearchEditView.text.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })


        showProgress(true)
        // The first load uses the current text, which is normally empty, so it lists places near
        // the given point.
        doSearchQuery(mSearchEditView.text.toString())
        setLoadMoreRecyclerView(mRecyclerView)
    }

    override fun onLoadMore(recyclerView: RecyclerView) {
        super.onLoadMore(recyclerView)
        // Reuses the current text with pageNum as the callback last left it, fetching the next
        // page.
        doSearchQuery(mSearchEditView.text.toString())
    }


    /**
     * 开始进行poi搜索
     */
    protected fun doSearchQuery(string: String) {
        // The empty second argument leaves the category open, and the city limits the search area.
        query = PoiSearch.Query(string, "", city)
        query?.pageSize = 20    // 设置每页最多返回多少条poiItem
        query?.pageNum = pageNum    //设置查询页码
        val lp = LatLonPoint(latitude.toDouble(), longitude.toDouble())

        poiSearch = PoiSearch(this, query)
        poiSearch!!.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(poiItem: PoiItem?, code: Int) {

            }

            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // 隐藏进度条
                showProgress(false)
                // Clearing happens before the result code is checked, so a failed first page still
                // leaves the list empty.
                if (pageNum == 0) {
                    poiList.clear()
                    mAdapter?.notifyDataSetChanged()
                }
                if (rCode == 1000) {
                    if (result != null) {// 搜索poi的结果
                        if (result.query == query) {// 是否是同一条
                            poiResult = result
                            // 取得搜索到的poiitems有多少页
                            mMaxPage = poiResult!!.getPageCount()// 总页数
                            // For example, after the first accepted reply pageNum is 1, so the
                            // next load-more asks for page 1 and appends its items.
                            if (pageNum <= mMaxPage) {
                                poiList.addAll(result.pois)// 追加当前页的poiitem数据
                                mAdapter?.notifyDataSetChanged()
                                pageNum++
                            } else {
                                showToast("请输入搜索内容")
                                mAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

        })
        // 设置搜索区域为以lp点为圆心，其周围多少米范围
        poiSearch?.bound = PoiSearch.SearchBound(lp, 500, true)
        // The bound is set before the asynchronous search starts, so the search stays within 500
        // metres of lp.
        poiSearch?.searchPOIAsyn()
    }

}
