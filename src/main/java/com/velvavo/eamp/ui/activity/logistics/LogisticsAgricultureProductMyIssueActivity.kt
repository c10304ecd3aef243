/*
 * Shows the current user's published agricultural products and lets them select items and take
 * them down. initView wires the list, buttons and click routing, and initData observes the view
 * model: each product page either replaces or extends mData, and a successful take-down reloads
 * from page 1. The title-bar right button toggles `choose` and copies it into `mAdapter.choose`;
 * setChooseStatus then recomputes `allChoose` and the operate button's background from mData.
 * Child screens opened with request codes 10010 and 10011 report back through onActivityResult,
 * which either patches one item in place or reloads the list.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.bean.AgricultureProductsBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsAgricultureProductsAdapter
import com.velvavo.eamp.ui.utils.DrawableUtil
import com.velvavo.eamp.viewmodel.LogisticsAgricultureProductsViewModel
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.ToastManager
import kotlinx.android.synthetic.main.activity_logistics_agriculture_product_my_issue.*

class LogisticsAgricultureProductMyIssueActivity : BaseActivity<LogisticsAgricultureProductsViewModel>() {

    // Handed to the base class by setViewModel in onCreate; every load and take-down request goes
    // through this instance.
    private val mModel: LogisticsAgricultureProductsViewModel by viewModels()

    // The same list object is given to the adapter, so each change here needs a matching notify
    // call on mAdapter.
    val mData = arrayListOf<AgricultureProductsBean>()
    // Edit-mode flag, flipped by onRightButtonClicked. While it is false, the select-all and
    // take-down clicks do nothing.
    var choose = false
    // Recomputed by setChooseStatus as "no status "1" item is unselected", so a list with no
    // status "1" items counts as all chosen.
    var allChoose = false
    lateinit var mAdapter: LogisticsAgricultureProductsAdapter

    // Operate button backgrounds: normal, or grey when nothing is selected in edit mode. Only the
    // look changes; the button stays clickable, and the empty case is handled by a toast.
    private lateinit var mNormalDrawable: GradientDrawable
    private lateinit var mUnClickDrawable: GradientDrawable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_agriculture_product_my_issue)
        setViewModel(mModel)
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText("我发布的农产品")
        mTitleBar?.setRightBtnColor(Color.parseColor("#4769FF"))
        mTitleBar?.setRightBtnText("编辑")
        mNormalDrawable = DrawableUtil.getShapeDrawable(resources.getDimensionPixelSize(R.dimen.logistics_product_detail_button_height), resources.getColor(core.eamp.cc.net.R.color.colorAccent))
        mUnClickDrawable = DrawableUtil.getShapeDrawable(resources.getDimensionPixelSize(R.dimen.logistics_product_detail_button_height), Color.parseColor("#BCBCBC"))
        mOperateIssueButton.background = DrawableUtil.getShapeDrawable(resources.getDimensionPixelSize(R.dimen.logistics_product_detail_button_height), resources.getColor(core.eamp.cc.net.R.color.colorAccent))
        mOperateButton.background = mNormalDrawable

        // Select-all only reaches status "1" items. setChooseStatus then derives allChoose from
        // the data again, so with no status "1" items it stays true after every tap.
        mChooseLayout.setOnClickListener {
            if (choose) {
                allChoose = !allChoose
                mData.forEach {
                    if (it.status == "1") {
                        it.choose = allChoose
                    }
                }
                mAdapter.notifyDataSetChanged()
                setChooseStatus()
            }
        }

        mAdapter = LogisticsAgricultureProductsAdapter(this@LogisticsAgricultureProductMyIssueActivity, mData)
        mAdapter.card = true
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = mAdapter

        mOperateIssueButton.setOnClickListener {
            IntentUtil.startActivityForResult(this@LogisticsAgricultureProductMyIssueActivity, LogisticsAgricultureProductIssueActivity::class.java, 10010)
        }

        mOperateButton.setOnClickListener {
            if (choose) {
                // Collects ids from every selected item, whatever its status, as strings for
                // productsOut.
                val ids = mData.filter { it.choose }.map { it.id.toString() }
                if (ids.isEmpty()) {
                    showToast("请选择要下架的商品")
                } else {
                    showOutDialog("确定下架吗？", "下架后不可恢复。", ids)
                }
            }
        }

        mAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                // In edit mode this handler does not change the item's selection itself; it only
                // refreshes the select-all icon and the button background from mData.
                if (mAdapter.choose) {
                    setChooseStatus()
                } else if (item is AgricultureProductsBean) {
                    // Products with status "4" reopen in the issue editor, the rest show their details
                    if (item.status == "4") {
                        IntentUtil.startActivityForResult(this@LogisticsAgricultureProductMyIssueActivity,
                                LogisticsAgricultureProductIssueActivity::class.java,
                                item, 10010)
                    } else {
                        IntentUtil.startActivityForResult(this@LogisticsAgricultureProductMyIssueActivity,
                                LogisticsAgricultureProductDetailActivity::class.java,
                                item, 10011)
                    }
                }
            }
        })

        setLoadMoreRecyclerView(mRecyclerView)
    }

    private fun setAllChooseStatus() {
        mChooseImageView.setImageResource(if (allChoose) R.drawable.ic_logistics_checkbox_on else R.drawable.ic_logistics_checkbox_off)
    }

    private fun setChooseStatus() {
        // hasChoose is any selected item; allChoose ignores items whose status is not "1", e.g.
        // two status "1" items both chosen plus one unchosen status "4" item gives true.
        val hasChoose = mData.find { it.choose }
        allChoose = mData.find { it.status == "1" && !it.choose } == null
        setAllChooseStatus()
        if (hasChoose == null) {
            mOperateButton.background = mUnClickDrawable
        } else {
            mOperateButton.background = mNormalDrawable
        }
    }

    override fun initData() {
        // A page index of 0 or 1 clears the list, so the first page replaces old rows and later
        // pages append. Null contents append nothing.
        mModel.mAllProducts.observe(this, androidx.lifecycle.Observer {
            setCurrentPage(it.pageIndex, it.totalPage)
            if (it.pageIndex == 0 || it.pageIndex == 1) {
                mData.clear()
            }
            mData.addAll(it.contents ?: arrayListOf())
            mAdapter.notifyDataSetChanged()
        })
        // After a successful take-down, page 1 is fetched again; its response clears mData, which
        // drops the removed items.
        mModel.mProductOut.observe(this, androidx.lifecycle.Observer {
            if (it) {
                pageIndex = 1
                mModel.getLogisticsProducts(pageIndex, DE.userId, null)
            }
        })
        mModel.getLogisticsProducts(pageIndex, DE.userId, null)
    }

    override fun onRightButtonClicked() {
        // Leaving edit mode restores the button's text and background but leaves the items' choose
        // flags as they are.
        choose = !choose
        if (choose) {
            mUpdateLayout.visibility = View.VISIBLE
            mOperateIssueButton.visibility = View.GONE
            mTitleBar?.setRightBtnText("退出编辑")
            mOperateButton.text = "下 架"
            setChooseStatus()
        } else {
            mUpdateLayout.visibility = View.GONE
            mOperateIssueButton.visibility = View.VISIBLE
            mTitleBar?.setRightBtnText("编辑")
            mOperateButton.text = "发布新产品"
            mOperateButton.background = mNormalDrawable
        }
        mAdapter.choose = choose
        mAdapter.notifyDataSetChanged()
    }

    override fun onLoadMore(recyclerView: RecyclerView) {
        super.onLoadMore(recyclerView)
        // Requests the page held in pageIndex after the base class's onLoadMore has run.
        mModel.getLogisticsProducts(pageIndex, DE.userId, null)
    }

    private fun showOutDialog(title: String, hint: String, ids: List<String>) {
        // Only the confirm callback is supplied, so cancelling just closes the dialog without a
        // request.
        DialogUtils.showHintDialog(this@LogisticsAgricultureProductMyIssueActivity,
                title, hint, null, "取消",
                null, object : DialogUtils.OnConformButtonInputClickListener {
            override fun onConformButtonClick(dialog: Dialog?, input: String?) {
                mModel.productsOut(ids)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A detail screen that returns a "data" extra replaces the matching item by id. This check
        // runs first, so such a result never reaches the reload branch, even with result code
        // 10012 or 10013.
        if (requestCode == 10011 && data?.hasExtra("data") == true) {
            // Replace the returned product in place
            val product = data.getSerializableExtra("data") as AgricultureProductsBean
            // If no item has that id, for example after a reload, the returned product is dropped.
            val index = mData.indexOfLast { product.id == it.id }
            if (index >= 0) {
                mData.removeAt(index)
                mData.add(index, product)
                mAdapter.notifyItemChanged(index)
            }
        } else if ((requestCode == 10010 || requestCode == 10011) && (resultCode == 10012 || resultCode == 10013)) {
            pageIndex = 1
            mModel.getLogisticsProducts(pageIndex, DE.userId, null)
            ToastManager.getInstance(this).showToast("提交成功！")
        }
    }

}
