/*
 * A form screen for publishing a new agricultural product or editing an existing one; when
 * editing, the product arrives as the "data" intent extra and is then refreshed from the view
 * model. Text fields, dictionary pickers, a date, a region and a three-column image grid feed
 * canSubmit(), which gates the operate button each time an input changes. Pressing the button
 * opens a confirmation dialog, and confirming runs submitToServer(). That method either sends an
 * update straight away or first compresses the local images with Luban and then uploads. Type,
 * unit and region lists come from view-model LiveData observed in initData().
 */
package com.velvavo.eamp.ui.activity.logistics

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.ImageChoose
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.view.WheelView
import com.velvavo.eamp.bean.AgricultureProductsBean
import com.velvavo.eamp.bean.AgricultureProductsLocationBean
import com.velvavo.eamp.bean.DictDataBean
import com.velvavo.eamp.bean.ProductUploadImageBean
import com.velvavo.eamp.ui.activity.logistics.adapter.GridImageAdapter
import com.velvavo.eamp.ui.utils.DrawableUtil
import com.velvavo.eamp.ui.views.LocationBean
import com.velvavo.eamp.ui.views.ProductLocationDialog
import com.velvavo.eamp.viewmodel.LogisticsAgricultureProductsViewModel
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class LogisticsAgricultureProductIssueActivity : BaseActivity<LogisticsAgricultureProductsViewModel>() {

    /**
     * Selected region; submission reads only its code. setData() fills it from the bean's xzqh
     * fields, and a null value keeps canSubmit() false.
     */
    var county: AgricultureProductsLocationBean? =null
    var imageChoose: ImageChoose? = null
    var locationPlaceDialog: ProductLocationDialog? = null

    /**
     * Picker entries ("take photo", "from album"), whose order must match the 0 and 1 branches in
     * showChooseImageLayout().
     */
    private val mChooseHeadList = arrayListOf(
        "拍照",
        "从相册获取"
    )
    /**
     * Validity date in epoch milliseconds; 0 means unset, and canSubmit() only passes while it is
     * later than the current time.
     */
    var mDuringTime: Long = 0L
    /**
     * Id of the product being edited, passed to both updateProducts and uploadFile; it stays null
     * for a new product.
     */
    var mCurrentBeanId: String? = null
    private var mCurrentBean: AgricultureProductsBean? = null


    /**
     * Holds only the first location result delivered by the view model; later results do not
     * replace it.
     */
    var mFirstLocationList: LocationBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_agriculture_product_issue)
        initTakePhoto()?.onCreate(savedInstanceState)
        setViewModel(mModel)
        // A chosen camera or gallery file goes into mImageList at the slot last recorded by
        // showChooseImageLayout(), then the button state and grid are refreshed.
        imageChoose = ImageChoose(this, object : ImageChoose.OnFileChooseListener {
            override fun onFileChoose(file: File) {
                // A position at or past the end of the list appends a new image; any existing
                // slot, the first included, is replaced in place.
                if (mImageList.size > mCurrentImagePosition && mCurrentImagePosition >= 0) {
                    mImageList[mCurrentImagePosition].url = file.absolutePath
                } else {
                    mImageList.add(ProductUploadImageBean(null, file.absolutePath, null))
                }
                findViewById<Button>(R.id.mOperateButton).isEnabled = canSubmit()
                mImageAdapter.notifyDataSetChanged()
            }
        }, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is handed to ImageChoose before super, so camera and gallery results reach
        // onFileChoose.
        imageChoose?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText("产品发布")

        // Enabled state draws the accent-coloured shape, and any other state falls back to the
        // grey shape, so the button's look follows canSubmit().
        findViewById<Button>(R.id.mOperateButton).background = DrawableUtil.getSelector(
            intArrayOf(android.R.attr.state_enabled),
            DrawableUtil.getShapeDrawable(
                resources.getDimensionPixelSize(R.dimen.logistics_product_detail_button_height),
                ContextCompat.getColor(this, core.eamp.cc.net.R.color.colorAccent)
            ),
            intArrayOf(),
            DrawableUtil.getShapeDrawable(
                resources.getDimensionPixelSize(R.dimen.logistics_product_detail_button_height),
                Color.parseColor("#BCBCBC")
            )
        )

        // The adapter wraps mImageList itself, not a copy, so callers that change the list must
        // call notifyDataSetChanged().
        findViewById<RecyclerView>(R.id.mImageRecyclerView).layoutManager =
            GridLayoutManager(this, 3)
        mImageAdapter = GridImageAdapter(this, mImageList)
        findViewById<RecyclerView>(R.id.mImageRecyclerView).adapter = mImageAdapter
        mImageAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                showChooseImageLayout(position)
            }

        })
        // In edit mode the form is filled at once from the intent bean, and getProductDetail is
        // also requested. Its result arrives through mProductDetail below, replaces mCurrentBean
        // and fills the form again. The button reads "modify" here and "submit" otherwise.
        findViewById<Button>(R.id.mOperateButton).text = if (intent.hasExtra("data")) {
            mCurrentBean = (intent.getSerializableExtra("data") as AgricultureProductsBean)
            if (mCurrentBean != null) {
                mCurrentBeanId = mCurrentBean?.id
                mModel.getProductDetail(mCurrentBeanId ?: "")
                mCurrentBean?.setData()
            }
            "修 改"
        } else {
            "提 交"
        }

        findViewById<LinearLayout>(R.id.mProductTypeLayout).setOnClickListener(ProductTypeClickListener(this))
        findViewById<LinearLayout>(R.id.mProductUnitLayout).setOnClickListener(ProductUnitClickListener(this))
        findViewById<LinearLayout>(R.id.mDateChooseLayout).setOnClickListener(
            DateChooseClickListener(this))
        findViewById<LinearLayout>(R.id.mLocationLayout).setOnClickListener(LocationClickListener(this))
        findViewById<Button>(R.id.mOperateButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                submit()
            }
        })
        // Any later detail result overwrites whatever the user has typed, because setData() resets
        // every field.
        mModel.mProductDetail.observe(this,object : Observer<AgricultureProductsBean> {
            override fun onChanged(it: AgricultureProductsBean) {
                mCurrentBean = it
                it?.setData()
            }
        })
        // Only these five fields re-run canSubmit() on typing; the company, supply and buy-link
        // fields are not watched.
        findViewById<EditText>(R.id.mProductName).addTextChangedListener(textChangeListener)
            findViewById<EditText>(R.id.mPriceTextView).addTextChangedListener(textChangeListener)
            findViewById<EditText>(R.id.mProductPeopleView).addTextChangedListener(textChangeListener)
            findViewById<EditText>(R.id.mProductPeopleNumberView).addTextChangedListener(textChangeListener)
            findViewById<EditText>(R.id.mContentView).addTextChangedListener(textChangeListener)

        // Evaluated once at start-up so a blank form opens with the button disabled.
        findViewById<Button>(R.id.mOperateButton).isEnabled = canSubmit()
    }

    /**
     * Copies a product bean into the form and shared state. It always creates a new county, even
     * when xzqh is null, in which case the code is "" and the label shows "请选择". If attachmentList
     * is null, the current images are kept. If it is present, the images are fully replaced,
     * including an empty list.
     */
    private fun AgricultureProductsBean.setData() {
        findViewById<EditText>(R.id.mCompanyEditText).setText(StrUtils.o2s(company))
        findViewById<EditText>(R.id.mProductName).setText(StrUtils.o2s(name))
        findViewById<EditText>(R.id.mPriceTextView).setText(StrUtils.formatLeftPoint(price))
        findViewById<EditText>(R.id.mSupplyView).setText(StrUtils.o2s(supply))
        findViewById<EditText>(R.id.mProductPeopleView).setText(StrUtils.o2s(liaison))
        findViewById<EditText>(R.id.mProductPeopleNumberView).setText(StrUtils.o2s(liaisonTel))
        findViewById<EditText>(R.id.mBuyLinkView).setText(StrUtils.o2s(url))
        findViewById<EditText>(R.id.mContentView).setText(StrUtils.o2s(productDescribe))
        county = AgricultureProductsLocationBean()
        // The date is taken from the bean unchanged, so a product whose validDate has already
        // passed leaves the button disabled until a new date is picked.
        mDuringTime = validDate
        findViewById<TextView>(R.id.mDateChooseView).text = StrUtils.formatDay(mDuringTime)
        county!!.code = xzqh ?: ""
        county!!.name = xzqhMc ?: ""
        findViewById<TextView>(R.id.mLocationView).text =
            xzqhMc ?: "请选择"
        attachmentList?.apply {
            mImageList.clear()
            mImageList.addAll(map {
                ProductUploadImageBean(
                    fileName = it.name,
                    url = it.url,
                    type = it.type
                )
            })
            mImageAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Shared by the five watched fields; only onTextChanged acts.
     */
    var textChangeListener: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            findViewById<Button>(R.id.mOperateButton).isEnabled = canSubmit()

        }

    }

    /**
     * Re-checks canSubmit() even though the button is enabled only when it passes. Confirming the
     * dialog is the only path to submitTo Server(), through submitOnConfirm = true.
     */
    private fun submit() {
        if (!canSubmit()) return
        showUnSuccessDialog("在被审核之前,您提交的信息将不能再次编辑", "确认发布", "检查内容", true)
    }

    /**
     * Returns false at the first missing input: company, name, region, type, unit, price, future
     * date, contact, contact number and description, and finally at least one image. Supply and
     * buy link are optional.
     */
    internal fun canSubmit(): Boolean {
        if (StrUtils.isEmpty(findViewById<EditText>(R.id.mCompanyEditText).text.toString())) return false
        findViewById<EditText>(R.id.mProductName).apply {
            if (StrUtils.isEmpty(text.toString())) return false
        }

        if (county == null) return false
        if (mCurrentTypeIndex < 0) return false
        if (mCurrentUnitIndex < 0) return false

        findViewById<EditText>(R.id.mPriceTextView).apply {
            if (StrUtils.isEmpty(text.toString())) return false
        }

        if (mDuringTime <= System.currentTimeMillis()) return false

        findViewById<EditText>(R.id.mProductPeopleView).apply {
            if (StrUtils.isEmpty(text.toString())) return false
        }

        findViewById<EditText>(R.id.mProductPeopleNumberView).apply {
            if (StrUtils.isEmpty(text.toString())) return false
        }

        findViewById<EditText>(R.id.mContentView).apply {
            if (StrUtils.isEmpty(text.toString())) return false
        }

        return mImageList.size > 0
    }

    private fun submitToServer() {
        // Only entries whose url does not start with "http" need processing; remote images are
        // already stored on the server. For example, two server images plus one new photo give a
        // list with a single local path.
        val uploadImageList = mutableListOf<String>()
        uploadImageList.addAll(mImageList.map {
            it.url.toString()
        }.filterNot {
            it.startsWith("http")
        })

        val resultImage = arrayListOf<String>()

        // Luban output directory under the app's external files folder, created on first use.
        val s =
            "${getExternalFilesDir(null)!!.absolutePath}/EAMP/luban/"
        val file = File(s)
        if (!file.exists()) file.mkdirs()
        //有网络url不用上传 需要直接更新
        if (uploadImageList.isEmpty() && mCurrentBean != null) {
            mModel.updateProducts(
                findViewById<EditText>(R.id.mCompanyEditText).text.toString(),
                findViewById<EditText>(R.id.mProductName).text.toString(),
                county!!.code,
                mTypeList[mCurrentTypeIndex].value,
                mUnitList[mCurrentUnitIndex].value,
                findViewById<EditText>(R.id.mPriceTextView).text.toString(),
                findViewById<EditText>(R.id.mSupplyView).text.toString(),
                mDuringTime,
                findViewById<EditText>(R.id.mProductPeopleView).text.toString(),
                findViewById<EditText>(R.id.mProductPeopleNumberView).text.toString(),
                findViewById<EditText>(R.id.mBuyLinkView).text.toString(),
                findViewById<EditText>(R.id.mContentView).text.toString(),
                resultImage,
                mImageList,
                mCurrentBeanId
            )
        } else {
            // Each compressed file is reported separately through onSuccess. The upload is started
            // only when the count of results reaches the count of local images; with three new
            // photos, the third onSuccess triggers uploadFile once.
            Luban.with(this)
                .load(uploadImageList)
                .ignoreBy(100)
                .setTargetDir(s)
                .filter(SubmitCompressionFilter)
                .setCompressListener(object : OnCompressListener {
                    override fun onSuccess(file: File) {
                        resultImage.add(file.absolutePath)
                        if (resultImage.size == uploadImageList.size) {
                            mModel.uploadFile(
                                findViewById<EditText>(R.id.mCompanyEditText).text.toString(),
                                findViewById<EditText>(R.id.mProductName).text.toString(),
                                county!!.code,
                                mTypeList[mCurrentTypeIndex].value,
                                mUnitList[mCurrentUnitIndex].value,
                                findViewById<EditText>(R.id.mPriceTextView).text.toString(),
                                findViewById<EditText>(R.id.mSupplyView).text.toString(),
                                mDuringTime,
                                findViewById<EditText>(R.id.mProductPeopleView).text.toString(),
                                findViewById<EditText>(R.id.mProductPeopleNumberView).text.toString(),
                                findViewById<EditText>(R.id.mBuyLinkView).text.toString(),
                                findViewById<EditText>(R.id.mContentView).text.toString(),
                                resultImage,
                                mImageList,
                                mCurrentBeanId
                            )
                        }
                    }

                    override fun onStart() {
                    }

                    // Runs for every file that fails, so several failures show several "image
                    // processing failed, please resubmit" dialogs.
                    override fun onError(e: Throwable) {
                        showUnSuccessDialog("图片处理失败,请重新提交")
                    }

                }).launch()
        }

    }

    /**
     * Grid slot targeted by the next chosen image. It starts at 0 and is updated on every grid
     * click.
     */
    private var mCurrentImagePosition = 0


    private fun showChooseImageLayout(position: Int) {
        mCurrentImagePosition = position
        DialogUtils.showChooseDataNoConformDialog(
            this,
            mChooseHeadList.toTypedArray<CharSequence>(),
            null,
            object : WheelView.OnWheelViewListener {
                override fun onSelected(selectedIndex: Int, item: String?, wheelView: WheelView?) {
                    // Any other index, such as a dismissed choice, does nothing.
                    when (selectedIndex) {
                        0 -> imageChoose?.openCameraCapture()
                        1 -> imageChoose?.requestImageCapture()
                    }
                }
            })
    }

    private lateinit var mImageAdapter: GridImageAdapter

    private val mModel: LogisticsAgricultureProductsViewModel by viewModels()

    /**
     * The type and unit lists each keep a bean list and a name list in the same order. The current
     * index points into both, and -1 means nothing is chosen, which blocks canSubmit().
     */
    val mTypeList = ArrayList<DictDataBean>()
    val mTypeStringList = ArrayList<String>()
    var mCurrentTypeIndex = -1

    val mUnitStringList = ArrayList<String>()
    val mUnitList = ArrayList<DictDataBean>()
    var mCurrentUnitIndex = -1

    var mImageList = arrayListOf<ProductUploadImageBean>()


    /**
     * Registers the dictionary and location observers before firing the requests that feed them.
     */
    override fun initData() {
        mModel.mProductTypes.observe(this,
            object : Observer<ArrayList<DictDataBean>> {
                override fun onChanged(it: ArrayList<DictDataBean>) {
                    mTypeList.clear()
                    mTypeList.addAll(it!!)
                    mTypeStringList.clear()
                    mTypeStringList.addAll(mTypeList.map { dictDataBean ->
                        dictDataBean.name.toString()
                    })
                    // Type matching runs only when editing. The index is not reset before the
                    // loop, so when nothing matches it keeps its earlier value; when several
                    // entries share the value, the last one wins. The label is cleared only while
                    // the index is still -1.
                    mCurrentBean?.apply {
                        mTypeList.forEachIndexed { index, dictDataBean ->
                            if (type == dictDataBean.value) {
                                mCurrentTypeIndex = index
                            }
                        }
                        if (mCurrentTypeIndex < 0) {
                            findViewById<TextView>(R.id.mProductTypeView).text = ""
                        } else {
                            findViewById<TextView>(R.id.mProductTypeView).text = mTypeList[mCurrentTypeIndex].name
                        }

                    }
                }

            })
        mModel.mProductUnits.observe(this,
            object : Observer<ArrayList<DictDataBean>> {
                override fun onChanged(it: ArrayList<DictDataBean>) {
                    mUnitList.clear()
                    mUnitList.addAll(it!!)
                    mUnitStringList.clear()
                    mUnitStringList.addAll(mUnitList.map { dictDataBean ->
                        dictDataBean.name.toString()
                    })
                    // Same matching rule as for types, applied to the bean's unit value.
                    mCurrentBean?.apply {
                        mUnitList.forEachIndexed { index, dictDataBean ->
                            if (unit == dictDataBean.value) {
                                mCurrentUnitIndex = index
                            }
                        }
                        if (mCurrentUnitIndex < 0) {
                            findViewById<TextView>(R.id.mProductUnitView).text = ""
                        } else {
                            findViewById<TextView>(R.id.mProductUnitView).text = mUnitList[mCurrentUnitIndex].name
                        }
                    }
                }

            })

        mModel.mProductLocations.observe(this, object : Observer<LocationBean> {
            override fun onChanged(it: LocationBean) {
                // Every location result is pushed into the region dialog if it exists; the type
                // carried with the result is forwarded unchecked.
                if (mFirstLocationList == null) mFirstLocationList = it
                locationPlaceDialog?.setCurrentData(it?.bean ?: arrayListOf(), it?.type!!)
            }

        })
        // Types and units are requested together, while the first location level is requested with
        // a fixed code.
        mModel.getAllDetailTypes()
        mModel.getLocation("520000000000")
    }

    /**
     * With only a hint, it shows the default "the information you submitted is wrong, please edit
     * again" title, and confirming does nothing further. submit() passes a confirm title, a "check
     * content" cancel label and submitOnConfirm, so confirming there sends the form.
     */
    private fun showUnSuccessDialog(
        hint: String,
        title: String? = null,
        cancelButtonText: String? = null,
        submitOnConfirm: Boolean = false
    ) {
        DialogUtils.showHintDialog(
            this,
            title ?: "你提交的信息有误请重新编辑！",
            hint,
            null,
            cancelButtonText,
            null,
            object : DialogUtils.OnConformButtonInputClickListener {
                override fun onConformButtonClick(dialog: Dialog?, input: String?) {
                    if (submitOnConfirm) {
                        submitToServer()
                    }
                }

            }
        )
    }


}
