/*
 * Shows one contact's profile screen, found by the "userId" intent extra, and offers chat, dial,
 * SMS, friend add/delete and a link to the contact's album. initData first renders any contact
 * cached by ContactDaoHelper. It then asks IMViewModel for fresh details and for the friendship
 * state, and both answers return through the model's LiveData observers. setUserInfo is the single
 * place that copies a Contact into the views and into the fields phone, headUserImg and
 * backgroundimage, which the click handlers later read. The add_friend button toggles between
 * deleting and requesting according to isFriends, which only the mIsFriend observer sets.
 */
package com.meltano.eamp.im.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper
import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.R
import com.meltano.eamp.im.config.IMConfig
import com.meltano.eamp.im.ui.viewmodel.IMViewModel
import com.velvavo.eamp.base.activity.BaseActivity
import com.google.android.material.appbar.CollapsingToolbarLayout

import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter
import core.eamp.cc.base.ui.adapter.BaseViewHolder
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener
import core.eamp.cc.base.utils.DisplayUtil
import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.base.utils.StrUtils
import core.eamp.cc.net.http.ResponseBean

import kotlinx.android.synthetic.main.activity_mysession_user.*

class MySessionUserActivity : BaseActivity<IMViewModel>() {

    // Starts as the locally cached contact and is replaced by every contact the model's
    // mUserContact emits; null means nothing is cached yet.
    protected var mUserContact: Contact? = null  //用户对象
    protected var userId: String? = null
    // Set only by setUserInfo, and only when the contact has a "phone" value; the dial and SMS
    // handlers ignore any value that is not exactly 11 characters.
    private var phone: String? = null
    // Activity-scoped model, handed to the base class in onCreate so it can drive the progress
    // indicator and other shared behaviour.
    val mModel: IMViewModel by viewModels()
    var orgDatas: ArrayList<String>? = null
    var orgAdapter: BaseRecyclerAdapter<String>? = null
    // Starts as "" so the album intent never carries a null background before contact details
    // arrive.
    private var backgroundimage = ""//背景图片
    private var headUserImg: String? = ""
    // Mirrors the last value from mIsFriend; false until that observer fires, so an early click
    // opens the request dialog.
    var isFriends: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mysession_user)
        setFullScreen(false)
        setViewModel(mModel)
    }

    override fun initView() {

        setSupportActionBar(mToolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }
        mToolbar.setNavigationOnClickListener {
            finish()
        }

        // The collapsing title is pushed right so the expanded name clears the avatar area given
        // by the dimension resource.
        mCollapsingToolbar.expandedTitleMarginStart = resources.getDimensionPixelSize(R.dimen.session_detail_name_left_margin)
        (mToolbar.layoutParams as CollapsingToolbarLayout.LayoutParams).topMargin = headTopMargin

        //聊天按钮点击事件
        mSendMessageButton.setOnClickListener(object : OnClickAvoidForceListener() {
            // Closes the message-details screen if one is held in its instance, opens the chat
            // class named in IMConfig, then finishes this screen, so going back from chat skips
            // the profile.
            override fun onClickAvoidForce(v: View?) {

                MessageDetailsActivity.instance?.finish()
                val intent = Intent()
                intent.setClassName(this@MySessionUserActivity, IMConfig.ChatActivity)
                intent.putExtra("userName", mUserContact?.emp_name)
                intent.putExtra("userId", userId)
                startActivity(intent)
                finish()

            }
        })

        //拨打电话
        btn_phone.setOnClickListener(object : com.velvavo.eamp.base.listener.OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                // A missing or wrong-length number does nothing at all; a 10-character value, for
                // example, produces no dialer and no message.
                if (phone == null || phone!!.length != 11) return

                val intent = Intent()
                intent.setAction(Intent.ACTION_DIAL)
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                intent.setData(Uri.parse("tel:" + phone))
                startActivity(intent)
            }
        })

        //发短信
        btn_sms.setOnClickListener(object : com.velvavo.eamp.base.listener.OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                if (phone == null || phone!!.length != 11) return
                // The smsto: URI opens an SMS composer addressed to the number, with an empty
                // body.
                val smsToUri = Uri.parse("smsto:" + phone)
                val intent = Intent(Intent.ACTION_SENDTO, smsToUri)
                startActivity(intent)
            }
        })

        add_friend.setOnClickListener(object : com.velvavo.eamp.base.listener.OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                // The confirm dialog guards deletion; the negative button has no listener, so it
                // only closes the dialog.
                if (isFriends) {//好友情况下执行删除
                    AlertDialog.Builder(this@MySessionUserActivity)
                            .setMessage("确定删除好友吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定") { _, _ ->
                                deleteMyFriend()
                            }
                            .show()
                } else {
                    //需要加好友的情况下
                    createVeriDialog()
                }
            }

        })

        lin_dyn.setOnClickListener(object : com.velvavo.eamp.base.listener.OnClickAvoidForceListener() {
            override fun onClickAvoidForce(v: View) {
                val intent = Intent()
                // The album screen is started by class-name string, so renaming or moving that
                // class breaks this link without any compile error.
                intent.setClassName(this@MySessionUserActivity, "creator.eamp.cc.circle.ui.activity.DynamicAlbumActivity")
                intent.putExtra("userName", mUserContact?.emp_name)
                intent.putExtra("userId", userId)
                intent.putExtra("headImg", headUserImg)
                intent.putExtra("backgroundimage", backgroundimage)
                // workno is sent as text even when the contact is still null.
                intent.putExtra("workno", StrUtils.o2s(mUserContact?.getValue("workno")))
                startActivity(intent)
            }

        })

        initOrg()
    }

    // Builds a request dialog whose only field is an EditText inside a LinearLayout, with 16dp
    // margins on the left, top and right and none at the bottom.
    internal fun createVeriDialog() {

        val builder = AlertDialog.Builder(this)
        builder.setTitle("请输入好友验证消息")
        val linearLayout = LinearLayout(this)
        val inputFeatureValue = EditText(this)
        // 创建LayoutParams参数，并制定参数为：android:layout_width="match_parent" android:layout_height="wrap_content"
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        layoutParams.setMargins(
                DisplayUtil.dip2px(this, 16f),
                DisplayUtil.dip2px(this, 16f),
                DisplayUtil.dip2px(this, 16f),
                0)
        linearLayout.addView(inputFeatureValue, layoutParams)
        builder.setView(linearLayout)


        // Leading and trailing characters up to space are trimmed, so "  hi \n" is sent as "hi";
        // an empty message is still sent.
        builder.setPositiveButton("发送申请") { _, _ ->
            addMyFriend(inputFeatureValue.text.toString().trim { it <= ' ' })

        }

        builder.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }

        builder.create().show()

    }

    // Relies on userId having passed the emptiness check in initData.
    internal fun deleteMyFriend() {
        showProgress(true)
        // The model hides the progress indicator when the answer comes; mIsFriend's observer
        // switches the button back to adding on success.
        mModel.deleteFriends(userId!!)
    }

    // "myFriends" matches the book name used by the friendship query in initData.
    private fun addMyFriend(addReason: String) {

        showProgress(true)
        mModel.addMyFriends(userId!!, addReason, "myFriends").observe(this, Observer<ResponseBean<String>> { bean ->
            showProgress(false)
            // Every failure shows the same "user does not exist" toast, whatever the cause;
            // progress is hidden on each emission of the returned LiveData.
            if (bean.success) {
                showToast("好友申请已发送")
            } else {
                showToast("用户不存在")
            }
        })
    }

    // Installs an initially empty adapter; setUserInfo later swaps in the organisation lines, and
    // it skips this step through orgAdapter?. if the adapter does not exist yet.
    private fun initOrg() {
        ArrayList<String>()
        org_recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        orgAdapter = object : BaseRecyclerAdapter<String>(this, ArrayList<String>(), R.layout.item_org_rectclerview) {
            override fun convert(holder: BaseViewHolder?, t: String?) {

                holder?.setText(R.id.my_department, t)
            }

            // The cast requires my_department in the item layout to be an EditText, or creating a
            // row throws ClassCastException; hiding the cursor keeps the text looking read-only.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val holder = BaseViewHolder.createViewHolder(mContext, parent, mItemLayoutId)
                (holder.getView(R.id.my_department) as EditText).setCursorVisible(false)
                return holder
            }
        }
        org_recyclerview.adapter = orgAdapter
    }

    override fun initData() {

        userId = intent.getStringExtra("userId")
        // A null or empty id closes the screen right away, so later code can treat userId as
        // present.
        if (TextUtils.isEmpty(userId)) {
            showToast("无法获取联系人详情！")
            finish()
            return
        }

        // The signed-in user viewing their own profile gets neither chat nor friend controls, and
        // no friendship query is made.
        if (userId == DE.getUserId()) {
            mSendMessageButton.visibility = View.GONE
            add_friend.visibility = View.GONE
        } else {
            //查询是否是好友
            mModel.queryFriendListByBooks("private", "myFriends", userId!!)
        }
        mUserContact = ContactDaoHelper.queryContactById(userId)
        if (mUserContact != null) {
            setUserInfo()
        } else {
            // With nothing cached the chat button stays hidden until a contact arrives from the
            // model, because setUserInfo shows it again for other users.
            mSendMessageButton.visibility = View.GONE
        }

        queryUserInfo()
        mModel.mUserContact.observe(this, Observer<Contact> { contact ->
            mUserContact = contact
            setUserInfo()
        })
        // Both branches make add_friend visible; only the label and isFriends differ.
        mModel.mIsFriend.observe(this, Observer<Boolean> { flag ->//是否是好友
            if (flag) {
                add_friend.visibility = View.VISIBLE
                add_friend.text = "删除好友"
                isFriends = true
            } else {
                add_friend.visibility = View.VISIBLE
                add_friend.text = "加为好友"
                isFriends = false
            }
        })
    }



    // Fills every view from mUserContact; it runs once for the cached contact and again for each
    // contact the model emits.
    private fun setUserInfo() {

        //当前登录用户不显示发消息按钮
        mSendMessageButton.visibility = if (userId == DE.getUserId()) View.GONE else View.VISIBLE

        mCollapsingToolbar.title = mUserContact?.emp_name
        headUserImg = mUserContact?.emp_head_img
        backgroundimage = StrUtils.o2s(mUserContact?.getValue("backgroundimage"))
        Log.d("setUserInfo_bgimg", backgroundimage)
        GlideUtil.getInstance().loadImage(this, backgroundimage, mToolbarBackgroundImage, R.drawable.bg_person_top)

        // Only the value "2" picks the female icon and placeholder; any other value, missing
        // included, falls back to male.
        if ("2" == StrUtils.o2s(mUserContact?.getValue("sex"))) {
            mSexImageView.setImageResource(R.drawable.ic_person_female)
            GlideUtil.getInstance().loadCircleImage(this, R.drawable.default_contact_woman, headUserImg, mUserHeadImage)
        } else {
            mSexImageView.setImageResource(R.drawable.ic_person_male)
            GlideUtil.getInstance().loadCircleImage(this, R.drawable.default_contact_man, headUserImg, mUserHeadImage)
        }

        // Work number, phone and email are overwritten only when present, so a later contact
        // without a field keeps the earlier text and phone.
        if (mUserContact?.getValue("workno") != null) {
            tv_workNum.text = StrUtils.o2s(mUserContact?.getValue("workno"))
        }

        if (mUserContact?.getValue("phone") != null) {
            phone = StrUtils.o2s(mUserContact?.getValue("phone"))
            tv_phone.text = StrUtils.o2s(mUserContact?.getValue("phone"))
        }

        if (mUserContact?.getValue("email") != null) {
            tv_email.text = StrUtils.o2s(mUserContact?.getValue("email"))
        }

        if (mUserContact?.getValue("crumbs") != null) {
            // Each crumb entry becomes one line made of its fullpath, a space and a label taken
            // from the pid of its first group.
            val fullpaths = mUserContact?.getValue("crumbs") as List<Map<String, Any>>
            if (fullpaths != null && fullpaths.size > 0) {
                val paths = ArrayList<String>()
                for (fullpath in fullpaths) {
                    var twname = ""
                    val groups = fullpath["groups"]
                    if (groups != null && groups is List<*>) {
                        if (groups.size > 0 && groups[0] is Map<*, *>) {
                            val group = groups[0] as Map<String, Any>
                            val twpid = StrUtils.o2s(group["pid"])
                            // Only three pid values produce a label; any other pid, or an entry
                            // without groups, leaves the label empty, so fullpath "A/B" becomes
                            // "A/B " with a trailing space.
                            if ("Z-11" == twpid) {
                                twname = "老师"
                            } else if ("Z-1k" == twpid) {
                                twname = "本科生"
                            } else if ("Z-1l" == twpid) {
                                twname = "研究生"
                            }
                        }
                    }
                    paths.add(StrUtils.o2s(fullpath["fullpath"]) + " " + twname)
                }
                // Replaces the whole list and redraws every row; an empty crumbs list leaves the
                // previous rows in place.
                orgAdapter?.setList(paths)
                orgAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 查询用户信息
     */
    private fun queryUserInfo() {
        // The result is not returned here; it arrives through mModel.mUserContact, which initData
        // observes.
        mModel.queryUserInfo(userId)
    }



}
