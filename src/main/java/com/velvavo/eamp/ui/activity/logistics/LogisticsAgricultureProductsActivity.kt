/*
 * Shows a paged, searchable list of agricultural products that can be filtered by location and by
 * type, shown either as one column or as a two-column staggered grid. initView wires up the views
 * and initData subscribes to the view model's LiveData and starts the first loads. Every filter,
 * search or reset change sets pageIndex to 1 and calls getData, and the results arrive through the
 * mAllProducts observer. The location and type tabs share one choose list, and mCurrentChoose
 * records which tab opened it so a tap can be mapped back to the right source list. The chosen
 * display mode is stored in PrefUtil under "showType".
 */
package com.velvavo.eamp.ui.activity.logistics

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.util.PrefUtil
import com.velvavo.eamp.base.view.RadioLayoutGroup
import com.velvavo.eamp.bean.AgricultureProductsBean
import com.velvavo.eamp.bean.AgricultureProductsLocationBean
import com.velvavo.eamp.bean.DictDataBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsAgricultureProductsAdapter
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsChooseAdapter
import com.velvavo.eamp.ui.utils.CacheDataManager
import com.velvavo.eamp.ui.utils.DrawableUtil
import com.velvavo.eamp.ui.views.LocationBean
import com.velvavo.eamp.viewmodel.LogisticsAgricultureProductsViewModel

import core.eamp.cc.net.bean.ListBean
import kotlinx.android.synthetic.main.activity_logistics_agriculture_product.*
import kotlin.math.abs

/**
 * Holds the filter state (mCurrentLocation, mCurrentType, mCurrentText), and getData sends all of
 * it on every request, so any change to the filter must be followed by a reload to take effect.
 */
class LogisticsAgricultureProductsActivity : BaseActivity<LogisticsAgricultureProductsViewModel>() {
    private var mDuringTime: Long? = null
    private var mCurrentType: DictDataBean? = null
    private var mCurrentLocation: AgricultureProductsLocationBean? = null
    /**
     * View id of the tab last checked: R.id.mRadio1 for location or R.id.mRadio3 for type. While
     * it is still 0, a tap in the choose list changes no filter and only reloads.
     */
    private var mCurrentChoose: Int = 0
    private lateinit var mChooseAdapter: LogisticsChooseAdapter
    /**
     * Names shown in the choose list. They are rebuilt from mProductTypes or mProductLocations in
     * the same order, so a row position indexes straight back into that source list.
     */
    private val mChooseData = arrayListOf<String>()
    private val mProductTypes = arrayListOf<DictDataBean>()
    private val mProductLocations = arrayListOf<AgricultureProductsLocationBean>()
    lateinit var mAdapter: LogisticsAgricultureProductsAdapter
    private val mModel: LogisticsAgricultureProductsViewModel by viewModels()

