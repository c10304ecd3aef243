/*
 * Personal centre screen: it shows the user's head image, name and organisation, two settings
 * lists and a logout button. State comes from the activity-scoped PersonViewModel. initView starts
 * initPerson and observes its LiveData, initData observes the binding and head upload results, and
 * refreshMyInfo redraws the header from the stored login user and the "newOrgName" global var. A
 * head change flows from ImageChoose to compression on a worker thread, then to setupRemoteHead,
 * and finally through mHeadSuccess into the stored login user. Unbinding takes two steps: a list
 * tap sets wechatUbbind and calls isBindThirdParty, and the mIsUserIdBind3party observer then
 * opens a confirm dialog whose OK button calls unBindWechat.
 */
package com.velvavo.eamp.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltano.core.kit.AsyncTaskScheduler
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper
import com.velvavo.eamp.App
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.base.application.MyApplicationWrapper
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.AppUtil
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.ImageChoose
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.base.view.WheelView
import com.velvavo.eamp.repository.PersonRepo
import com.velvavo.eamp.ui.activity.im.ContactListActivity
import com.velvavo.eamp.ui.activity.main.MainActivity
import com.velvavo.eamp.ui.activity.main.home.ToDoNoticeActivity
import com.velvavo.eamp.ui.activity.personal.AboutActivity
import com.velvavo.eamp.ui.activity.personal.AccountSecurityActivity
import com.velvavo.eamp.ui.activity.personal.ModifyPassWordActivity
import com.velvavo.eamp.ui.activity.personal.ModifyPhoneNumActivity
import com.velvavo.eamp.ui.activity.personal.PersonalDataActivity
import com.velvavo.eamp.ui.activity.personal.SuggestionActivity
import eamp.cc.com.eamp.ui.activity.setting.MessageSettingActivity
import eamp.cc.com.eamp.ui.activity.setting.VersionCheckActivity
import com.velvavo.eamp.ui.adapter.recyclerAdapter.PersonSettingsAdapter
import com.velvavo.eamp.ui.adapter.recyclerAdapter.PersonSettingsBottomAdapter
import com.velvavo.eamp.ui.utils.DrawableUtil
import com.velvavo.eamp.ui.utils.LoginUtil
import com.velvavo.eamp.ui.views.FakeIosToast
import com.velvavo.eamp.viewmodel.LoginViewModel
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.base.utils.StrUtils
import core.eamp.cc.net.http.ResponseBean
import core.eamp.cc.net.http.ServerCallback
import core.eamp.cc.net.http.ServerEngine
import creator.eamp.cc.circle.ui.activity.DynamicDetailActivity
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.fragemnt_personal.*
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Request code matched in onActivityResult. That branch does nothing itself; only the shared
 * refreshMyInfo call at the end runs.
 */
private const val MODIFY_INFO_OK = 1004

class PersonFragment : BaseFragment<PersonViewModel>() {

    /**
     * Scoped to the host activity, so this instance and its LiveData values outlive this
     * fragment's view.
     */
    private val model: PersonViewModel by activityViewModels()
    private val mModel: LoginViewModel by viewModels()

    /**
     * Filled from mQqId in initData.
     */
    private var qqId: String? = null
    /**
     * Filled from mWechatId in initData. It is used as the id to unbind when no "wechat_unionid"
     * global var is set.
     */
    private var wechatId: String? = null
    /**
     * True after a tap on bottom item 8 and false after item 9. The mIsUserIdBind3party observer
     * reads it to pick the dialog text and the platform passed to unBindWechat, so it must be set
     * before isBindThirdParty is called.
     */
    private var wechatUbbind = false

    /**
     * Created in onCreate. It is used by the head click dialog and fed camera, gallery and crop
     * results in onActivityResult.
     */
    private var mImageChoose: ImageChoose? = null

