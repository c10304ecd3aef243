/*
 * Collects a visitor invitation (courtyard, unit, host and visitor details, appointment time and
 * up to four companions) and hands the finished VisitorAppointmentBean to the view model's
 * newVisitor. initData requests yard data for the current orgId, and its observer caches the
 * result in mYardBean. The courtyard and unit pickers read that cache and do nothing until it
 * arrives. Companions come back from LogisticsVisitorInviteAddActivity through onActivityResult,
 * which edits mImageList. The adapter reads that same list, so every change is followed by
 * notifyDataSetChanged. submit checks the fields in a fixed order and stops at the first missing
 * one.
 */
package com.velvavo.eamp.ui.activity.logistics

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.base.view.WheelView
import com.velvavo.eamp.bean.LogisticsVisitorYardBean
import com.velvavo.eamp.bean.VisitorAppointmentBean
import com.velvavo.eamp.ui.activity.logistics.adapter.LogisticsVisitorInviteAdapter
import com.velvavo.eamp.ui.utils.DrawableUtil
import com.velvavo.eamp.viewmodel.LogisticsVisitorAppointmentViewModel
import core.eamp.cc.base.engine.DE
import kotlinx.android.synthetic.main.activity_logistics_visitor_invite.*
import java.util.Calendar

class LogisticsVisitorInviteActivity : BaseActivity<LogisticsVisitorAppointmentViewModel>() {