    /**
     * Search text passed as the last argument of getData. It is empty when no search is active and
     * is only set by the search action, not by typing.
     */
    var mCurrentText: String = ""
    val mData: ArrayList<AgricultureProductsBean> = arrayListOf<AgricultureProductsBean>()
    /**
     * 0 means a single-column list and any other value means a two-column grid. The value is
     * restored from preferences in initView.
     */
    var showType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_agriculture_product)
        setFullScreen(false)
        setViewModel(mModel)
    }

    override fun initView() {
        (consRootView.layoutParams as LinearLayout.LayoutParams).topMargin = getHeadTopMargin()
        image_toolbar.apply {
            title = "农产品进机关"
            setTitleTextColor(Color.WHITE)
            navigationIcon = resources.getDrawable(R.drawable.ic_product_back)
            setNavigationOnClickListener {
                closeSoftKeyboard()
                finish()
            }
        }
        mAdapter = LogisticsAgricultureProductsAdapter(this, mData)
        // Read before initLayoutManager and showChangeIcon so the layout and the icon both match
        // the stored mode from the start.
        showType = PrefUtil.getInt("showType", 0)
        mAdapter.showType = showType
        showChangeIcon()
        mSearchLayout.background = DrawableUtil.getShapeDrawable(
            resources.getDimensionPixelSize(
                R.dimen.logistics_product_search_height
            ), Color.parseColor("#ffffff")
        )
        initLayoutManager()
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                // Opens the detail screen with request code 1000. onActivityResult reloads from
                // page 1 whatever the outcome.
                IntentUtil.startActivityForResult(
                    this@LogisticsAgricultureProductsActivity,
                    LogisticsAgricultureProductDetailActivity::class.java,
                    item,
                    1000
                )
            }
        })
        // Toggles between list (0) and grid (1) display
        mChangeTypeLayout.setOnClickListener {
            // Flips between the two modes: abs(0 - 1) = 1 and abs(1 - 1) = 0.
            showType = abs(showType - 1)
            mAdapter.showType = showType
            initLayoutManager()
            // Rows are rebound only after the new layout manager is in place and mAdapter.showType
            // has been updated.
            mAdapter.notifyDataSetChanged()
            PrefUtil.putInt("showType", showType)
            showChangeIcon()
        }
        // Tapping the overlay hides it and unchecks both tabs, but keeps any location or type
        // already chosen.
        mShowChooseLayout.setOnClickListener { view -> view.visibility = View.GONE
            mRadio3.isChecked = false
            mRadio1.isChecked = false
        }
        setLoadMoreRecyclerView(mRecyclerView)
        group.setOnCheckedChangeListener(object : RadioLayoutGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(resId: Int, position: Int) {
                closeSoftKeyboard()
                mCurrentChoose = resId
                when (resId) {
                    R.id.mRadio1 -> {
                        // Clears the selected state of the arrow on the tab being opened. The
                        // arrow is set again only when an option is picked.
                        mLocationDownView.isSelected = false
                        doCheckLocation()
                    }
                    R.id.mRadio3 -> {
                        mTypeDownView.isSelected = false
                        doCheckType()
                    }
                }
            }
        })
        mChooseRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mChooseAdapter = LogisticsChooseAdapter(this, mChooseData)
        mChooseRecyclerView.adapter = mChooseAdapter
        mChooseAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                when (mCurrentChoose) {
                    R.id.mRadio1 -> {
                        mLocationDownView.isSelected = true
                        // The position indexes mProductLocations directly because mChooseData was
                        // mapped from it in the same order; for example, row 2 is the third
                        // location.
                        mCurrentLocation = mProductLocations[position]
                        mLocationTextView.text =mCurrentLocation?.name
                    }
                    R.id.mRadio3 -> {
                        mTypeDownView.isSelected = true
                        mCurrentType = mProductTypes[position]
                        mTypeTextView.text = mCurrentType?.name
                    }
                    else -> {
                    }
                }
                mShowChooseLayout.visibility = View.GONE
                // Restarting at page 1 makes the mAllProducts observer clear the old rows instead
                // of appending to them.
                pageIndex = 1
                getData()
            }
        })
        mSearchEditText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
                when (i) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        // Only IME_ACTION_SEARCH is consumed. Any other action returns false so
                        // the default editor handling still runs.
                        mCurrentText = mSearchEditText?.text.toString()
                        mSearchResultLayout.visibility = View.VISIBLE
                        mSearchContentView.text = mCurrentText
                        closeSoftKeyboard()
                        pageIndex = 1
                        getData()
                        return true
                    }
                    else -> return false
                }
            }
        })
        mSearchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Both the clear icon and the cancel view are shown only while the field holds
                // text.
                mSearchCloseView.visibility = if ("" == mSearchEditText.text.toString()) View.GONE else View.VISIBLE
                mCancelSearchView.visibility = if ("" != mSearchEditText.text.toString()) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        mCancelSearchView.setOnClickListener {
            mSearchResultLayout.visibility = View.GONE
            mSearchEditText.setText("")
            // mCurrentText must be reset here as well, because getData reads mCurrentText and not
            // the edit field.
            mCurrentText = ""
            pageIndex = 1
            getData()
        }
        // Only empties the field. mCurrentText keeps the last search, so the results stay filtered
        // until a new search, cancel or reset.
        mSearchCloseView.setOnClickListener { mSearchEditText.setText("") }
        // Returns every filter to its default (no location, no type, no text), restores the tab
        // labels and the closed panels, and reloads page 1.
        mToDefaultView.setOnClickListener {
            closeSoftKeyboard()
            mRadio1.isChecked = false
            mLocationDownView.isSelected = false
            mRadio3.isChecked = false
            mTypeDownView.isSelected = false

            mCurrentLocation = null
            mCurrentType = null

            mLocationTextView.text = "按地区"
            mTypeTextView.text = "按种类"

            mCurrentText = ""
            mSearchEditText.setText("")
            mSearchResultLayout.visibility = View.GONE
            mShowChooseLayout.visibility = View.GONE
            pageIndex = 1
            getData()
        }
        optionOne.setOnClickListener { IntentUtil.startActivity(this@LogisticsAgricultureProductsActivity, LogisticsAgricultureApprovalActivity::class.java, 1001) }
        optionTwo.setOnClickListener { IntentUtil.startActivity(this@LogisticsAgricultureProductsActivity, LogisticsAgricultureProductMyIssueActivity::class.java, 1002) }
    }

    /**
     * Picks the toggle icon from showType: grid mode (non-zero) shows ic_product_sort and list
     * mode shows ic_product_grid.
     */
    private fun showChangeIcon() {
        if (showType != 0) {
            mChangeTypeImageView.setImageResource(R.drawable.ic_product_sort)
        } else {
            mChangeTypeImageView.setImageResource(R.drawable.ic_product_grid)
        }
    }

    /**
     * List mode uses a vertical LinearLayoutManager with no padding. Grid mode uses a two-column
     * staggered grid with equal side padding from a dimension resource.
     */
    private fun initLayoutManager() {
        if (showType == 0) {
            mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            mRecyclerView.setPadding(0, 0, 0, 0)
        } else {
            mRecyclerView.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
            val pixelSize = resources.getDimensionPixelSize(R.dimen.logistics_product_detail_left_padding)
            mRecyclerView.setPadding(pixelSize, 0, pixelSize, 0)
        }
    }

    // An unchecked tab with the choose list open only closes the list; otherwise the list shows its options
    private fun doCheckType() {
        mRadio3.apply {
            if (isChecked || mShowChooseLayout.visibility == View.GONE) {
                mRadio3.isChecked = true
                mShowChooseLayout.isVisible = true
                mChooseData.clear()
                // Names are converted with toString, so a null name shows as the text "null".
                mChooseData.addAll(mProductTypes.map { it.name.toString() })
                mChooseAdapter.notifyDataSetChanged()
            } else {
                mShowChooseLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Does for the location tab what doCheckType does for the type tab, filling the choose list
     * from mProductLocations.
     */
    private fun doCheckLocation() {
        mRadio1.apply {
            if (isChecked || mShowChooseLayout.visibility == View.GONE) {
                mRadio1.isChecked = true
                mShowChooseLayout.isVisible = true
                mChooseData.clear()
                mChooseData.addAll(mProductLocations.map { it.name.toString() })
                mChooseAdapter.notifyDataSetChanged()
            } else {
                mShowChooseLayout.visibility = View.GONE
            }
        }
    }

    override fun initData() {
        // Receives each page of products. pageIndex and mMaxPage are taken from the response
        // rather than kept locally.
        mModel.mAllProducts.observe(this, object : Observer<ListBean<AgricultureProductsBean>> {
            override fun onChanged(bean: ListBean<AgricultureProductsBean>) {
                pageIndex = bean.pageIndex
                mMaxPage = bean.totalPage
                // Pages 0 and 1 replace the list, while later pages append; for example, page 1
                // with 10 items followed by page 2 with 10 items leaves 20 rows.
                if (pageIndex == 0 || pageIndex == 1) {
                    mData.clear()
                }
                mSearchContentResultSize.text = bean.total.toString()
                // A null contents list appends nothing, but the clear above has still run for the
                // first page.
                mData.addAll(bean.contents ?: arrayListOf())
                mAdapter.notifyEmptyAll(mEmptyView, mRecyclerView)
            }
        })
        // Fills the list that doCheckType reads. If the type tab is opened before this arrives,
        // the choose list is empty.
        mModel.mProductTypes.observe(this, object : Observer<ArrayList<DictDataBean>> {
            override fun onChanged(list: ArrayList<DictDataBean>) {
                mProductTypes.clear()
                mProductTypes.addAll(list)
            }
        })
        mModel.mProductLocations.observe(this, object : Observer<LocationBean> {
            override fun onChanged(bean: LocationBean) {
                mProductLocations.clear()
                // A null bean list leaves mProductLocations empty.
                mProductLocations.addAll(bean.bean ?: arrayListOf())
            }
        })
        mModel.mProductUnits.observe(this, object : Observer<ArrayList<DictDataBean>> {
            override fun onChanged(list: ArrayList<DictDataBean>) {
                CacheDataManager.getInstance().setLogisticsUnitList(list)
            }
        })
        // A second observer on the same mProductTypes LiveData, so each emission both fills the
        // local list above and is stored in CacheDataManager.
        mModel.mProductTypes.observe(this, object : Observer<ArrayList<DictDataBean>> {
            override fun onChanged(list: ArrayList<DictDataBean>) {
                CacheDataManager.getInstance().setLogisticsTypeList(list)
            }
        })
        // The product load and the type and location lookups are started together, and each result
        // is handled by its own observer above.
        getData()
        mModel.getAllTypes()
        mModel.getLocation("520000000000")
    }

    /**
     * Sends the current filters each time. When no location or type is chosen, its argument is
     * null; the second and third arguments are fixed.
     */
    private fun getData(){
        mModel.getLogisticsProducts(
            pageIndex,
            null,
            "1",
            mCurrentLocation?.code,
            mDuringTime,
            mCurrentType?.value,
            mCurrentText
        )
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * Requests whatever pageIndex currently holds. This method does not advance it.
     */
    override fun onLoadMore(recyclerView: RecyclerView) {
        getData()
    }

    /**
     * Any returning screen, whatever its request or result code, causes a reload from page 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pageIndex = 1
        getData()
    }
}