    //当活动即将创建时调用
    override fun onCreate(savedInstanceState: Bundle?) {
        // The host must be a MainActivity; both this call and the ImageChoose constructor cast to
        // it, and the cast throws for any other host.
        super.onCreate(savedInstanceState)
        (requireActivity() as MainActivity).initTakePhoto()
        //创建图片选择操作处理类
        mImageChoose = ImageChoose(requireActivity() as MainActivity, object : ImageChoose.OnFileChooseListener {
            override fun onFileChoose(file: File) {
                // Compression runs on a new thread. requireActivity inside it throws if the
                // fragment has been detached by the time this code runs.
                thread {
                    // Compressed output goes under EAMP/luban in the app's external files dir. The
                    // !! throws on this thread when getExternalFilesDir returns null.
                    val dirPath = "${requireActivity().getExternalFilesDir(null)!!.absolutePath}/EAMP/luban/"
                    val dirFile = File(dirPath)
                    if (!dirFile.exists()) {
                        dirFile.mkdirs()
                    }
                    val files: MutableList<String> = ArrayList()
                    // Only the one chosen file is put into the list, so the listener below gets
                    // one result.
                    files.add(file.absolutePath ?: "")
                    Luban.with(requireActivity() as MainActivity)
                            .load(files)
                            .ignoreBy(100)
                            .setTargetDir(dirPath)
                            .filter(object : CompressionPredicate {
                                override// 你可以根据你的需求去定制是否启用压缩
                                // Returns false for an empty path or a name ending in .gif in any
                                // case. For example, "a.GIF" is not compressed and "a.jpg" is.
                                fun apply(path: String?): Boolean {
                                    var rs = false
                                    if (!TextUtils.isEmpty(path) && !path!!.toLowerCase().endsWith(".gif"))
                                        rs = true
                                    return rs
                                }
                            })
                            .setCompressListener(object : OnCompressListener {
                                override fun onStart() {
                                }

                                // The compressed file is uploaded for the current user id; a null
                                // file sends an empty path.
                                override fun onSuccess(file: File?) {
                                    model.setupRemoteHead(file?.absolutePath
                                            ?: "", DE.getUserId())
                                }

                                // A failed compression uploads nothing and shows no message.
                                override fun onError(e: Throwable?) {
                                }
                            }
                            ).launch()

                }

            }
        }, /*isAllowCam*/true)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragemnt_personal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initView() {
        // Starts a background thread that loads user info, cache size and person info. The results
        // reach the observers registered below later, through postValue.
        model.initPerson()
        setViewModel(model)
        //一级列表数据源
        val icons = intArrayOf(
            R.drawable.personal_data,
            R.drawable.icon_app_password,
            R.drawable.icon_app_phone,
            R.drawable.icon_app_circle,
            R.drawable.icon_app_address,
            R.drawable.icon_app_noti
        )

        // Index-aligned with bottomTitle, and each position matches a branch of the bottomAdapter
        // click handler. Reorder all three together.
        val bottomIcon = intArrayOf(
            R.drawable.icon_app_cache,
            R.drawable.icon_app_update,
            R.drawable.icon_app_news,
            R.drawable.icon_app_jurisdiction,
            R.drawable.icon_app_scan_share,
            R.drawable.icon_app_subscribe,
            R.drawable.icon_app_email,
            R.drawable.icon_app_feedback,
            R.drawable.icon_wechat_unbind,
            R.drawable.icon_qq_unbind
        )
        // Index-aligned with icons and with the positions 0 to 5 in the mainAdter click handler.
        val titles = arrayOf(
            "个人资料",
            "修改登录密码",
            "修改手机号码",
            "我的圈子",
            "通讯录",
            "通知"
        )


        val bottomTitle = arrayOf<String>(
            "清除缓存",
            "版本更新",
            "消息提醒",
            "应用锁设置",
            "登录设备管理",
            "订阅消息设置",
            "意见反馈",
            "分享二维码",
            "解除微信绑定",
            "解除QQ绑定"
        )
        val mainAdter = PersonSettingsAdapter(icons, titles, null, null)
        // The adapter starts with the values the shared view model holds now; the two observers
        // below replace them as they change.
        val bottomAdapter = PersonSettingsBottomAdapter(bottomIcon, bottomTitle,model.isMultiRole.value,model.cacheSize.value)
        mainTopList.addItemDecoration(PersonSettingsAdapter.ItemDecoration())
        mainTopList.layoutManager = LinearLayoutManager(context)
        mainTopList.adapter = mainAdter

        mainBottomList.addItemDecoration(PersonSettingsAdapter.ItemDecoration())
        mainBottomList.layoutManager = LinearLayoutManager(context)
        mainBottomList.adapter = bottomAdapter
        //控制多关系
        model.isMultiRole.observe(viewLifecycleOwner,object :Observer<Boolean?>{
            override fun onChanged(isMultiRole: Boolean?) {
                bottomAdapter.isMultiRole = isMultiRole
                bottomAdapter.notifyDataSetChanged()
            }

        })
       //控制缓存
       model.cacheSize.observe(viewLifecycleOwner,object :Observer<String?>{
           override fun onChanged(cacheSize: String?) {
               bottomAdapter.cacheSize = cacheSize
               bottomAdapter.notifyDataSetChanged()
           }

       })
        // notify and notifySuccess show the same toast with a different boolean flag. Empty
        // strings, including the initial "", show nothing.
        model.notify.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(notify: String?) {
                if (!TextUtils.isEmpty(notify)) {
                    FakeIosToast.makeText(requireActivity(), notify!!, false, Toast.LENGTH_SHORT).show()
                }

            }

        })