    val mModel: LogisticsVisitorAppointmentViewModel by viewModels()
    val bundle = Bundle()
    /**
     * Companion list, and the same instance the adapter displays, so changes must be followed by
     * notifyDataSetChanged; the four-entry cap is enforced only by the add button.
     */
    private val mImageList = arrayListOf<VisitorAppointmentBean.VisitorsBean>()
    /**
     * Stays null until the yard LiveData emits, and while it is null both picker layouts ignore
     * clicks.
     */
    private var mYardBean: LogisticsVisitorYardBean? = null
    /**
     * Null means no courtyard has been picked yet, and submit rejects that case; the same holds
     * for mCurrentUnitBean below.
     */
    private var mCurrentYardBean: LogisticsVisitorYardBean.NameBean? = null
    private var mCurrentUnitBean: LogisticsVisitorYardBean.NameBean? = null
    /**
     * Zero until a time is picked; zero is always earlier than the current time, so submit also
     * rejects an unset time.
     */
    private var mCurrentTime: Long = 0
    private lateinit var mImageAdapter: LogisticsVisitorInviteAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_visitor_invite)
        // Hands mModel to the base class, so it must run after setContentView and before the base
        // class uses the view model.
        setViewModel(mModel)
    }

    override fun initView() {
        getMTitleBar()?.setLeftTitleText("邀请信息填写")
        mAddImageView.setColorFilter(Color.parseColor("#6585E9"), PorterDuff.Mode.SRC_IN)
        mSubmitButton.background = DrawableUtil.getShapeDrawable(
                resources.getDimensionPixelSize(R.dimen.radio_layout_radio),
                Color.parseColor("#6585E9")
        )

        // A one-column grid, so companions are laid out as a single vertical list.
        mPeerRecyclerView.layoutManager = GridLayoutManager(this, 1)
        mImageAdapter = LogisticsVisitorInviteAdapter(this, mImageList)
        mPeerRecyclerView.adapter = mImageAdapter
        mImageAdapter.notifyDataSetChanged()
        // Removes the companion at the position captured when the item was clicked, but only after
        // the user confirms the hint dialog.
        mImageAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                DialogUtils.showHintDialog(this@LogisticsVisitorInviteActivity, "确定要删除同行人员信息吗？", null, null, null, null, object : DialogUtils.OnConformButtonInputClickListener{
                    override fun onConformButtonClick(dialog: Dialog?, input: String?) {
                        mImageList.removeAt(position)
                        mImageAdapter.notifyDataSetChanged()
                    }
                })
            }

        })
        mAddLayout.setOnClickListener{
            // With four companions already listed, adding is refused, so the whole party is at
            // most five people counting the visitor.
            if (mImageList.size >= 4) {
                ToastUtil.showToast("最多选择4名同行人员")
                return@setOnClickListener
            }
            // Request code 1000 marks a new companion; onActivityResult treats any other code as a
            // list position.
            IntentUtil.startActivityForResult(this@LogisticsVisitorInviteActivity, LogisticsVisitorInviteAddActivity::class.java, 1000)
        }

        mChooseYardLayout.setOnClickListener {
            mYardBean?.let {
                // map keeps the order of yardName, so selectedIndex from the wheel indexes
                // straight back into yardName.
                DialogUtils.showChooseDataNoConformDialog(this, it.yardName.map { item -> item.name.toString() }.toTypedArray<CharSequence>(), null, object : WheelView.OnWheelViewListener {
                    override fun onSelected(selectedIndex: Int, item: String?, wheelView: WheelView?) {
                        mCurrentYardBean = it.yardName[selectedIndex]
                        mYardTextView.text = it.yardName[selectedIndex].name
                    }
                })
            }
        }
        mChooseUnitLayout.setOnClickListener {
            mYardBean?.let {
                DialogUtils.showChooseDataNoConformDialog(this, it.unitName.map { item -> item.name.toString() }.toTypedArray<CharSequence>(), null, object : WheelView.OnWheelViewListener {
                    override fun onSelected(selectedIndex: Int, item: String?, wheelView: WheelView?) {
                        mCurrentUnitBean = it.unitName[selectedIndex]
                        mUnitTextView.text = it.unitName[selectedIndex].name
                    }
                })
            }
        }
        mChooseTimeLayout.setOnClickListener {
            // These locals are shared by both callbacks: onSelect fills the date parts and
            // onTimeSelect builds the timestamp, so a time picked without a date uses the zero
            // defaults.
            var chooseYear = 0
            var chooseMonth = 0
            var chooseDate = 0
            var chooseHour = 0
            var chooseMinute = 0
            DialogUtils.showDateDialog(this, 0, 10, DialogUtils.DateType.YEAR_MONTH_DATE_TIME, object : DialogUtils.OnTimePickListener {
                override fun onSelect(year: String?, month: String?, date: String?) {
                    // Keeps the digits before the 年 suffix; month and day below are trimmed the
                    // same way before their own suffixes.
                    chooseYear = StrUtils.formatInteger(year?.subSequence(0, year.indexOf("年")))
                    // Calendar months are zero-based, so "12月" parses to 12 and becomes 11.
                    chooseMonth = StrUtils.formatInteger(month?.subSequence(0, month.indexOf("月"))) - 1
                    chooseDate = StrUtils.formatInteger(date?.subSequence(0, date.indexOf("日")))
                }

                override fun onTimeSelect(hour: String?, minute: String?) {
                    chooseHour = StrUtils.formatInteger(hour)
                    chooseMinute = StrUtils.formatInteger(minute)
                    val calendar = Calendar.getInstance()
                    // Seconds are set to 0, but Calendar.set leaves the milliseconds taken from
                    // getInstance, so mCurrentTime can carry up to 999 extra ms.
                    calendar.set(chooseYear, chooseMonth, chooseDate, chooseHour, chooseMinute, 0)
                    mCurrentTime = calendar.timeInMillis
                    mTimeTextView.text = StrUtils.formatTime(mCurrentTime)
                }

            })
        }
        mSubmitButton.setOnClickListener {
            submit()
        }
    }

    override fun initData() {
        // Falls back to an empty org id when the global variable is absent.
        mModel.getYard(DE.getGlobalVar("orgId")?:"")
        // LiveData delivers the latest value to a newly active observer, so registering after the
        // request still receives the yard data.
        mModel.mYardBean.observe(this, Observer {
            mYardBean = it
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            data?.let {
                val visitorsBean = data.getSerializableExtra("data") as VisitorAppointmentBean.VisitorsBean
                // A request code other than 1000 is the list position of an edited peer
                if (requestCode == 1000) {
                    mImageList.add(visitorsBean)
                } else {
                    // Example: with two companions, request code 1 replaces the entry at index 1,
                    // and request code 5 is past the end, so the result is appended.
                    if (requestCode < mImageList.size) {
                        mImageList.removeAt(requestCode)
                        mImageList.add(requestCode, visitorsBean)
                    } else {
                        mImageList.add(visitorsBean)
                    }
                }
                // The count label shows companions only, without the visitor.
                mWithPeopleNum.text = mImageList.size.toString() + "人"
                mImageAdapter.notifyDataSetChanged()
            }
        }
    }

    fun submit() {
        // Checks run in this order, so only the first missing field is reported per tap.
        if (mCurrentYardBean == null) {
            showUnSuccessDialog("请选择院落")
            return
        }
        if (mCurrentUnitBean == null) {
            showUnSuccessDialog("请选择单位")
            return
        }
        if (StrUtils.isEmpty(mNameEditText.text.toString())) {
            showUnSuccessDialog("请输入受访人姓名")
            return
        }
        if (StrUtils.isEmpty(mPhoneEditText.text.toString())) {
            showUnSuccessDialog("请输入受访人电话")
            return
        }
        if (StrUtils.isEmpty(visitorNameEditText.text.toString())) {
            showUnSuccessDialog("请输入访客姓名")
            return
        }
        if (StrUtils.isEmpty(visitorPhoneEditText.text.toString())) {
            showUnSuccessDialog("请输入访客手机号")
            return
        }
        if (StrUtils.isEmpty(idcardEditText.text.toString())) {
            showUnSuccessDialog("请输入访客身份证号")
            return
        }
        if (mCurrentTime < System.currentTimeMillis()) {
            showUnSuccessDialog("请选择正确的预约时间")
            return
        }
        val visitorAppointmentBean = VisitorAppointmentBean()
        // Both let blocks always run here, since the null checks above already returned on null.
        mCurrentYardBean?.let {
            visitorAppointmentBean.courtyardId = it.id
            visitorAppointmentBean.courtyardName = it.name
        }
        mCurrentUnitBean?.let {
            visitorAppointmentBean.unitId = it.id
            visitorAppointmentBean.unitName = it.name
        }
        visitorAppointmentBean.name = mNameEditText.text.toString()
        visitorAppointmentBean.phone = mPhoneEditText.text.toString()
        visitorAppointmentBean.visitorName = visitorNameEditText.text.toString()
        visitorAppointmentBean.visitorPhone = visitorPhoneEditText.text.toString()
        visitorAppointmentBean.idcard = idcardEditText.text.toString()
        visitorAppointmentBean.time = mCurrentTime
        visitorAppointmentBean.carNo = carNoEditText.text.toString()
        visitorAppointmentBean.visitorBy = visitorByEditText.text.toString()
        visitorAppointmentBean.reason = reasonEditText.text.toString()
        // Passes the live companion list itself rather than a copy.
        visitorAppointmentBean.visitors = mImageList
        // Counts the visitor plus the companions, so three companions give "4".
        visitorAppointmentBean.personNo = (mImageList.size + 1).toString()
        mModel.newVisitor(visitorAppointmentBean)
    }

    /**
     * Every validation message uses the default title and passes its text as the dialog detail.
     */
    private fun showUnSuccessDialog(detail: String, title: String = "信息填写有误") {
        DialogUtils.showHintDialog(this, title, detail)
    }

}
