/*
 * Shows one agricultural product that arrives in the launching intent under "data", then refreshes
 * it from the view model and lets the user act on it. initView reads the bean, wires the image
 * pager and its page counter, fills the fields through setData and picks the bottom bar from that
 * first bean. The owner gets a take-down button while status is "1". Anyone else gets reject and
 * approve buttons for status "0", a call prompt for "1", and no bar otherwise. initData observes
 * the detail and take-down results before requesting the detail, and showUnSuccessDialog serves
 * both the take-down confirmation and the rejection reason.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.WebViewUtil
import com.velvavo.eamp.bean.AgricultureProductsBean
import com.velvavo.eamp.ui.activity.logistics.adapter.DetailImageAdapter
import com.velvavo.eamp.ui.utils.CacheDataManager
import com.velvavo.eamp.ui.utils.DrawableUtil
import com.velvavo.eamp.ui.views.NoScrollWebView
import com.velvavo.eamp.viewmodel.LogisticsAgricultureProductsViewModel
import core.eamp.cc.base.engine.DE

class LogisticsAgricultureProductDetailActivity :
    BaseActivity<LogisticsAgricultureProductsViewModel?>() {
    /**
     * Starts as the intent bean and is replaced by every detail result, so the handlers that pass
     * mCurrentBean!! act on the latest loaded copy.
     */
    var mCurrentBean: AgricultureProductsBean? = null
    /**
     * Created in initView; setData calls notifyDataSetChanged on it, so initView must run before
     * any setData call, including one from the detail observer.
     */
    private lateinit var mImageAdapter: DetailImageAdapter
    val mModel: LogisticsAgricultureProductsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agriculture_product_detail)
        setViewModel(mModel)
    }

    /**
     * Shared by the pager adapter, setData and the page counter; setData clears and refills it in
     * place, and the counter reads its size.
     */
    private val mImageList = arrayListOf<String>()
    override fun initView() {
        //设置标题
        mTitleBar?.setLeftTitleText("农产品详情")
        // 底部按钮基础设置
        (R.id.mBuyButton).also {
            findViewById<TextView>(it).background = DrawableUtil.getShapeDrawable(
                resources.getDimensionPixelSize(R.dimen.logistics_product_detail_button_height),
                resources.getColor(core.eamp.cc.net.R.color.colorAccent)
            )
        }
        // A cast with as to a non-null type throws if the extra is missing or has another type, so
        // mCurrentBean is non-null after this line.
        mCurrentBean = intent.getSerializableExtra("data") as AgricultureProductsBean


        // ViewPager view 设置
        ((R.id.itemDetailViewpagerTag).also {
            // Gives the page counter a translucent grey rounded background, with the radius taken
            // from a dimension resource.
            findViewById<TextView>(it).background = DrawableUtil.getShapeDrawable(
                resources.getDimensionPixelSize(R.dimen.logistics_product_detail_tag_radio),
                Color.parseColor("#99d8d8d8")
            )
        })

        (R.id.itemDetailViewpagerTag).also {
            // The counter stays hidden until setData finds at least one image or the user selects
            // a page.
            findViewById<TextView>(it).isVisible = false
        }
        mImageAdapter = DetailImageAdapter(this,mImageList)
        (R.id.itemDetailViewpager).also {
            findViewById<ViewPager>(it).adapter = mImageAdapter
        }
        (R.id.itemDetailViewpager).also {
            findViewById<ViewPager>(it).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    (R.id.itemDetailViewpagerTag).also {
                        // position is zero-based, so the third of five images shows "3/5".
                        findViewById<TextView>(it).text = "${position+1}/${mImageList.size}"
                    }
                    (R.id.itemDetailViewpagerTag).also {
                        findViewById<TextView>(it).isVisible = true
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
        }
        mCurrentBean?.apply {
            setData(this)
            // The bottom bar is decided once here from the intent bean; later detail results do
            // not redo this choice.
            if (this.createUserId == DE.userId){
                setMine(this)
            }else{
                // Status "0" shows a red reject button beside the accent button, which becomes the
                // approve button.
                if (status == "0"){
                    (R.id.mBackButton).also {
                        findViewById<TextView>(it).isVisible = true
                    }
                    (R.id.divider).also {
                        findViewById<View>(it).isVisible = true
                    }
                    (R.id.mBackButton).also {
                        findViewById<TextView>(it).background = DrawableUtil.getShapeDrawable(
                            resources.getDimensionPixelSize(R.dimen.logistics_product_detail_button_height),
                            Color.parseColor("#F54E4E")
                        )
                    }
                    (R.id.mBackButton).also {
                        findViewById<TextView>(it).setOnClickListener {
                            // The id check uses the bean captured in apply, but the dialog
                            // receives mCurrentBean, which the detail observer may already have
                            // replaced.
                            if (this.id != null){
                                showUnSuccessDialog("请输入驳回理由。","驳回理由","取消",1, mCurrentBean!!)
                            }
                        }
                    }
                    (R.id.mBuyButton).also {
                        findViewById<TextView>(it).text = "通 过"
                    }
                    (R.id.mBuyButton).also {
                        findViewById<TextView>(it).setOnClickListener {
                            if (this.id != null){
                                // Approval sends the whole current bean to productsPut.
                                mModel.productsPut(mCurrentBean!!)
                            }
                        }
                    }
                }else if (status == "1" ){
                    (R.id.mBuyButton).also {
                        // For status "1" the accent button keeps its layout text and asks for
                        // confirmation before opening the dialer.
                        findViewById<TextView>(it).setOnClickListener {
                            DialogUtils.showHintDialog(
                                this@LogisticsAgricultureProductDetailActivity,
                                null,
                                "是否拨打电话",
                                null,
                                "否",
                                "是",
                                object : DialogUtils.OnConformButtonInputClickListener{
                                    override
                                    fun onConformButtonClick(dialog: Dialog?, input: String?) {
                                        val intent =  Intent(Intent.ACTION_DIAL)
                                        // ACTION_DIAL only fills in the dialer, so no call starts
                                        // without the user. The number comes from the bean
                                        // captured when initView ran.
                                        intent.data = Uri.parse("tel:${this@apply.liaisonTel}")
                                        startActivity(intent)
                                    }
                                }
                            )
                        }
                    }
                } else{
                    (R.id.fl_bottom).also {
                        // Every status other than "0" and "1" hides the whole bottom bar for
                        // non-owners.
                        findViewById<LinearLayout>(it).isVisible = false
                    }
                }
            }

        }
    }

    // 自己是否已经 上架 决定购买底部栏是否显示
    private fun setMine(bean: AgricultureProductsBean){
        // Only status "1" gives the owner a take-down button. After a take-down succeeds, status
        // becomes "2" and this branch hides the bar.
        if (bean.status == "1"){
            (R.id.fl_bottom).also {
                findViewById<LinearLayout>(it).isVisible = true
            }
            (R.id.mBuyButton).also {
                findViewById<TextView>(it).text = "下 架"
            }
            (R.id.mBuyButton).also {
                findViewById<TextView>(it).setOnClickListener {
                    if (bean.id != null){
                        // Type 0 shows the text as a plain confirmation message with no input
                        // field.
                        showUnSuccessDialog("下架后不可恢复。","确定下架吗？","取消",0, mCurrentBean!!)
                    }
                }
            }
        }else{
            (R.id.fl_bottom).also {
                findViewById<LinearLayout>(it).isVisible = false
            }
        }
    }

    override fun initData() {
        // Each emission refreshes mCurrentBean and all fields and images; the buttons keep the
        // handlers set in initView.
        mModel.mProductDetail.observe(this) {
            mCurrentBean = it
            setData(it)
        }
        // A missing id is sent as an empty string rather than skipping the request.
        mModel.getProductDetail(mCurrentBean?.id ?: "")


        mModel.mProductOut.observe(this) {
            // Only a true result marks the product as taken down; a false result changes nothing.
            if (it) {
                mCurrentBean?.apply {
                    status = "2"
                    // Result code 10013 tells the launching screen that this product was taken
                    // down, and setMine then hides the bar because status is now "2".
                    setResult(10013)
                    setMine(this)
                }
            }
        }
    }

    private fun setData(bean: AgricultureProductsBean) {
        (R.id.mPriceTextView).also {
            // The price goes through formatLeftPoint, and the unit code is converted to display
            // text by CacheDataManager.containsUnit.
            findViewById<TextView>(it).text =
                "${StrUtils.formatLeftPoint(bean.price)}元/${
                    (CacheDataManager.getInstance().containsUnit(StrUtils.o2s(bean.unit)))
                }"
        }

        (R.id.mProductTitleTextView).also {
            findViewById<TextView>(it).text = StrUtils.o2s(bean.name)
        }
        (R.id.mProductType).also {
            findViewById<TextView>(it).text =
                CacheDataManager.getInstance().containsType(StrUtils.o2s(bean.type))

        }
        (R.id.mProductLocation).also {
            findViewById<TextView>(it).text = bean.xzqhMc ?: ""

        }

        (R.id.mProductPeople).also {
            findViewById<TextView>(it).text = bean.liaison ?: ""

        }

        (R.id.mProductPeopleNumber).also {
            findViewById<TextView>(it).text = bean.liaisonTel ?: ""

        }

        (R.id.mCompany).also {
            findViewById<TextView>(it).text = bean.company ?: ""

        }

        mImageList.clear()
        // A null attachment list leaves the image list empty, so the empty view is shown.
        mImageList.addAll(bean.attachmentList?.map {
            it.url.toString()
        } ?: mutableListOf())

        // With four images the counter reads "1/4" right after loading, before any page is
        // selected.
        if (mImageList.size>0){
            (R.id.itemDetailViewpagerTag).also {
                findViewById<TextView>(it).text = "1/${mImageList.size}"
            }
            (R.id.itemDetailViewpagerTag).also {
                findViewById<TextView>(it).isVisible = true
            }
        }
        // The adapter is notified after the list is refilled so the pager picks up the new image
        // set.
        mImageAdapter.notifyDataSetChanged()

        if (mImageList.size>0){
            (R.id.mEmptyView).also {
                findViewById<ImageView>(it).isVisible = false
            }
            (R.id.itemDetailViewpager).also {
                findViewById<ViewPager>(it).isVisible = true
            }
        }else{
            (R.id.mEmptyView).also {
                findViewById<ImageView>(it).isVisible = true
            }
            (R.id.itemDetailViewpager).also {
                findViewById<ViewPager>(it).isVisible = false
            }
        }

        // validDate is compared with the current time in milliseconds. Whole days are left after
        // integer division: 36 hours gives 129600000 / 86400000 = 1, shown as "1天". An expired
        // date shows "0天" rather than a negative count.
        if (bean.validDate>System.currentTimeMillis()) {
            (R.id.mDuringTextView).also {
                findViewById<TextView>(it).text = "${(bean.validDate - System.currentTimeMillis()) / (24 * 3600 * 1000)}天"
            }
        }else{
            (R.id.mDuringTextView).also {
                findViewById<TextView>(it).text = "0天"
            }
        }

        (R.id.mDetailsTextView).also {
            // The description is loaded into the web view through WebViewUtil.loadData instead of
            // being set as plain text.
            WebViewUtil.loadData(findViewById<NoScrollWebView>(it),StrUtils.o2s(bean.productDescribe))
        }
    }

    /**
     * 下架确认（type 0）或输入驳回理由（type 1）的弹框
     */
    fun showUnSuccessDialog(
        hint: String,
        title: String? = null,
        cancelButtonText: String? = null,
        type: Int =0,
        bean: AgricultureProductsBean

    ){
        // autoDismiss is false, so the dialog stays open until a branch cancels it. This is how an
        // empty rejection reason keeps the dialog open for another try.
        DialogUtils.showHintDialog(this,
            title= title,
            inputHint = if (type == 1) hint else null,
            message= if (type == 1) null else hint,
            cancelText = cancelButtonText,
            onConformButtonInputClickListener = object :
                DialogUtils.OnConformButtonInputClickListener {
                override fun onConformButtonClick(
                    dialog: Dialog?,
                    input: String?
                ) {
                    when(type){
                        0->{
                            dialog?.cancel()
                            // A take-down closes the dialog first, then sends a one-element id
                            // list, where a null id becomes an empty string.
                            mModel.productsOut(
                                listOf(bean.id ?: "")
                            )
                        }
                        1->{
                            // Both null and empty input only show a toast, so the user can enter a
                            // reason and confirm again.
                            if (input.isNullOrEmpty()) {
                                showToast("请输入驳回原因")
                            } else {
                                // The rejection carries the bean and the typed reason. The dialog
                                // closes only after the request is started.
                                mModel.productsReject(bean,input ?:"")
                                dialog?.cancel()
                            }
                        }
                        else->{
                            dialog?.cancel()
                        }
                    }
                }
            },
            onCancelButtonClickListener = object : DialogUtils.OnCancelButtonClickListener {
                override fun onCancelButtonClick(dialog: Dialog?) {
                    dialog?.cancel()
                }
            }, autoDismiss = false
        )
    }
}
