/*
 * Shows one chat session: it rebuilds the message list from stored messages plus locally stored
 * pending ones, sorts them by update time, and scrolls to a chosen row. Every outgoing message
 * first becomes a locally stored AdditionMessage placeholder, so it appears at once, and only then
 * goes to IMViewModel. The view model's LiveData results, watched in initData, and the new-message
 * broadcast all end in refreshList2postion. messageDataList and memberList are handed to the
 * adapter by reference, so they are only ever changed in place. The two receivers registered in
 * initView are unregistered in onDestroy, and leaving by back saves the typed draft and the
 * session summary.
 */
package com.meltano.eamp.im.ui.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.meltano.eamp.contact.ui.activity.ChooseUserActivity
import com.meltano.eamp.contact.ui.activity.MyGroupListActivity
import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.R
import com.meltano.eamp.im.config.IMConfig
import com.meltano.eamp.im.dbhelper.AdditionMessageDaoHelper
import com.meltano.eamp.im.dbhelper.MessageDaoHelper
import com.meltano.eamp.im.dbhelper.SessionDaoHelper
import com.meltano.eamp.im.moudle.AdditionMessage
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.moudle.MessageSession
import com.meltano.eamp.im.ui.adapter.MessageChatAdapter
import com.meltano.eamp.im.ui.view.MessageOtherLayout
import com.meltano.eamp.im.ui.viewmodel.IMViewModel
import com.meltano.eamp.im.utils.voice.VoicePlay
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.application.MyApplicationWrapper
import com.velvavo.eamp.base.util.DialogUtils
import com.velvavo.eamp.base.util.LogUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.view.SmoothLinearLayoutManager
import com.velvavo.eamp.base.view.WheelView
import com.google.gson.Gson
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import core.eamp.cc.base.constant.Constant
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.StorageEngine
import core.eamp.cc.net.http.ServerEngine
import core.eamp.cc.push.NotificationUtils
import kotlinx.android.synthetic.main.activity_message_details.*
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.util.Collections
import java.util.Date

open class MessageDetailsActivity : BaseActivity<IMViewModel>() {
    /**
     * The same instance is passed to setViewModel in onCreate, and every LiveData observed in
     * initData comes from it.
     */
    val mModel by viewModels<IMViewModel>()


    companion object {
        // Holds the most recently created chat screen; onCreate assigns it.
        var instance:MessageDetailsActivity?=null
    }


    /**
     * Loaded from SessionDaoHelper in setSessionStatus. Its sessionType ("p2p", "notification" or
     * other) decides which menu button shows and whether oppositeId is sent with outgoing
     * messages.
     */
    protected var messageSession: MessageSession?=null
        set(value){field = value}
        get() = field
    /**
     * The message chosen from the long-press menu to forward. It is read later, after the chooser
     * returns, by onActivityResult, onNewIntent or the createGroupResult observer.
     */
    protected var forwardMessage: Message? = null
        set(value) {
            field = value
        }
        get() = field

    private var toolbar:Toolbar?=null
    /**
     * These menu items are looked up in initToolbar and start hidden; setSessionStatus shows the
     * one that fits the session type.
     */
    private var userButton: MenuItem?=null
    private var groupButton: MenuItem?=null
    private var applicationButton: MenuItem?=null

    /**
     * Backing list of the adapter. refreshList2postion clears and refills it sorted by update_time
     * ascending, so index 0 is the oldest loaded message and the last index is the newest.
     */
    protected val messageDataList = arrayListOf<Message>()
    /**
     * Shared with the adapter and replaced in place whenever groupMemberList emits.
     */
    protected val memberList = arrayListOf<Contact>()
    private lateinit var mLinearLayoutManager: SmoothLinearLayoutManager
    protected var sessionId: String? = null
    /**
     * Built at field initialisation with the two lists above, so later code must mutate those
     * lists rather than swap them.
     */
    protected val mAdapter = MessageChatAdapter(this, messageDataList, memberList)

    /**
     * Two-step scroll state. When the target row lies below the visible rows, refreshList2postion
     * scrolls it into view and sets moveAction; the next onScrolled then lines its top up with the
     * list top.
     */
    private var moveAction = false
    private var move2Index: Int = 0

    /**
     * REQ_SESSION_GROUP_SET and MOVE_INDEX_BOTTOM share the value 1218. This does not clash,
     * because one is only compared against request codes and the other only against
     * refreshList2postion's type.
     */
    protected val REQ_SESSION_GROUP_SET = 1218
    protected val MOVE_INDEX_TOP = 1217
    protected val MOVE_INDEX_BOTTOM = 1218
    protected val MOVE_INDEX_ASSIGN = 1219
    /**
     * Page size for loading. refreshList2postion asks for MESSAGE_PAGE_COUNT * messagePager rows,
     * so page 1 loads 20 and, after one pull-to-refresh, page 2 loads 40.
     */
    protected val MESSAGE_PAGE_COUNT = 20
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    protected val FORWARD_SESSION_CONTACTS = 20001
    protected val FORWARD_SESSION_GROUP = 20011
    protected val FRIEND_HINT_REQUESTCODE = 20006
    /**
     * Starts at 1 and is only ever incremented, in queryHisMessage; each history pull widens every
     * later reload.
     */
    private var messagePager = 1

