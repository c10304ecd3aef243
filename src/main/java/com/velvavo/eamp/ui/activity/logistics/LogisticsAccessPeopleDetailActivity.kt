/*
 * Provides one screen that adds a person (type 0) or edits one (type 1) at the access-control
 * location passed in the intent. initView reads the extras, wires the form and, in edit mode, asks
 * the ViewModel for the person's detail and door authorizations. initData subscribes to the
 * ViewModel's LiveData, which fills the form, refreshes the door grid, shows the post-save dialog
 * or closes the screen. A header photo from the camera or gallery comes back through takeSuccess
 * as a local path in mCurrentHeadUrl. The right button validates the form and then adds the
 * person, or, when editing with a new photo, uploads the face first and updates the other fields
 * once updateHead fires.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.bean.WheelDataBean
import com.velvavo.eamp.base.util.BitmapUtil
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.util.LogUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.base.view.WheelView
import com.velvavo.eamp.bean.AccessPersonDetail
import com.velvavo.eamp.bean.HasAuthPersonBean
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.bean.OrganizationBean
import com.velvavo.eamp.bean.QueryAcsDoorListBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsAccessControlPeopleDetailAdapter
import com.velvavo.eamp.viewmodel.LogisticsAccessControlViewModel
import core.eamp.cc.base.takephoto.model.TResult
import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.config.EampConfig
import java.io.File

class LogisticsAccessPeopleDetailActivity : BaseActivity<LogisticsAccessControlViewModel>() {

    private var mSexTextView: TextView? = null
    private var mNameEditView: EditText? = null
    private var mCardNoEditView: EditText? = null
    private var mPhoneNumberView: EditText? = null
    private var mChooseTimeView: TextView? = null
    private var mOrganizationView: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mHeadImageView: ImageView? = null

    /**
     * Built by the organization observer: dataBean holds the beans and showDataBean holds their
     * names in the same order, so a wheel index also indexes organizationList.
     */
    private var wheelDataBean: WheelDataBean<OrganizationBean>? = null

    /**
     * Required extra "data"; its id is the first argument of every ViewModel request and the
     * configFlag of the face image URL.
     */
    var mCurrentLocalPlace: LocationPlaceBean? = null

    /**
     * 0 selects add mode and 1 selects edit mode; any other value leaves the title unset and makes
     * the right button do nothing after validation.
     */
    private var type = 0
    /**
     * Starts from the "personId" extra and is overwritten with the id from the loaded person
     * detail.
     */
    private var mCurrentPersonId: String? = null
    /**
     * Read only for hasFaceData, which decides whether the header image or the "choose photo"
     * prompt shows before a new photo is picked.
     */
    private var mCurrentPersonData: HasAuthPersonBean.ContentsBean? = null
    private var mCurrentPersonDetail: AccessPersonDetail? = null

    /**
     * 0 means no sex chosen yet and blocks submission.
     */
    private var mCurrentSex: Int = 0//1:男，2：女
    private var organizationList: ArrayList<OrganizationBean>? = null
    /**
     * Either picked from the wheel or rebuilt from the loaded detail; submission requires it to be
     * non-null.
     */
    private var mCurrentOrganization: OrganizationBean? = null
    /**
     * Local file path of the picked header photo; stays null until takeSuccess runs, which is how
     * later code tells whether a new face must be uploaded.
     */
    private var mCurrentHeadUrl: String? = null

    /**
     * Order matters: picker index 0 becomes sex code 1 and index 1 becomes code 2.
     */
    private val mSexList = arrayOf<CharSequence>("男", "女")
    private val mChooseHeadList = arrayOf<CharSequence>("拍照", "从相册获取")
    private var mDetailAdapter: LogisticsAccessControlPeopleDetailAdapter? = null
    /**
     * The same list instance is handed to the adapter, so updates clear and refill it rather than
     * replacing it.
     */
    private val mData = ArrayList<QueryAcsDoorListBean.ContentsBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_access_pepple)
        initTakePhoto()?.onCreate(savedInstanceState)
        setViewModel(this@LogisticsAccessPeopleDetailActivity, LogisticsAccessControlViewModel::class.java)
    }

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        // The cast has no null fallback, so callers must always supply a LocationPlaceBean under
        // "data".
        mCurrentLocalPlace = intent.getSerializableExtra("data") as LocationPlaceBean
        mCurrentPersonId = intent.getStringExtra("personId")
        if (intent.hasExtra("personData")) {
            mCurrentPersonData = intent.getSerializableExtra("personData") as HasAuthPersonBean.ContentsBean
        }
        mSexTextView = findViewById(R.id.tv_sex)
        mNameEditView = findViewById(R.id.et_name)
        mCardNoEditView = findViewById(R.id.et_card_no)
        mPhoneNumberView = findViewById(R.id.et_phone)
        mChooseTimeView = findViewById(R.id.tv_choose_time)
        mOrganizationView = findViewById(R.id.tv_organization)
        mRecyclerView = findViewById(R.id.recycler_view_grant)
        mHeadImageView = findViewById(R.id.head_view)
        setOnClickListener(R.id.ll_sex, R.id.ll_date, R.id.ll_organization, R.id.ll_grant, R.id.ll_head)

        // Add mode hides the authorization section; edit mode shows it and sets up the grid that
        // lists the person's doors.
        when (type) {
            0 -> { setTitleText("人员新增")
                setRightBtnText("完成")
                findViewById<View>(R.id.fl_grant).visibility = View.GONE
                mRecyclerView?.visibility = View.GONE
            }
            1 -> { setTitleText("人员修改")
                setRightBtnText("完成")
                findViewById<View>(R.id.fl_grant).visibility = View.VISIBLE
                mRecyclerView?.visibility = View.VISIBLE
                // Both requests run only when a person id was passed; their results arrive through
                // the personDetail and personAccessDoor observers registered in initData.
                mCurrentPersonId?.let {
                    mViewModel?.doorControlGetPersonDetail(
                        mCurrentLocalPlace?.id!!, it
                    )
                    mViewModel?.doorControlQueryAuthConfigListByPersonId(mCurrentLocalPlace?.id!!, it)
                }
                mRecyclerView?.layoutManager = GridLayoutManager(this, 3)
                mDetailAdapter = LogisticsAccessControlPeopleDetailAdapter(this, mData)
                mRecyclerView?.adapter = mDetailAdapter
            }
        }
    }

    override fun initData() {
        // Fills organizationList and the parallel name list the organization wheel shows;
        // item.orgName is asserted non-null for every entry.
        mViewModel?.organizationBean?.observe(this, Observer {
            organizationList = it
            wheelDataBean = WheelDataBean()
            wheelDataBean?.dataBean = it
            val dataList = ArrayList<String>()
            it.forEach { item ->
                dataList.add(item.orgName!!)
            }
            wheelDataBean?.showDataBean = dataList
        })
        // When the ViewModel publishes a person id, a dialog opens; cancel only dismisses it,
        // while confirm opens the door-config screen for that id in edit mode and closes this
        // screen.
        mViewModel?.personId?.observe(this, Observer { pId ->
            val view = LayoutInflater.from(this@LogisticsAccessPeopleDetailActivity)
                .inflate(R.layout.dialog_door_controll, null, false)
            val dialog = DialogUtils.showDialog(
                this@LogisticsAccessPeopleDetailActivity, view, Gravity.CENTER, true,
                resources.getDimensionPixelSize(R.dimen.logistics_people_dialog_width)
            )
            view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                dialog?.dismiss()
            }
            view.findViewById<View>(R.id.tv_config).setOnClickListener {
                dialog?.dismiss()
                val bundle = Bundle()
                bundle.putSerializable("data", mCurrentLocalPlace)
                bundle.putInt("type", 1)
                bundle.putString("personId", pId)
                IntentUtil.startActivityForResult(
                    this@LogisticsAccessPeopleDetailActivity,
                    LogisticsAccessControlDetailActivity::class.java, bundle, 1000
                )
                finish()
            }
        })
        // Any emission closes the screen, whatever value it carries.
        mViewModel?.isCanFinish?.observe(this, Observer {
            finish()
        })

        mViewModel?.personAccessDoor?.observe(this, Observer {
            // Clearing and refilling in place keeps the adapter's list reference valid before
            // notifyDataSetChanged redraws it.
            mData.clear()
            mData.addAll(it)
            mDetailAdapter?.notifyDataSetChanged()
        })

        mViewModel?.personDetail?.observe(this, Observer {
            // The detail's id replaces the extra so that later updates and the face image URL use
            // the id the server returned.
            mCurrentPersonId = it.getPersonId()
            mCurrentPersonDetail = it
            doInputData()
        })

        // Second step of an edit with a new photo: once the face upload reports back, the
        // remaining fields are sent with updatePerson.
        mViewModel?.updateHead?.observe(this, Observer {
            updatePerson()
        })

        // Requested in both modes so the organization wheel is ready before the user taps it.
        mViewModel?.doorControlQueryOrganizationList(mCurrentLocalPlace?.id!!)
    }

    private fun doInputData() {
        // The name is only set when present, while the other fields are set even when their value
        // is null.
        mCurrentPersonDetail?.personName?.let {
            mNameEditView?.setText(it)
        }
        mCardNoEditView?.setText(mCurrentPersonDetail?.certificateNo)
        mOrganizationView?.setText(mCurrentPersonDetail?.orgPathName)
        mPhoneNumberView?.setText(mCurrentPersonDetail?.phoneNo)
        // The face image is fetched from the gateway by person id and location id, not from
        // mCurrentHeadUrl.
        GlideUtil.getInstance().loadImage(
            this,
            "${EampConfig.GATEWAY_URI}/zhhq/v1/doorcontrol/getPersonFacePicStream?personId=$mCurrentPersonId&configFlag=${mCurrentLocalPlace?.id}",
            mHeadImageView
        )
        // Rebuilding the organization from the detail lets an edit pass the organization check
        // without reopening the wheel; orgName takes the full path name.
        mCurrentOrganization = OrganizationBean().apply {
            orgIndexCode = mCurrentPersonDetail?.orgIndexCode
            orgName = mCurrentPersonDetail?.orgPathName
        }
        showHeadViewLayout()
        // Gender "1" or "2" sets both the label and mCurrentSex; any other value shows an empty
        // label and leaves mCurrentSex unchanged, so saving stays blocked until a sex is picked.
        mSexTextView?.setText(
            when (mCurrentPersonDetail?.gender) {
                "1" -> {
                    mCurrentSex = 1
                    "男"
                }
                "2" -> {
                    mCurrentSex = 2
                    "女"
                }
                else -> ""
            }
        )
    }

    /**
     * Three states: a picked photo is shown from its local path; otherwise hasFaceData "1" shows
     * the image already loaded by doInputData; otherwise the prompt shows and the image is hidden.
     */
    private fun showHeadViewLayout() {
        if (mCurrentHeadUrl == null) {
            if ("1" == mCurrentPersonData?.hasFaceData) {
                findViewById<View>(R.id.tv_choose_head).visibility = View.GONE
                mHeadImageView?.visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.tv_choose_head).visibility = View.VISIBLE
                mHeadImageView?.visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.tv_choose_head).visibility = View.GONE
            mHeadImageView?.visibility = View.VISIBLE
            GlideUtil.getInstance().loadImage(this, mCurrentHeadUrl, mHeadImageView)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_sex -> {
                DialogUtils.showChooseDataNoConformDialog(this, mSexList, null, object : WheelView.OnWheelViewListener {
                    override fun onSelected(selectedIndex: Int, item: String?, wheelView: WheelView?) {
                        mSexTextView?.text = mSexList[selectedIndex]
                        mCurrentSex = selectedIndex + 1
                    }
                })
            }
            R.id.ll_date -> {
                // The picked parts come back with a unit suffix that is cut off, e.g. "1990年",
                // "05月", "12日" become "1990-05-12".
                DialogUtils.showDateDialog(
                    this, -100, 0,
                    DialogUtils.DateType.YEAR_MONTH_DATE,
                    object : DialogUtils.OnDatePickListener {
                        override fun onSelect(
                            year: String?,
                            month: String?,
                            date: String?
                        ) {
                            mChooseTimeView?.text =
                                "${year?.substring(0, year.indexOf("年"))}-" +
                                        "${month?.substring(0, month.indexOf("月"))}-" +
                                        "${date?.substring(0, date.indexOf("日"))}"
                        }
                    })
            }
            R.id.ll_organization -> {
                // Opens only after the organization list has arrived; the selected wheel index is
                // used directly on organizationList because both lists share one order.
                organizationList?.let {
                    DialogUtils.showWheelConformDialog(
                        this, wheelDataBean!!, object : DialogUtils.OnWheelConformButtonClickListener {
                            override fun onWheelChecked(wheelView: WheelView) {
                                mCurrentOrganization = organizationList!![wheelView.seletedIndex]
                                mOrganizationView?.text = mCurrentOrganization?.orgName
                            }

                            override fun onConformButtonClick(dialog: Dialog?) {
                                dialog?.dismiss()
                            }
                        }
                    )
                }
            }
            R.id.ll_grant -> {
                // Opens the door-config screen without finishing this one; onResume reloads the
                // door list when the user returns.
                val bundle = Bundle()
                bundle.putSerializable("data", mCurrentLocalPlace)
                bundle.putInt("type", 1)
                bundle.putString("personId", mCurrentPersonId)
                IntentUtil.startActivity(
                    this,
                    LogisticsAccessControlDetailActivity::class.java,
                    bundle
                )
            }
            R.id.ll_head -> {
                DialogUtils.showChooseDataNoConformDialog(
                    this, mChooseHeadList, null,
                    "请上传正面免冠照片，背景尽量纯色", object : WheelView.OnWheelViewListener {
                        override fun onSelected(selectedIndex: Int, item: String?, wheelView: WheelView?) {
                            when (selectedIndex) {
                                0 -> {
                                    // Each capture goes to a new timestamp-named JPEG under
                                    // EAMP/Camera on external storage, and the folder is created
                                    // first if missing.
                                    val extDir = Environment.getExternalStorageDirectory()
                                    val tmpFile = File("${extDir.absolutePath}/EAMP/Camera/${System.currentTimeMillis()}.jpg")
                                    if (!tmpFile.parentFile.exists()) tmpFile.parentFile.mkdirs()
                                    val imageUri =
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            FileProvider.getUriForFile(
                                                this@LogisticsAccessPeopleDetailActivity,
                                                packageName + ".fileprovider", tmpFile
                                            )
                                        } else {
                                            Uri.fromFile(tmpFile)
                                        }
                                    mTakePhoto?.onPickFromCapture(imageUri)
                                }
                                1 -> mTakePhoto?.onPickFromGallery()
                            }
                        }
                    }
                )
            }
        }
    }

    override fun onRightButtonClicked() {
        // Checks run in order (name, sex, ID number, organization), and the first failure shows a
        // toast and stops; phone and date are not checked.
        if (mNameEditView?.text.toString().trim().isNullOrBlank()) {
            ToastUtil.showToast("姓名不能为空")
            return
        }
        if (mCurrentSex == 0) {
            ToastUtil.showToast("请选择性别")
            return
        }
        if (!StrUtils.isIdNumber(mCardNoEditView?.text.toString().trim())) {
            ToastUtil.showToast("身份证号格式不正确")
            return
        }
        if (mCurrentOrganization == null) {
            ToastUtil.showToast("请选择所属机构")
            return
        }
        when (type) {
            0 -> {
                // Add mode sends everything in one call, including the header photo as a base64
                // string built from mCurrentHeadUrl.
                mViewModel?.doorControlAddPerson(
                    mCurrentLocalPlace?.id!!,
                    mNameEditView?.text.toString(),
                    mCurrentSex.toString(),
                    mCurrentOrganization?.orgIndexCode!!,
                    mChooseTimeView?.text.toString(),
                    mPhoneNumberView?.text.toString(),
                    mCardNoEditView?.text.toString(),
                    null,
                    BitmapUtil.bitmapToBase64(BitmapUtil.getSmallBitmap(mCurrentHeadUrl))
                )
            }
            1 -> {
                // Without a new photo the edit goes straight to updatePerson; with one, the face
                // is uploaded first along with the existing personPhotoIndexCode, and updatePerson
                // runs later from the updateHead observer.
                if (mCurrentHeadUrl.isNullOrBlank()) {
                    updatePerson()
                } else {
                    mCurrentHeadUrl?.let {
                        mViewModel?.doorControlUpdatePersonFace(
                            mCurrentLocalPlace?.id!!, mCurrentPersonId!!,
                            BitmapUtil.bitmapToBase64(BitmapUtil.getSmallBitmap(it))!!,
                            mCurrentPersonDetail?.personPhotoIndexCode
                        )
                    }
                }
            }
        }
    }

    /**
     * Used both directly for edits without a photo and as the follow-up after a face upload;
     * unlike the add call, it passes orgIndexCode without asserting non-null.
     */
    private fun updatePerson() {
        mViewModel?.doorControlUpdatePerson(
            mCurrentLocalPlace?.id!!,
            mNameEditView?.text.toString(),
            mCurrentSex.toString(),
            mCurrentOrganization?.orgIndexCode,
            mChooseTimeView?.text.toString(),
            mPhoneNumberView?.text.toString(),
            mCardNoEditView?.text.toString(),
            null,
            mCurrentPersonId!!,
            BitmapUtil.bitmapToBase64(BitmapUtil.getSmallBitmap(mCurrentHeadUrl))
        )
    }

    override fun takeSuccess(result: TResult?) {
        // The original image path becomes the header source and switches showHeadViewLayout to its
        // local-image branch.
        mCurrentHeadUrl = result?.image?.originalPath
        LogUtil.e("demouser", mCurrentHeadUrl + "")
        showHeadViewLayout()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 1000 that carries data reloads the door
        // authorization list for the current person.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            data?.let {
                mCurrentPersonId?.let {
                    mViewModel?.doorControlQueryAuthConfigListByPersonId(mCurrentLocalPlace?.id!!, it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // In edit mode every resume reloads the door list, so changes made on the door-config
        // screen appear on return; this also runs on first launch alongside the request in
        // initView.
        if (type == 1) {
            mCurrentPersonId?.let {
                mViewModel?.doorControlQueryAuthConfigListByPersonId(mCurrentLocalPlace?.id!!, it)
            }
        }
    }
}