        model.notifySuccess.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(notifySuccess: String?) {
                if (!TextUtils.isEmpty(notifySuccess)) {
                    FakeIosToast.makeText(requireActivity(), notifySuccess!!, true, Toast.LENGTH_SHORT).show()

                }
            }
        })
        // For each crumb, the org text is stored as the crumb's fullpath, two spaces and a
        // position label, under "newOrgName". Each crumb overwrites the previous one, so with
        // crumbs [A, B] the header shows B. The label comes from the pid of the crumb's first
        // group; a missing group, a non-map group or an unmatched pid leaves the label empty.
        model.personInfo.observe(viewLifecycleOwner, object : Observer<LinkedHashMap<String, Any>?> {
            override fun onChanged(t: LinkedHashMap<String, Any>?) {
                t?.let { personInfo ->
                    (personInfo.get("crumbs") as List<*>?)?.let { crumbs ->
                        if (crumbs.size > 0) {
                            val fullpaths = mutableListOf<Any>()
                            (crumbs as List<MutableMap<String, Any>>).forEach { it ->
                                var position: String = ""
                                if (it.get("groups") != null && (it.get("groups") is List<*>)) {
                                    val groups = it.get("groups")
                                    groups?.let {
                                        if ((groups as List<*>).size > 0 && groups[0] is Map<*, *>) {
                                            val firstItem: Map<*, *>? = groups[0] as Map<*, *>?
                                            firstItem?.let {
                                                val pid = StrUtils.o2s(firstItem["pid"])
                                                if ("Z-11" == pid) {
                                                    position = "老师"
                                                } else if ("Z-1k" == pid) {
                                                    position = "本科生"
                                                } else if ("Z-1l" == pid) {
                                                    position = "研究生"
                                                }
                                            }
                                        }
                                    }
                                }
                                val value = StrUtils.o2s(it.get("fullpath"))
                                DE.setGlobalVar("newOrgName", value + "  " + position)
                            }
                            // The stored login user gets fullpaths under "fullpath" and is passed
                            // back to initLoginBean. This only happens when there is at least one
                            // crumb.
                            LoginUserHelper.getLoginUser(DE.getUserId())?.apply {
                                this.putValue("fullpath", fullpaths)
                                LoginUserHelper.initLoginBean(this)
                            }
                        }
                    }
                    // Runs for every non-null personInfo, even when crumbs is missing or empty, so
                    // the header picks up "newOrgName".
                    refreshMyInfo(true)
                }

            }
        })

        // Index 0 of the wheel opens the camera and index 1 the gallery. Any other index does
        // nothing. The chosen file later arrives at the ImageChoose listener set up in onCreate.
        imgHead.setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                DialogUtils.showChooseDataNoConformDialog(
                    requireActivity(),
                    arrayOf<CharSequence>("拍照", "从相册中选取"),
                    null,
                    "修改头像",
                    object : WheelView.OnWheelViewListener {
                        override fun onSelected(selectedIndex: Int, item: String?, wheelView: WheelView?) {
                            when (selectedIndex) {
                                0 -> {
                                    mImageChoose?.openCameraCapture()
                                }
                                1 -> {
                                    mImageChoose?.requestImageCapture()
                                }
                                else -> {
                                }
                            }
                        }
                    }
                )

            }
        })

        //一级列表的点击事件
        mainAdter.setOnRecyclerViewItemClick { _, position ->
            val intent = Intent()
            // Positions follow the order of titles and icons; a position outside 0 to 5 does
            // nothing.
            when (position) {
                0 -> {
                    //个人资料
                    startActivity(Intent(activity, PersonalDataActivity::class.java))
                }
                1 -> {
                    //修改密码
                    startActivity(Intent(activity, ModifyPassWordActivity::class.java))
                }
                2 -> {
                    //修改手机号
                    startActivity(Intent(activity, ModifyPhoneNumActivity::class.java))
                }
                3 -> {
                    //我的圈子
                    startActivity(Intent(activity, DynamicDetailActivity::class.java))
                }
                4 -> {
                    //通讯录
                    startActivity(
                        Intent(
                            activity,
                            ContactListActivity::class.java
                        )
                    )
                }
                5 -> {
                    //通知
                    startActivity(
                        Intent(
                            activity,
                            ToDoNoticeActivity::class.java
                        )
                    )
                }
            }
        }
        bottomAdapter.setOnRecyclerViewItemClick { _, position ->
            val intent = Intent()
            when (position) {
                0 -> {
                   //清除缓存
                    AsyncTaskScheduler.execute{
                        // cleanCache runs on the scheduler's worker and is given the shared view
                        // model. The toast is posted to the main thread only after cleanCache
                        // returns.
                        PersonRepo.cleanCache(App.app,model)
                        AsyncTaskScheduler.postToMain{
                           // requireContext throws if the fragment is detached before this posted
                           // block runs.
                           FakeIosToast.makeText(requireContext(),"缓存清理完毕", true, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                1 -> {//版本更新
                    // The check runs against the server; its outcome is handled in the callback
                    // inside checkVersion.
                    checkVersion()
                }
                2 -> {//消息设置
                    startActivity(
                        Intent(
                            activity,
                            MessageSettingActivity::class.java
                        )
                    )
                }
                3 -> startActivity(Intent(activity, AccountSecurityActivity::class.java))//应用锁设置
                4 -> showToast("登录设备管理开发中...")//登录设备管理
                5 -> showToast("订阅消息设置开发中...")//订阅消息设置
                6 -> {
                    //意见反馈
                    if (context != null) {
                        intent.setClass(
                            requireContext(),
                            SuggestionActivity::class.java
                        )
                        startActivity(intent)
                    }
                }
                7 -> {
                    //分享二维码
                    startActivity(Intent(
                        activity,
                        AboutActivity::class.java
                    ))
                }
                8 -> {
                  // The flag is set before the request, so the observer reads the right platform
                  // when the answer arrives.
                  wechatUbbind = true
                    model.isBindThirdParty(authType = "wechat")
                }//解除微信绑定
                9 -> {
                    wechatUbbind = false
                    model.isBindThirdParty(authType = "qq")
                }//解除QQ绑定
            }
        }
        btnExit.setOnClickListener(object : OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                // Logout confirmation. OK shows progress and logs out through LoginUtil; Cancel
                // only dismisses.
                val builder: AlertDialog.Builder =
                    AlertDialog.Builder(requireContext(), R.style.CommDialog)
                builder.setTitle("退出登录")
                builder.setMessage("您即将退出当前账户并回到登录界面。")

                builder.setPositiveButton("确定") { _, _ ->
                    mViewModel?.showProgress()
                    LoginUtil.loginOut(requireActivity())
                }

                builder.setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }

                val alertDialog = builder.create()
                alertDialog.show()
                // getButton returns a button only after show(), so the Cancel colour is applied
                // here, after the dialog is shown.
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.common_text_gray))
            }

        })
        btnExit.background = DrawableUtil.getShapeDrawable(
            resources.getDimensionPixelSize(R.dimen.radio_layout_radio),
            Color.parseColor("#FFFFFF")
        )
        // Draws the header right away from the locally stored user, before any network result
        // arrives.
        refreshMyInfo(true)
    }

    override fun initData() {
        super.initData()
        // Read once; the mHeadSuccess observer below changes this same instance.
        val loginUser = LoginUserHelper.getLoginUser(DE.getUserId());
        // These observers use the fragment as their lifecycle owner, not viewLifecycleOwner.
        model.mWechatId.observe(this, object : Observer<String?> {
            override fun onChanged(t: String?) {
                wechatId = t
            }

        })
        model.mQqId.observe(this, object : Observer<String?> {
            override fun onChanged(t: String?) {
                qqId = t
            }

        })
        model.mIsUserIdBind3party.observe(this, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                // The !! throws on a null value. True means isBindThirdParty found a binding for
                // the chosen platform.
                if (t!!) {
                    // A non-empty value, or null, since null != "" is true, takes this branch. It
                    // sends an empty id, so unBindWechat falls back to the global id, and logs out
                    // on success. An empty value takes the else branch, which sends wechatId and
                    // stays logged in.
                    if (DE.getGlobalVar("wechat_unionid") != "") {
                        val builder: AlertDialog.Builder =
                            AlertDialog.Builder(requireContext(), R.style.CommDialog)
                        if (wechatUbbind) {
                            builder.setTitle("解除微信绑定")
                            builder.setMessage("您即将解除微信绑定，并退出当前账户并回到登录界面。")
                        } else {
                            builder.setTitle("解除QQ绑定")
                            builder.setMessage("您即将解除QQ绑定，并退出当前账户并回到登录界面。")
                        }
                        builder.setPositiveButton("确定") { _, _ ->
                            model.showProgress()
                            // Observed with the activity as owner. On success the global id is
                            // cleared before logout, so a later unbind takes the else branch.
                            model.unBindWechat("", wechatUbbind)
                                .observe(requireActivity(),
                                    object : Observer<ResponseBean<String>> {
                                        override fun onChanged(t: ResponseBean<String>) {
                                            Log.d(
                                                "unBindWechat：",
                                                "data：" + t!!.data + "errorCode:" + t!!.errorCode.toString() + "success:" + t!!.success.toString()
                                            )
                                            if (t.success) {
                                                DE.setGlobalVar("wechat_unionid", "")
                                                LoginUtil.loginOut(requireActivity())
                                            } else {
                                                ToastUtil.showToast("解除失败，请稍后再试！")
                                            }
                                        }

                                    }
                                )

                        }
                        builder.setNegativeButton("取消") { dialog, _ ->
                            dialog.dismiss()
                        }

                        val alertDialog = builder.create()
                        alertDialog.show()
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.common_text_gray
                            )
                        )
                    } else {
                        val builder: AlertDialog.Builder =
                            AlertDialog.Builder(requireContext(), R.style.CommDialog)
                        if (wechatUbbind) {
                            builder.setTitle("解除微信绑定")
                            builder.setMessage("您即将解除微信绑定!")
                        } else {
                            builder.setTitle("解除QQ绑定")
                            builder.setMessage("您即将解除QQ绑定!")
                        }
                        builder.setPositiveButton("确定") { _, _ ->
                            model.showProgress()
                            // wechatId must already hold a value from mWechatId; the !! throws
                            // otherwise.
                            model.unBindWechat(wechatId!!, wechatUbbind)
                                .observe(requireActivity(),
                                    object : Observer<ResponseBean<String>> {
                                        override fun onChanged(t: ResponseBean<String>) {
                                            Log.d(
                                                "unBindWechat：",
                                                "data：" + t!!.data + "errorCode:" + t.toString() + "success:" + t!!.success.toString()
                                            )
                                            if (t.success) {
                                                DE.setGlobalVar("wechat_unionid", "")
                                                ToastUtil.showToast("解除成功")
                                            } else {
                                                ToastUtil.showToast("解除失败，请稍后再试！")
                                            }
                                        }

                                    }
                                )

                        }
                        builder.setNegativeButton("取消") { dialog, _ ->
                            dialog.dismiss()
                        }

                        val alertDialog = builder.create()
                        alertDialog.show()
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.common_text_gray
                            )
                        )
                    }

                } else {
                    // No binding was found, so the toast names the platform picked by
                    // wechatUbbind.
                    if (wechatUbbind) {
                        ToastUtil.showToast("您目前没有绑定微信！")
                    } else {
                        ToastUtil.showToast("您目前没有绑定QQ！")
                    }
                }
            }

        })
        model.mHeadSuccess.observe(this, object : Observer<String?> {
            override fun onChanged(t: String?) {
                // Stores the new head url on the user read in initData, registers it again, then
                // redraws the header from the stored user.
                loginUser.headImg = t
                LoginUserHelper.initLoginBean(loginUser)
                refreshMyInfo(false)
            }

        })
    }

    /**
     * Does nothing until isCreated is true. Otherwise it loads the head image with a default
     * chosen by sex, and sets the sex icon as a side effect of that choice. For example, sex "2"
     * gives the women default and female icon, while any other or missing value gives the man
     * default and male icon.
     */
    private fun refreshMyInfo(isNeedCall: Boolean) {
        if (!isCreated) {
            return
        }
        LoginUserHelper.getLoginUser(DE.getUserId())?.let {
            // 加载网络头像
            GlideUtil.getInstance().loadImage(
                requireContext(), it.headImg,
                imgHead, if ("2" == StrUtils.o2s(it.getValue("sex"))) {
                    icPersonSex.setImageResource(R.drawable.ic_person_female)
                    R.drawable.ic_head_default_women
                } else {
                    icPersonSex.setImageResource(R.drawable.ic_person_male)
                    R.drawable.ic_head_default_man
                }
            )
            personName.text = it.userName
            // The value comes from the personInfo observer; it is empty until that has run once.
            personUnit.text =
                DE.getGlobalVar("newOrgName") ?: ""
        }
    }

    /**
     * 注销手机
     */
    private fun unRegistDevice() {
        // Uses the first push token global var, and falls back to the second one when the first is
        // empty.
        var device =
            DE.getGlobalVar("HMS_PUSH_TOKONE")
        device = if (TextUtils.isEmpty(device)) {
            DE.getGlobalVar("XIAOMI_PUSH_TOKONE")
        } else {
            device
        }

        val inputParam = HashMap<String, Any?>()
        inputParam["userId"] = DE.getUserId()
        inputParam["deviceToken"] = device
        // No callback is passed, so the result of the DELETE is not handled.
        ServerEngine.serverCallRest("DELETE", "/im/v1/device", inputParam, null, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Gallery, camera and crop results go to mImageChoose. Every request code, known or not,
        // then reaches the refreshMyInfo call.
        when (requestCode) {
            MODIFY_INFO_OK -> {
            }
            ImageChoose.REQUEST_GALLERY -> mImageChoose?.onActivityResult(ImageChoose.REQUEST_GALLERY, resultCode, data)
            ImageChoose.REQUEST_CAMERA -> mImageChoose?.onActivityResult(ImageChoose.REQUEST_CAMERA, resultCode, data)
            ImageChoose.REQUEST_CROP -> mImageChoose?.onActivityResult(ImageChoose.REQUEST_CROP, resultCode, data)

        }
        refreshMyInfo(false)
    }

    /**
     * Sends the local versionCode and the terminal type. The callback compares the server's
     * versionCode, which arrives as a Double, with the local one. For example, server 42.0 against
     * local 41 opens VersionCheckActivity, while 41.0 or lower shows an up-to-date toast. A failed
     * call or missing data does nothing, and a missing versionCode throws at the !!.
     */
    fun checkVersion() {
        val inputParam = HashMap<String, Any?>()
        inputParam["versionCode"] =
            AppUtil.getVersionCode(MyApplicationWrapper.getContext())
        inputParam["terminaltype"] = "app_android"
        ServerEngine.serverCallRest("GET", "/app/v1/logins/version", inputParam, null, object : ServerCallback {

            override fun serverCallback(
                methodName: String?, result: Map<String, Any>?, success: Boolean,
                errorCode: Int, errorDesc: String?, inputParam: Map<String, Any>?
            ): Boolean {
                //判断是否需要升级
                if (success && result != null) {
                    val data = result["data"] as Map<String, Any>?
                    if (data != null) {
                        val netVersionCode = data["versionCode"] as Double?
                        if (netVersionCode!!.toInt() > AppUtil.getVersionCode(
                                MyApplicationWrapper.getContext()
                            )
                        ) {
                            //升级
                            requireActivity().runOnUiThread {
                                val intent = Intent()
                                intent.setClass(
                                    requireContext(),
                                    VersionCheckActivity::class.java
                                )
                                startActivity(intent)
                            }
                        } else {//当前为最新版
                            ToastUtil.showToast("当前已经是最新版本！")
                        }
                    }
                }
                return false
            }
        })
    }

}