    /**
     * Folder that saveImageToLocal writes saved pictures into; it is created there if missing.
     */
    protected var imagePath = StorageEngine.getExternalPath() + "DaBieShan"
    /**
     * Passed to ChooseUserActivity as "data" so the previous forward targets come back
     * preselected. It is refilled from the chooser's result and cleared once the forward group is
     * created.
     */
    protected var lastSelect = arrayListOf<Contact>()//记录最近一次选择的转发联系人


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_details)
        instance = this
        setViewModel(mModel)
    }

    override fun initView() {
        // A missing or empty sessionId makes the code below fall back to the "userId" extra and
        // create a session.
        sessionId = intent.getStringExtra("sessionId")
        if (intent.hasExtra("messageSession")) {
            // The extra must be a Map, or this cast throws. It is written to the database before
            // setSessionStatus reads the session by id, so that read sees the updated row.
            val session = intent.getSerializableExtra("messageSession") as Map<String, Any>
            SessionDaoHelper.updateMessageSession(session)
        }

        // Must run before setSessionStatus, which toggles the menu items found here; called
        // earlier, those null-safe calls would do nothing.
        initToolbar()

        mBottomLayout.attachActivity(this)
        mBottomLayout.setRecordView(mRecordView)
        // Media messages go through uploadMediaFile. Plain messages first get a stored
        // placeholder, and its id is then sent along with the message.
        mBottomLayout.onFileUploadAndSendListener = (object : MessageOtherLayout.OnFileUploadAndSendListener {
            override fun onFileUploadAndSend(messageType: String, params: Map<String, Any>) {
                uploadMediaFile(messageType, params)
            }

            override fun onMessageSend(messageType: String, params: Map<String, Any>) {
                val sendId = generateAdditionMessage(messageType, params)
                sendMessage2Service(messageType, params, sendId)
            }
        })
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimaryEdit))
        mLinearLayoutManager = SmoothLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = mLinearLayoutManager;
        mRecyclerView.addOnScrollListener(MessageChatScrollListener());
        mRecyclerView.adapter = mAdapter;
        mAdapter.notifyDataSetChanged()

        // Example: with sessionId null or "", and userId "u1", createSession is called with
        // ["u1"]; with no userId either, the screen shows a toast and closes.
        if (!StrUtils.isEmpty(sessionId)) {
            setSessionStatus()
        } else {
            val userId = intent.getStringExtra("userId")
            if (userId == null) {
                showToast("打开会话失败！")
                LogUtil.e("MessageDetailsActivity", "userId为空")
                finish()
            } else {
                createSession(userId)
            }
        }
        // Pull-to-refresh loads older messages; the spinner is stopped in the mQueryNewMessage
        // observer.
        mSwipeRefreshLayout.setOnRefreshListener { queryHisMessage() }
        initReceiver()
        // 消息列表点击
        mAdapter.setOnChildClickListener(object : MessageChatAdapter.OnChildClickListener {
            override fun OnChildClick(params: Map<String, Any>, msg: Message) {


            }

            override fun OnChildClick(msg: Message) {
                Log.d("OnChildClick", "message:$msg")
                // Only a friend request still in requestState "0" is accepted, with "1" passed to
                // dealFriends; taps on any other child view are ignored.
                if (msg != null && "freindRequest" == msg.messageType && "0" == msg.getValue("requestState")) {
                    Log.d("OnChildClick", "同意添加好友:$msg")
                    mModel.dealFriends(msg, "1")
                }

            }
        })
        mAdapter.setOnItemClickListener(object : MessageChatAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Returns without action for a negative position or one past the list size.
                if (position < 0 || position > messageDataList.size) {
                    return
                }
                val msg = messageDataList.get(position)
                onChatItemClick(msg)
            }

            override fun onItemLongClick(position: Int): Boolean {
                if (position < 0 || position > messageDataList.size) {
                    return false
                }
                val msgId = messageDataList.get(position).id
                // A row whose id matches a stored AdditionMessage that failed or is still sending
                // gets the resend/delete dialog instead of the normal menu.
                val reMessage = AdditionMessageDaoHelper.queryMessageById(msgId)

                if (reMessage != null && (reMessage.isSendFail() || reMessage.isSendIng())) {
                    showOperate4notOKMessage(msgId, reMessage)
                } else {
                    val msg = messageDataList.get(position)


                    // Menu by type: pictures go through the overridable dealOnLongClickPicMessage,
                    // text also offers copy, card, friend-request and mpnews rows get no menu, and
                    // every other type gets the two forward options.
                    if ("picture" == msg.messageType) {
                        dealOnLongClickPicMessage(StrUtils.o2s(msg.getValue("fileUrl")), msg)
                    } else if ("text" == msg.messageType) {
                        showLongClickDialog(arrayOf<CharSequence>("复制", "转发", "转发到群聊"), msg);
                    } else if ("card" == msg.messageType || "freindRequest" == msg.messageType || "mpnews" == msg.messageType) {

                    } else {
                        showLongClickDialog(arrayOf<CharSequence>("转发", "转发到群聊"), msg);
                    }

                }
                // Returns true even when no dialog opens, so the long press is always consumed.
                return true
            }
        })
        mSwipeRefreshLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                //布局高度变化（如软键盘弹出或收起）时滚动到最后一条消息
                if (messageDataList.isNotEmpty() && bottom != oldBottom && oldBottom != 0)
                    mRecyclerView.smoothScrollToPosition(messageDataList.size - 1);
            }
        })
    }

    /**
     * 设置会话相关属性
     */
    private fun setSessionStatus() {
        // sessionId is non-null here, because this is only reached with a non-empty intent id or
        // after the mCreateSession observer sets it. onDestroy resets the current session to "".
        MyApplicationWrapper.setCurrentSession(sessionId!!)
        messageSession = SessionDaoHelper.querySessionById(sessionId)
        if (messageSession != null) {
            mTitleBar?.setLeftTitleText(messageSession?.title ?: "")
            // "p2p" shows the user button and every other type shows the group button; a
            // "notification" session then overrides both and shows only the application button.
            userButton?.isVisible = "p2p" == messageSession!!.sessionType
            groupButton?.isVisible = "p2p" != messageSession!!.sessionType
            queryNewMessages()
            queryGroupMembers()
            if ("notification" == messageSession!!.sessionType) {
                userButton?.isVisible = false
                groupButton?.isVisible = false
                applicationButton?.isVisible = true
            }
            // This is the same lookup dealAfterUiBack uses for the stored draft. If a record is
            // found, it is handed back to the input bar.
            val reMessage = AdditionMessageDaoHelper.queryMessageBySessionIdState(sessionId)
            if (reMessage != null) mBottomLayout.setAdditionMessage(reMessage)
        } else {
            // The session is not in the database, so the screen cannot work; it toasts and closes.
            showToast("打开会话失败！")
            finish()
            LogUtil.e("MessageDetailsActivity", "messageSession为空")
        }
    }

    /**
     * 注：注册的广播需要在页面销毁的时候注销
     */
    private fun initReceiver() {
        val intentFilter = IntentFilter(Constant.BROADCAST_NEW_MSG_COME)
        // Both receivers are not exported, so only broadcasts from inside the app reach them. Each
        // filter holds one action, so the dismiss action is delivered only to
        // dismissBroadcastReceiver.
        ContextCompat.registerReceiver(this, myBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        val dismissIntentFilter = IntentFilter(Constant.BROADCAST_DISMISS_MESSAGE_CHAT)
        ContextCompat.registerReceiver(this, dismissBroadcastReceiver, dismissIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }


    private fun initToolbar() {
        //注册菜单按钮
        toolbar = mTitleBar?.toolbar
        mTitleBar?.setLeftTitleText(getString(R.string.eampim_title));
        toolbar?.inflateMenu(R.menu.message_details_menu)

        // The group button opens session settings for a result, which may rename the title or add
        // members. The user and application buttons just open detail screens. Every branch returns
        // false.
        toolbar?.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.group_button) {
                val intent = Intent()
                intent.putExtra("sessionId", sessionId)
                intent.setClassName(this, IMConfig.SessionGroupActivity)
                startActivityForResult(intent, REQ_SESSION_GROUP_SET)
            } else if (item.itemId == R.id.user_button) {
                val intent = Intent()
                intent.putExtra("sessionId", sessionId)
                intent.setClass(this, SessionPrivateDetailActivity::class.java)
                startActivity(intent)
            } else if (item.itemId == R.id.application_button) {
                val intent = Intent()
                intent.putExtra("sessionId", sessionId)
                intent.setClassName(this, IMConfig.SessionPubActivity)
                startActivity(intent)
            }
            false
        }

        groupButton = toolbar?.menu?.findItem(R.id.group_button)
        userButton = toolbar?.menu?.findItem(R.id.user_button)
        applicationButton = toolbar?.menu?.findItem(R.id.application_button)
        // All three start hidden until setSessionStatus knows the session type.
        groupButton?.isVisible = false
        userButton?.isVisible = false
        applicationButton?.isVisible = false
    }


    override fun initData() {
        mModel.groupMemberList.observe(this, Observer { mem ->
            memberList.clear()
            memberList.addAll(mem)
            mAdapter.notifyDataSetChanged()
        })


        mModel.mSendMessage.observe(this, Observer {
            // A finished send reloads the list and jumps to the newest row.
            refreshList2postion(MOVE_INDEX_BOTTOM, -1)
        })

        mModel.mQueryNewMessage.observe(this, Observer {
            // A negative value means jump to the bottom. Any other value is the row to show after
            // a history load, and only this branch stops the refresh spinner. Example: 5 scrolls
            // so row 5 is at the top.
            if (it < 0) refreshList2postion(MOVE_INDEX_BOTTOM, -1)
            else {
                mSwipeRefreshLayout.isRefreshing = false
                refreshList2postion(MOVE_INDEX_ASSIGN, it)
            }
        })
        // setSessionStatus re-reads the session by the new id from the database, replacing the
        // object assigned here, and closes the screen if the row is missing.
        mModel.mCreateSession.observe(this, Observer { session ->
            sessionId = session.sessionId
            messageSession = session
            setSessionStatus()
        })

        mModel.createGroupResult.observe(this, Observer<LinkedHashMap<String, Any>> { result ->
            val forwardSessionId = StrUtils.o2s(result["id"])
            forwardSendMessage(forwardMessage, forwardSessionId)
            lastSelect.clear()
        })

        mModel.mFileUploadMessage.observe(this, Observer {
            closeSoftKeyboard()
            refreshList2postion(MOVE_INDEX_BOTTOM, -1)
        })
    }

    /**
     * Default picture menu. The dialog also handles "识别图片中二维码", which passes the file URL to
     * dealAfterScanImageResult for overriding screens that add that option.
     */
    protected open fun dealOnLongClickPicMessage(fileUrl: String?, message: Message) {
        showLongClickDialog(arrayOf<CharSequence>("转发", "转发到群聊", "保存图片到手机相册"), message);
    }

    /**
     * Options are matched by their text, so any label passed in must equal one of the branch
     * strings exactly; other labels do nothing.
     */
    open fun showLongClickDialog(items: Array<CharSequence>, msg: Message) {
        DialogUtils.showChooseDataNoConformDialog(this,
            items,
            null,
            WheelView.OnWheelViewListener { index, item, data ->
                if (item != null) {
                    when (item.toString()) {
                        "复制" -> {
                            //获取剪贴板管理器：
                            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                            // 创建普通字符型ClipData
                            val mClipData = ClipData.newPlainText("Label", StrUtils.o2s(msg.content["text"]))
                            // 将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData)
                            showToast("复制文字成功")
                        }
                        "转发" -> {
                            // Stored before launching the chooser, because the target arrives
                            // later in onActivityResult.
                            forwardMessage = msg;
                            val intent = Intent(this, ChooseUserActivity::class.java);
                            intent.putExtra("data", lastSelect)
                            intent.putExtra("chooseType", "forward")
                            intent.putExtra("IS_CHOOSE_GROUP", true)
                            startActivityForResult(intent, FORWARD_SESSION_CONTACTS);
                        }
                        "转发到群聊" -> {
                            forwardMessage = msg;
                            val intent = Intent(this, MyGroupListActivity::class.java);
                            intent.putExtra("IS_CHOOSE_GROUP", true)
                            startActivityForResult(intent, FORWARD_SESSION_GROUP);
                        }
                        "识别图片中二维码" -> {
                            //识别图片中二维码
                            dealAfterScanImageResult(StrUtils.o2s(msg.getValue("fileUrl")))
                        }
                        "保存图片到手机相册" -> {
                            checkWriteSDcardPermission(StrUtils.o2s(msg.getValue("fileUrl")))
                        }
                    }
                }
            })
    }

    /**
     * Resends the original type and content to the target session through the shorter overload: no
     * placeholder is stored and no oppositeId or send id is passed. It does nothing when
     * forwardMessage is null.
     */
    protected open fun forwardSendMessage(forwardMessage: Message?, forwardSessionId: String?) {
        if (forwardMessage != null) mModel.sendMessageToService(
            forwardSessionId,
            forwardMessage.messageType,
            forwardMessage.content
        )
    }


    /**
     * Resend removes the old record first, then either re-uploads the file or stores a fresh
     * placeholder with a new id and sends it. Delete removes the record and reloads the list.
     */
    protected open fun showOperate4notOKMessage(msgId: String, reMessage: AdditionMessage) {
        AlertDialog.Builder(this)
            .setMessage(if (reMessage.isSendFail()) "消息发送失败！" else "消息发送中...")
            .setNegativeButton("重发") { dialog: DialogInterface?, which: Int ->
                //重发消息
                AdditionMessageDaoHelper.deleteMessageById(msgId)
                if (reMessage.isNeedReUploadFile()) {
                    uploadMediaFile(reMessage.messageType, reMessage.content)
                } else {
                    // 生成待发的附加消息
                    val sendId = generateAdditionMessage(
                        reMessage.messageType,
                        reMessage.content
                    )
                    // 发送消息体
                    sendMessage2Service(reMessage.messageType, reMessage.content, sendId)
                }
            }
            .setPositiveButton("删除") { dialog: DialogInterface?, which: Int ->
                //删除消息
                showToast("已删除！")
                AdditionMessageDaoHelper.deleteMessageById(msgId)
                refreshList2postion(MOVE_INDEX_BOTTOM, -1)
            }
            .setCancelable(true)
            .show()
    }


    /**
     * Asks for the storage permission group at runtime and saves the picture only if it is
     * granted.
     */
    protected open fun checkWriteSDcardPermission(fileUrl: String?) {
        AndPermission.with(this)
            .runtime()
            .permission(*arrayOf(Permission.Group.STORAGE))
            .onGranted(Action { data ->
                saveImageToLocal(fileUrl)
            })
            .onDenied(Action { data ->
                showToast("未获取文件存储权限,请到设置里面授予");
            }) // Callback when the user refuses to grant permission.
            .start();
    }

    /**
     * Glide decodes the URL into a bitmap and hands it to onResourceReady. There it is written to
     * a file named after the current milliseconds, and a media-scan broadcast makes the gallery
     * pick it up. Any exception shows a failure toast.
     */
    open fun saveImageToLocal(fileUrl: String?) {
        Glide.with(this).asBitmap().load(fileUrl)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?,
                ) {// 新建一个File，传入文件夹目录
                    // mkdir creates only the last folder level, so the parent from StorageEngine
                    // must already exist.
                    val file = File(imagePath)
                    // 判断文件夹是否存在，如果不存在就创建，否则不创建
                    if (!file.exists()) {
                        // 创建文件夹
                        file.mkdir()
                    }
                    try {
                        // 再次new一个File，传入包含文件夹名称的地址作为参数
                        val newFile =
                            File(imagePath, System.currentTimeMillis().toString()+".png")
                        val out = FileOutputStream(newFile)
                        //保存在本地的文件具体选用什么格式，有待测试
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        out.close()
                        showToast("图片保存成功！");

                        //最后通知图库更新
                        val uri = Uri.fromFile(newFile)
                        val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                        sendBroadcast(scannerIntent)
                    } catch (e: Exception) {
                        showToast("图片保存失败，请重试！");
                        e.printStackTrace()
                    }
                }
            });
    }

    /**
     * 创建会话
     */
    protected open fun createSession(ownerId: String) {
        // A one-person list; the result arrives through the mCreateSession observer.
        val selectedUserIds  = arrayListOf<String>()
        selectedUserIds.add(ownerId)
        mModel.createSession(selectedUserIds)
    }

    /**
     * 刷新列表到固定Item位置
     */
    protected open fun refreshList2postion(type: Int, postion: Int) {
        // The list is rebuilt from scratch: up to MESSAGE_PAGE_COUNT * messagePager stored
        // messages, then every pending placeholder for the session.
        messageDataList.clear()
        val data = MessageDaoHelper.queryMessageBySessionId(sessionId, MESSAGE_PAGE_COUNT * messagePager)
        messageDataList.addAll(data ?: ArrayList())
        val pendingMessages = AdditionMessageDaoHelper.queryMessageBySessionIdNotOk(sessionId)
        messageDataList.addAll(pendingMessages ?: ArrayList())

        //重新排序
        Collections.sort(
            messageDataList
        ) { messg1, messg2 ->
            val timer1 = if (messg1.update_time == null) 0L else messg1.update_time!!
            // A null update_time sorts as 0, so it goes first. Collections.sort is stable, so
            // equal times keep stored messages before pending ones.
            val timer2 = if (messg2.update_time == null) 0L else messg2.update_time!!
            timer1.compareTo(timer2)
        }

        mAdapter.notifyDataSetChanged()
        var position = postion
        // MOVE_INDEX_ASSIGN keeps the given row. TOP uses 0 and BOTTOM uses the last row, which is
        // -1 on an empty list; that fails the range check, so nothing scrolls.
        when (type) {
            MOVE_INDEX_TOP -> {
                position = 0
            }
            MOVE_INDEX_BOTTOM -> {
                position = messageDataList.size - 1
            }
        }

        move2Index = position
        // Example, with rows 10 to 18 visible: a target of 5 just scrolls to it. A target of 12 is
        // child 2, so the list scrolls by that child's top to align it. A target of 30 scrolls it
        // into view and lets onScrolled finish the alignment.
        if (move2Index in 0 until mAdapter.itemCount) {
            mRecyclerView.stopScroll()
            val firstItem: Int = mLinearLayoutManager.findFirstVisibleItemPosition()
            val lastItem: Int = mLinearLayoutManager.findLastVisibleItemPosition()
            if (move2Index <= firstItem) {
                mRecyclerView.scrollToPosition(move2Index)
            } else if (move2Index <= lastItem) {
                val top: Int = mRecyclerView.getChildAt(move2Index - firstItem).top
                mRecyclerView.scrollBy(0, top)
            } else {
                mRecyclerView.scrollToPosition(move2Index)
                moveAction = true
            }
        }
    }

    /**
     * 发送文件消息
     */
    protected open fun uploadMediaFile(messageType: String?, params: Map<String, Any>) {
        // The placeholder is stored first so the item shows while uploading; oppositeId is only
        // set for "notification" sessions.
        val additionId = generateAdditionMessage(messageType, params)
        var oppositeId: String? = null
        if (messageSession != null && "notification" == messageSession!!.sessionType) {
            oppositeId = messageSession!!.oppositeId
        }
        mModel.sendFileMessage(messageType, sessionId, params, oppositeId, additionId)
    }


    /**
     * 查询新消息
     */
    protected open fun queryNewMessages() {
        // The outcome comes back through mQueryNewMessage with a negative value.
        mModel.queryMessage(sessionId)
    }

    /**
     * 查询历史消息
     */
    protected open fun queryHisMessage() {
        // Uses the oldest loaded message's timestamp, or 0 when the list is empty. Incrementing
        // messagePager makes the next reload include the extra 20 older rows.
        val timestamp = if (messageDataList.isNotEmpty()) messageDataList.get(0).timestamp else 0L
        messagePager++
        mModel.queryMessage(sessionId, timestamp)
    }

    /**
     * 发送基础消息体
     */
    protected open fun sendMessage2Service(mediaType: String?, params: Map<String, Any>?, sendId: String) {
        // Same oppositeId rule as uploadMediaFile; sendId is the id of the placeholder made just
        // before.
        var oppositeId: String? = null
        if (messageSession != null && "notification" == messageSession!!.sessionType) {
            oppositeId = messageSession!!.oppositeId
        }
        mModel.sendMessageToService(sessionId, mediaType, params, oppositeId, sendId)
    }


    /**
     * 查询指定ID人员信息
     */
    protected open fun queryMembersDetail(selectedUserIds: ArrayList<String>) {
        mModel.getUserDetail(selectedUserIds)
    }

    /**
     * 获取群成员列表数据
     */
    protected open fun queryGroupMembers() {
        // Skipped while no session id is known.
        sessionId?.let { mModel.getGroupMember(it) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A relaunch carrying "forwardSessionId" forwards the message chosen earlier to that
        // session.
        if (intent != null && !StrUtils.isEmpty(intent.getStringExtra("forwardSessionId"))) {
            forwardSendMessage(forwardMessage, intent.getStringExtra("forwardSessionId"));
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The input bar sees every result before the null check, so its own requests are handled
        // even when data is null.
        mBottomLayout.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        if (requestCode == REQ_SESSION_GROUP_SET && resultCode == Activity.RESULT_OK) {
            val chatName = data.getStringExtra("name")
            // A renamed group updates the title; ids of newly added members are then looked up.
            if (!StrUtils.isEmpty(chatName) && mTitleBar != null) mTitleBar!!.setLeftTitleText(chatName!!)

            val idData = data.getBundleExtra("idData")
            if (idData != null) {
                val selectedUserIds = idData.getStringArrayList("ids")
                if (selectedUserIds != null && selectedUserIds.size > 0) {
                    queryMembersDetail(selectedUserIds)
                }
            }
        } else if (requestCode == FORWARD_SESSION_CONTACTS && resultCode == Activity.RESULT_OK) {
            // The chooser's selection replaces the old one. A non-empty selection becomes a group,
            // and the forward is sent once the createGroupResult observer fires.
            lastSelect.clear()
            if (data.hasExtra("data")) {
                lastSelect.addAll(data.getSerializableExtra("data") as ArrayList<Contact>)
            }
            if (lastSelect.isNotEmpty()) createGroup()
        } else if (requestCode == FORWARD_SESSION_GROUP && resultCode == Activity.RESULT_OK) {
            val bundle = data.getExtras()
            // The group list is expected to always return extras holding "sessionId".
            val sessionId = bundle!!.getString("sessionId")
            forwardSendMessage(forwardMessage, sessionId);
        } else if (requestCode == FRIEND_HINT_REQUESTCODE && resultCode ==  Activity.RESULT_OK) {
            val msgId =  data.getStringExtra("msgId")
            MessageDaoHelper.queryMessageById(msgId)
        }
    }

    /**
     * 创建群组
     */
    protected open fun createGroup() {
        // Example: choosing only yourself shows "不能转发给自己" and creates nothing; any other or larger
        // selection goes on.
        if (lastSelect.size == 1 && lastSelect[0].emp_id == DE.getUserId()) {
            showToast("不能转发给自己")
            return
        }
        mModel.createGroup(lastSelect)
    }


    /**
     * 消息图片识别扫码结果处理
     */
    protected open fun dealAfterScanImageResult(qrResult: String?) {}

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with initReceiver. Clearing the current session lets other code know no chat is
        // open, and voice playback is released.
        unregisterReceiver(myBroadcastReceiver)
        unregisterReceiver(dismissBroadcastReceiver)
        MyApplicationWrapper.setCurrentSession("")
        VoicePlay.release()
    }

    override fun onResume() {
        super.onResume()
        // Clears every notification, not only this session's, whenever the screen comes to the
        // front.
        NotificationUtils.cancelAllNotification(this)
    }

    override fun onBackPressed() {
        // super is not called; the draft and session are saved, then the screen closes.
        dealAfterUiBack()
        finish()
    }

    /**
     * 返回键处理
     */
    protected open fun dealAfterUiBack() {
        if (messageSession != null) {
            // Opening the chat counts as read, so the unread badge is reset before the session is
            // saved.
            messageSession!!.badgeNumber = 0
            var reMessage = AdditionMessageDaoHelper.queryMessageBySessionIdState(sessionId)
            // Typed text is stored as a draft with state "msg_send_state_rdy", reusing the
            // existing record if there is one. addAdditionMessage only fills fields that are null,
            // so a reused record keeps its own type and state.
            if (mBottomLayout.getInputText().length > 0) { //内存中有数据，待输入的状态，直接存储
                if (reMessage == null) reMessage =
                    AdditionMessage("send_" + System.currentTimeMillis() + Math.random() * 10000)
                reMessage!!.putContentValue("text", mBottomLayout.getInputText())
                addAdditionMessage(reMessage, "text", "msg_send_state_rdy")
            } else {
                // An empty input bar removes the session's stored records through
                // deleteMessageBySessId.
                AdditionMessageDaoHelper.deleteMessageBySessId(sessionId)
            }
            var lastMessage: Message? = null
            if (messageDataList.size > 0) {
                lastMessage = messageDataList[messageDataList.size - 1]
            }

            // The last list row is the newest by update_time, possibly a pending placeholder, or
            // null when nothing is loaded; it becomes the session's preview.
            SessionDaoHelper.setSessionContentByMessage(lastMessage, messageSession!!)
            SessionDaoHelper.updateMessageSession(messageSession!!)
        }
    }

    /**
     * 生成待添加的附加消息
     */
    protected open fun generateAdditionMessage(messageType: String?, params: Map<String, Any>): String {
        // The id is "send_" plus the current milliseconds plus a random fraction below 10000,
        // which makes clashes unlikely. It is stored as sending, then the list is reloaded so it
        // shows at the bottom.
        val reMessage = AdditionMessage("send_" + System.currentTimeMillis() + Math.random() * 10000)
        addAdditionMessage(reMessage, messageType, "msg_send_state_ing", params)
        refreshList2postion(MOVE_INDEX_BOTTOM, -1)
        return reMessage.id
    }

    private fun addAdditionMessage(
        reMessage: AdditionMessage,
        messageType: String?,
        sendState: String?,
        params: Map<String, Any>? = null,
    ): AdditionMessage {
        // sessionId, type and state keep any existing value. Sender, receiver, session and both
        // timestamps are always overwritten, params become JSON in otherInfo, and insertOrReplace
        // overwrites any record with the same id.
        reMessage.sessionId = if (reMessage.sessionId != null) reMessage.sessionId else sessionId
        reMessage.messageType = if (reMessage.messageType != null) reMessage.messageType else messageType
        reMessage.sendState = if (reMessage.sendState != null) reMessage.sendState else sendState
        reMessage.senderId = DE.getUserId()
        reMessage.setSession(messageSession)
        reMessage.receiverId = if (messageSession == null) null else messageSession!!.oppositeId
        if (null != params) {
            reMessage.otherInfo = Gson().toJson(params)
        }
        reMessage.timestamp = System.currentTimeMillis()
        reMessage.update_time = Date().time
        AdditionMessageDaoHelper.insertOrReplaceMessage(reMessage)
        return reMessage
    }


    /**
     * 注册消息列表Item点击事件
     */
    protected open fun onChatItemClick(msg: Message) {
        // Dispatches on type; a null type or one not listed here does nothing.
        if (msg.messageType != null) {
            when (msg.messageType) {
                "picture" -> {//图片消息点击事件
                    val intent = Intent(this, ImageShowActivity::class.java);
                    val fileUrl = StrUtils.o2s(msg.getValue("fileUrl"))
                    Log.e("图片消息", fileUrl);
                    // Prefers the remote URL and falls back to a local copy of the file.
                    if (!StrUtils.isEmpty(fileUrl)) intent.putExtra("fileUrl", fileUrl)
                    else intent.putExtra("local", MessageDaoHelper.getLocalPathIfExist(msg))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                "position" -> {//位置消息点击事件
                    val positionIntent =
                        Intent(
                            this,
                            ShowPositionActivity::class.java
                        );
                    positionIntent.putExtra(
                        "longitude",
                        StrUtils.o2s(msg.getValue("longitude"))
                    )
                    positionIntent.putExtra(
                        "latitude",
                        StrUtils.o2s(msg.getValue("latitude"))
                    )
                    positionIntent.putExtra(
                        "maptype",
                        StrUtils.o2s(msg.getValue("maptype"))
                    )
                    positionIntent.putExtra(
                        "address",
                        StrUtils.o2s(msg.getValue("address"))
                    )
                    positionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(positionIntent);
                }
                "text" -> {
                    val content = StrUtils.o2s(msg.getValue("text"))
                    // Only text that is entirely a URL opens the web view.
                    if (StrUtils.isUrl(content)) {
                        val intent = Intent();
                        intent.setClassName(this, IMConfig.EampWebViewActivity);
                        intent.putExtra("url", content);
                        startActivity(intent);
                    }
                }
                "file" -> {//文件消息点击事件
                    val fileInfo = msg.getOtherInfoBean()
                    val intent = Intent(this, FileDownloadActivity::class.java);
                    // The viewer screens need the parsed otherInfo; the cast throws if that bean
                    // is not Serializable.
                    intent.putExtra("fileInfo", fileInfo as Serializable);
                    startActivity(intent);
                }
                "video" -> {//视频消息点击事件
                    val intent = Intent(this, VideoPlayerActivity::class.java);
                    intent.putExtra("fileInfo", msg.getOtherInfoBean() as Serializable);
                    startActivity(intent);
                }
                "freindRequest" -> {
                    val intent = Intent()
                    intent.setClassName(this, IMConfig.ContactDetialActivity)
                        intent.putExtra("type","friendHint")
                        intent.putExtra("hint",StrUtils.o2s(msg.getValue("requestName"))+": "+StrUtils.o2s(msg.getValue("explain")))
                        intent.putExtra("state",StrUtils.o2s(msg.getValue("requestState")))
                        intent.putExtra("userId",StrUtils.o2s(msg.getValue("requestUserId")))
                        intent.putExtra("msgId",msg.id)
                        // The contact screen reports back under FRIEND_HINT_REQUESTCODE with the
                        // "msgId" sent here.
                        startActivityForResult(intent,FRIEND_HINT_REQUESTCODE)
                }
            }
        }
    }


    /**
     * Upward scrolls (dy < 0) hide the input bar's extra menu. It also finishes the two-step
     * scroll started in refreshList2postion.
     */
    inner class MessageChatScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy < 0) mBottomLayout.setMenuStatus(View.GONE)
            if (moveAction) {
                moveAction = false
                // Example: with move2Index 30 and row 25 now first visible, child 5 is used and
                // its top offset is scrolled away. moveAction is cleared first, so this runs only
                // once.
                val movePosition: Int = move2Index - mLinearLayoutManager.findFirstVisibleItemPosition()
                if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                    val top = recyclerView.getChildAt(movePosition).top
                    recyclerView.scrollBy(0, top)
                }
            }
        }
    }


    /**
     * 广播接收器
     */
    private val myBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Constant.BROADCAST_NEW_MSG_COME == intent.action) {
                // Pushes that decodeCmd cannot turn into a map are ignored.
                val data = ServerEngine.decodeCmd(intent.getStringExtra("data"), false)
                    ?: return
                // A "sys" push with operation "keckMember" that lists the current user shows a
                // dialog, and OK closes the screen. The loop stops at the first match so only one
                // dialog appears.
                if ("sys" == data["pushType"]) {
                    if (data["pushContent"] != null) {
                        val pushContent: Map<String, Any?>? =
                            data["pushContent"] as Map<String, Any?>?
                        if (pushContent != null && "keckMember" == StrUtils.o2s(pushContent["operation"])) {
                            val userIds: List<*> = pushContent["userIds"] as List<*>
                            for (userId in userIds) {
                                if (DE.getUserId() == userId) {
                                    val dialog = AlertDialog.Builder(
                                        this@MessageDetailsActivity,
                                        R.style.CommDialog
                                    )
                                        .setTitle("提示")
                                        .setMessage("您已经被踢出该群组！")
                                        //设置对话框的按钮
                                        .setPositiveButton(
                                            "确定"
                                        ) { dialog1, which -> finish() }.show()
                                    break
                                }
                            }
                        }
                    }
                } else if (data["pushContent"] != null) {
                    // Any other push with content reloads the list from the database. Messages not
                    // sent by this user are then marked read in this session.
                    val message = Message(data["pushContent"] as Map<String, Any>)
                    refreshList2postion(MOVE_INDEX_BOTTOM, -1)
                    if (message.isSendBySelf) return
                    sessionId?.let { mModel.signRead(it, message.id) }
                }
            } else if (Constant.BROADCAST_DISMISS_MESSAGE_CHAT == intent.action) {
                finish()
            }
        }
    }


    /**
     * 监听关闭会话页面的广播
     */
    private val dismissBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Closes the chat whenever the dismiss broadcast arrives.
        override fun onReceive(context: Context, intent: Intent) {
            if (Constant.BROADCAST_DISMISS_MESSAGE_CHAT == intent.action) {
                finish()
            }
        }
    }


}
