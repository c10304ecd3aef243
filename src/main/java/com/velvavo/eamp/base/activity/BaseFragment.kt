/*
 * Base fragment that connects a view model to its host activity, sets up its view, and drives
 * paged loading. setViewModel observes the model's progress and toast sources for as long as this
 * fragment is alive. onViewCreated finds the title bar, then calls initView and then initData. For
 * paging, setCurrentPage records the current and last page; a bottom scroll then raises pageIndex
 * and calls onLoadMore. It also tracks the visibility hint, hides the keyboard and reads the
 * status bar height.
 */
package com.velvavo.eamp.base.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.velvavo.eamp.base.R
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.bind.BindUtil
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.base.view.TitleBar

open class BaseFragment<V : BaseViewModel>:Fragment() {

    /**
     * Set in onCreate; setUserVisibleHint ignores hints until it is true.
     */
    var isCreated = false

    /**
     * Stored on every hint, even those that arrive before onCreate.
     */
    protected var isHVisibleToUser = false

    var mViewModel: V? = null
        protected set

    /**
     * Starts at 1; raised by the scroll listener and replaced by setCurrentPage.
     */
    @JvmField
    var pageIndex = 1
    @JvmField
    val pageSize = 20
    /**
     * Stays 0 until setCurrentPage is called, so no load-more fires before then (1 < 0 is false).
     */
    var mMaxPage = 0
    /**
     * Gates onUserVisible; it is not changed within this class.
     */
    private var isShowRefresh = true
    /**
     * Item count at the last load-more; -1 means none since setCurrentPage, so any count passes
     * the check.
     */
    private var mLoadMoreCount = -1

    @JvmField
    var mTitleBar: TitleBar? = null

    fun getMTitleBar() = mTitleBar

    fun getPageIndex() = pageIndex

    fun getPageSize() = pageSize

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreated = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isHVisibleToUser = isVisibleToUser
        // setUserVisibleHint() 可能在 onCreate() 之前调用，此时不处理
        if (!isCreated) return
        if (isVisibleToUser && isShowRefresh) {
            onUserVisible()
        }

    }

    /**
     * Gets the model from BindUtil.getModel and hands it to setViewModel(model).
     */
    open fun setViewModel(fragment: BaseFragment<V>, clazz: Class<V>) {
        setViewModel(BindUtil.getModel<V>(fragment, clazz))
    }

    open fun setViewModel(model: V) {
        mViewModel = model
        if (model != null) {
            // Progress values go to the host: BaseActivity receives the flag, the other
            // BaseActivity type gets showProgress or closeProgress, and any other host ignores
            // them.
            val data = model.showProgress()
            if (data != null) {
                data.observe(this, Observer {
                    if (activity is BaseActivity<*>) {
                        (activity as BaseActivity<*>).showProgress(it)
                    } else if (activity is core.eamp.cc.base.ui.basic.BaseActivity) {
                        if (it) {
                            (activity as core.eamp.cc.base.ui.basic.BaseActivity).showProgress()
                        } else {
                            (activity as core.eamp.cc.base.ui.basic.BaseActivity).closeProgress()
                        }
                    }
                })
            }
        }
        if (mViewModel != null) {
            // Each message the model emits is shown as a toast.
            val data = mViewModel!!.showToast()
            if (data != null) {
                data.observe(this, Observer {
                    showToast(it)
                })
            }
        }
    }

    private fun onUserVisible() {

    }

    open fun initData() {
    }

    open fun initView() {

    }

    fun showToast(str: CharSequence) {
        ToastUtil.showToast(activity, str)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null if the layout has no title_bar view; initView runs before initData.
        mTitleBar = view.findViewById(R.id.title_bar)
        initView()
        initData()
    }

    /**
     * A scroll event at the bottom raises pageIndex and runs onLoadMore only while the raised index
     * is still within mMaxPage and the requested page has come in (the list's item count changed,
     * or setCurrentPage reported it).
     */
    protected open fun setLoadMoreRecyclerView(mRecyclerView: RecyclerView?) {
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Falls back to 0 when no adapter is set.
                    val count = mRecyclerView.adapter?.itemCount ?: 0
                    // Example: pageIndex 1, mMaxPage 3, count 20, mLoadMoreCount -1 fires, leaving
                    // page 2 and 20. Another bottom scroll with still 20 items does nothing until
                    // the list grows or setCurrentPage resets. At page 3 it stops, since 3 < 3 is
                    // false.
                    if (!mRecyclerView.canScrollVertically(1) && count != mLoadMoreCount && pageIndex < mMaxPage) {
                        pageIndex += 1
                        mLoadMoreCount = count
                        onLoadMore(mRecyclerView)
                    }
                }
            })
        }
    }

    /**
     * Call after each page arrives; resetting mLoadMoreCount to -1 lets the next bottom scroll
     * fire even if the item count did not change.
     */
    open fun setCurrentPage(pageIndex: Int, maxPage: Int) {
        this.pageIndex = pageIndex
        mMaxPage = maxPage
        mLoadMoreCount = -1
    }

    /**
     * Called after pageIndex has already been raised, so overrides should request pageIndex.
     */
    open fun onLoadMore(recyclerView: RecyclerView) {

    }

    open fun refreshData() {

    }

    fun closeSoftKeyboard() {
        // requireActivity throws if the fragment is not attached.
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            requireActivity().currentFocus?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * JvmName gives Java callers headTopMargin() beside getHeadTopMargin(); both return the same
     * value.
     */
    val headTopMargin: Int
        @JvmName("headTopMargin") get() = getHeadTopMargin()

    fun getHeadTopMargin(): Int {
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, which gives a
        // margin of 0.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {

            resources.getDimensionPixelSize(resourceId)
        } else 0
    }
}
