/*
 * Collects a feedback form and hands it to FeedBackViewModel for posting. The form holds a
 * feedback type and a business system picked from wheel dialogs, free-text content, a name, and a
 * grid of pictures taken by camera or chosen from the gallery. The submit button's enabled state
 * is recomputed by isAllNotEmpty after each wheel choice and each text change in the two edit
 * fields. Tapping a grid cell stores its position in mCurrentImagePosition before the chooser
 * opens, and the ImageChoose callback later reads that position to replace or append an entry in
 * mImageList, which the grid adapter shares. The view model's mFeedBackFlag drives navigation to
 * the result screen.
 */
package com.velvavo.eamp.ui.activity.setting

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.ImageChoose
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.view.WheelView
import com.velvavo.eamp.bean.FeedBackBean
import com.velvavo.eamp.ui.activity.setting.adapter.FeedBackGridImageAdapter
import com.velvavo.eamp.viewmodel.FeedBackViewModel
import java.io.File

class FeedBackActivity : BaseActivity<FeedBackViewModel>() {
    private var mFeedBackGridImageAdapter: FeedBackGridImageAdapter? = null
    private var mImageChoose: ImageChoose? = null
    private val IMAGE_CAPTURE_FULL = 1002
    private val IMAGE_FILE = 1003
    /**
     * Index 0 opens the camera; any other selected index opens the gallery, as handled in
     * showChooseImageLayout.
     */
    private val mChooseHeadList = arrayOf<CharSequence>("拍照", "从相册获取")

    private val mFeedbackTypeArr = arrayOf<CharSequence>("界面美观", "操作体验", "功能服务", "系统错误", "其他")
    /**
     * Parallel to mFeedbackTypeArr: the wheel's selected index picks the label shown from that
     * array and the code submitted from this one, so both arrays must keep the same length and
     * order; choosing index 2 shows the third label and sends "3".
     */
    private val mFeedbackTypeArrValue = arrayOf<String>("1", "2", "3", "4", "5")
    private val mFeedbackSysArr = arrayOf<CharSequence>("后勤管理系统", "机关事务数据平台", "大数据可视化建模", "公共机构节能管理系统", "公共用车监督管理系统", "数据综合汇聚展示", "统一统计图表")
    /**
     * Parallel to mFeedbackSysArr in the same way; choosing index 0 shows the first system name
     * and submits "hqglxt".
     */
    private val mFeedbackSysValueArr = arrayOf<String>("hqglxt", "jgswsjpt", "dsjkshjm", "ggjgjnglxt", "ggycjdglxt", "sjzhhjzs", "tytjtb")

    /**
     * Handed to the adapter by reference, so edits made here appear in the grid after
     * notifyDataSetChanged.
     */
    private val mImageList = ArrayList<FeedBackBean>()
    /**
     * Stays empty until a wheel choice is made, and isAllNotEmpty treats empty as not chosen.
     */
    private var mFeedbackType = ""
    private var mFeedbackSys = ""
    /**
     * -1 means no cell has been tapped yet, which makes the file callback append rather than
     * replace.
     */
    private var mCurrentImagePosition = -1

    private val mModel: FeedBackViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        // The safe call runs onCreate only when the base class returns a non-null helper.
        initTakePhoto()?.onCreate(savedInstanceState)
        setViewModel(mModel)

        mImageChoose = ImageChoose(this, object : ImageChoose.OnFileChooseListener {
            override fun onFileChoose(file: File) {
                // Replaces the picture at the tapped cell only when that cell already holds an
                // image; any position at or past the list end, or -1, appends a new entry
                // instead. With three images, tapping position 1 overwrites it,
                // while tapping position 3 adds a fourth.
                if ((mImageList.size > mCurrentImagePosition) && (mCurrentImagePosition >= 0)) {
                    mImageList[mCurrentImagePosition].picture = file.absolutePath
                } else {
                    mImageList.add(FeedBackBean(file.absolutePath))
                }
                // The non-null assertion depends on initView having assigned the adapter before
                // any picture arrives.
                mFeedBackGridImageAdapter!!.notifyDataSetChanged()
            }
        }, true)
    }

    override fun initView() {
        mTitleBar?.setLeftTitleText("意见反馈")
        mTitleBar?.setRightIconResource(R.drawable.ic_feed_back_menu, "反馈列表")

        findViewById<Button>(R.id.fabFeedBack).setOnClickListener { submitFeedback() }

        findViewById<LinearLayout>(R.id.mChooseYardLayout).setOnClickListener {
            DialogUtils.showChooseDataNoConformDialog(this, mFeedbackTypeArr, "",
                    "反馈类型",
                    WheelView.OnWheelViewListener { selectedIndex, _, _ ->
                        findViewById<TextView>(R.id.tFeedType).text = mFeedbackTypeArr[selectedIndex]
                        mFeedbackType = mFeedbackTypeArrValue[selectedIndex]
                        // The selection may be the last missing field, so the button state is
                        // re-checked here.
                        findViewById<Button>(R.id.fabFeedBack).isEnabled = isAllNotEmpty()
                    })
        }

        findViewById<LinearLayout>(R.id.feedSystem).setOnClickListener {
            DialogUtils.showChooseDataNoConformDialog(this, mFeedbackSysArr, "",
                    "业务系统",
                    WheelView.OnWheelViewListener { selectedIndex, _, _ ->
                        findViewById<TextView>(R.id.tFeedSys).text = mFeedbackSysArr[selectedIndex]
                        mFeedbackSys = mFeedbackSysValueArr[selectedIndex]
                        findViewById<Button>(R.id.fabFeedBack).isEnabled = isAllNotEmpty()
                    })
        }

        findViewById<EditText>(R.id.textFeedbackContent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<Button>(R.id.fabFeedBack).isEnabled = isAllNotEmpty()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        findViewById<EditText>(R.id.mNameEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<Button>(R.id.fabFeedBack).isEnabled = isAllNotEmpty()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Pictures are laid out three per row.
        findViewById<RecyclerView>(R.id.pictrueRecyclerView).layoutManager = GridLayoutManager(this, 3)
        mFeedBackGridImageAdapter = FeedBackGridImageAdapter(this, mImageList)
        findViewById<RecyclerView>(R.id.pictrueRecyclerView).adapter = mFeedBackGridImageAdapter

        mFeedBackGridImageAdapter!!.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                showChooseImageLayout(position)
            }
        })

        // A true flag opens the result screen and then closes this form. A false flag opens the
        // result screen but leaves this form in place, so the user's entries are kept for another
        // try.
        mModel.mFeedBackFlag.observe(this, Observer<Boolean> { flag ->
            val bundle = Bundle()
            bundle.putSerializable("type", flag)
            IntentUtil.startActivity(this, FeedBackResultActivity::class.java, bundle)
            if (flag) {
                finish()
            }
        })
    }

    /**
     * All four fields must be non-empty. Only length is checked, without trimming, so content made
     * only of spaces passes.
     */
    fun isAllNotEmpty(): Boolean {
        return findViewById<EditText>(R.id.textFeedbackContent).text.toString().length > 0 &&
                mFeedbackType.length > 0 && mFeedbackSys.length > 0 &&
                findViewById<EditText>(R.id.mNameEditText).text.toString().length > 0
    }

    override fun onRightButtonClicked() {
        IntentUtil.startActivity(this, FeedBackListActivity::class.java)
    }

    fun showChooseImageLayout(position: Int) {
        // Stored before the dialog opens because the chosen file arrives later through the
        // ImageChoose callback, which needs this position.
        mCurrentImagePosition = position
        DialogUtils.showChooseDataNoConformDialog(this, mChooseHeadList, null, WheelView.OnWheelViewListener { selectedIndex, _, _ ->
            if (selectedIndex == 0) {
                mImageChoose?.openCameraCapture()
            } else {
                mImageChoose?.requestImageCapture()
            }
        })
    }

    private fun submitFeedback() {
        // Only local files are collected here, so a list of remote-only pictures submits an empty
        // path list.
        val pathList = ArrayList<String>()

        // Pictures whose path is already an http address are not submitted again
        pathList.addAll(mImageList
                .map { "${it.picture}" }
                .filter { !it.startsWith("http") })

        val feedbackContent = findViewById<EditText>(R.id.textFeedbackContent).text.toString()
        // The name is read from its field at submit time rather than from stored state.
        mModel.postFeedBack(feedbackContent, mFeedbackType, mFeedbackSys, findViewById<EditText>(R.id.mNameEditText).text.toString(), pathList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded first so that ImageChoose can turn a camera or gallery result into an
        // onFileChoose call.
        mImageChoose?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

}
