/*
 * Bottom input bar of a chat screen that turns typing, emoji taps, voice recordings, gallery or
 * camera images, picked files, locations and short videos into type-tagged key/value payloads
 * handed to one OnFileUploadAndSendListener. The init block inflates the layout, wires the text,
 * voice, emoji and "more" toggles, then builds the menu grid, thumbnail strip and emoji pager. The
 * host must call attachActivity before the menu can launch pickers, call setRecordView to enable
 * voice, and forward its activity results to onActivityResult with this view's request codes.
 * setMenuStatus is the single place that opens or closes the menu panel, and most toggles route
 * through it so the panel, pick-send bar and button rotation stay in step.
 */
package com.meltano.eamp.im.ui.view

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.AdditionMessage
import com.meltano.eamp.im.ui.activity.GetPositionActivity
import com.meltano.eamp.im.ui.adapter.BottomMenuAdapter
import com.meltano.eamp.im.ui.adapter.BottomPicAdapter
import com.meltano.eamp.im.ui.adapter.EmojiAdapter
import com.meltano.eamp.im.ui.adapter.ImageBean
import com.meltano.eamp.im.ui.camera.VideoRecordActivity
import com.meltano.eamp.im.utils.MsgChatDealUtil
import com.meltano.eamp.im.utils.emoji.EmojiParser
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.FileUtils
import com.velvavo.eamp.base.util.ImageChoose
import com.velvavo.eamp.base.util.SizeUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.base.util.closeSoftKeyboard
import com.nbsp.materialfilepicker.MaterialFilePicker
import com.yanzhenjie.permission.AndPermission

import core.eamp.cc.base.utils.FileUtil

import kotlinx.android.synthetic.main.layout_message_bottom.view.*

import java.io.File

/**
 * All child views are reached through synthetic properties of layout_message_bottom, so every
 * member below depends on the inflate at the start of init having run.
 */
class MessageOtherLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Time of the last accepted tap on the send button in epoch milliseconds; 0 means no tap yet,
     * which skips the two-second throttle.
     */
    private var lastOnSendTime: Long = 0
    private lateinit var mMenuArray: Array<String>
    private var mMenuAdapter: BottomMenuAdapter? = null
    private var mPicAdapter: BottomPicAdapter? = null
    /**
     * Backing list shared with BottomPicAdapter by reference, so it is cleared and refilled in
     * place rather than replaced; each item's check flag is the selection state.
     */
    private val mPicData: ArrayList<ImageBean> = ArrayList<ImageBean>()
    /**
     * Request codes the host activity must pass back unchanged to onActivityResult to route file,
     * location and video results.
     */
    val locationRequestCode = 1215
    val reqSendFile = 1216
    val reqCamera = 1217
    var onFileUploadAndSendListener: OnFileUploadAndSendListener? = null
    /**
     * Stays null until attachActivity, so the album and camera menu entries do nothing before that
     * call.
     */
    private var mImageChoose: ImageChoose? = null
    /**
     * Also null until attachActivity; pickers launched through it are skipped while it is null.
     */
    var mActivity: Activity? = null

    init {
        View.inflate(context, R.layout.layout_message_bottom, this)
        // Must be loaded before initPicLayout at the end of init, which builds the menu adapter
        // from it.
        mMenuArray = resources.getStringArray(R.array.im_bottom_menu)
        mSwitchVoice.setOnClickListener {
            // Voice mode is entered only after RECORD_AUDIO is granted; on denial the bar stays in
            // text mode with no message.
            AndPermission.with(context).runtime()
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .onGranted {
                        mMessageContentLayout.visibility = View.GONE
                        mVoiceLayout.visibility = View.VISIBLE
                        setMenuStatus(View.GONE)
                        closeSoftKeyboard(this, mActivity)
                    }
                    .start()
        }
        mSwitchKeyboard.setOnClickListener {
            mMessageContentLayout.visibility = View.VISIBLE
            mVoiceLayout.visibility = View.GONE
            mAppPicSendLayout.visibility = View.GONE
            setMenuStatus(View.GONE)
            closeSoftKeyboard(this, mActivity)
        }
        //文字输入框
        mMessageContentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // The send button replaces the picture/more button only while there is text and
                // the text row is visible; clearing the field after a send swaps them back.
                if (mMessageContentEditText.text.toString().isNotEmpty() && mMessageContentLayout.visibility == View.VISIBLE) {
                    mMessageSendButton.visibility = View.VISIBLE
                    mMessagePictSendButton.visibility = View.GONE
                } else {
                    mMessageSendButton.visibility = View.GONE
                    mMessagePictSendButton.visibility = View.VISIBLE
                }
            }
        })
        // Returning false lets the EditText still handle the touch for focus and cursor placement
        // after the panels are hidden.
        mMessageContentEditText.setOnTouchListener { v, event ->
            mEmojiShowLayout.visibility = View.GONE
            setMenuStatus(View.GONE)
            false
        }

        //图片
        mMessagePictSendButton.setOnClickListener {
            // Toggles the menu panel; the thumbnail list is reloaded from the media store each
            // time the panel opens.
            if (mAppShowLayout.visibility == View.VISIBLE) {
                setMenuStatus(View.GONE)
            } else {
                setMenuStatus(View.VISIBLE)
                refreshLocalPic()
            }
            mEmojiShowLayout.visibility = View.GONE
            closeSoftKeyboard(this, mActivity)
        }
        //表情
        mEmojiPictSend.setOnClickListener {
            if (mEmojiShowLayout.visibility == View.VISIBLE) {
                mEmojiShowLayout.visibility = View.GONE
            } else {
                mEmojiShowLayout.visibility = View.VISIBLE
            }
            setMenuStatus(View.GONE)
        }
        //发送
        mMessageSendButton.setOnClickListener {
            // Taps within 2000 ms of the previous accepted one are rejected, e.g. a tap at 1000
            // then one at 2500 differ by 1500 and show the toast. lastOnSendTime is updated before
            // the empty check, so an empty tap also starts a new window.
            val sendTime = System.currentTimeMillis()
            if (0L != lastOnSendTime) {
                if (Math.abs(sendTime - lastOnSendTime) <= 2000) {
                    ToastUtil.showToast(resources.getString(R.string.eampim_msg_hint_quick))
                    return@setOnClickListener
                }
            }
            lastOnSendTime = sendTime
            if (mMessageContentEditText.text.toString().isNotEmpty()) {
                // Text payload uses the single key "text" and goes through onMessageSend, not the
                // upload path.
                val paramMap = HashMap<String, Any>();
                paramMap["text"] = mMessageContentEditText.text.toString() //文本消息
                onFileUploadAndSendListener?.onMessageSend("text", paramMap)
                mMessageContentEditText.text.clear()
            } else {
                ToastUtil.showToast(resources.getString(R.string.eampim_msg_hint_null))
            }
        }
        initPicLayout()
        initEmojiLayout()
    }

    /**
     * Creates the ImageChoose helper whose chosen file is sent as a "picture" payload with its
     * path, name and measured size.
     */
    fun attachActivity(activity: BaseActivity<*>) {
        mActivity = activity
        mImageChoose = ImageChoose(activity, object : ImageChoose.OnFileChooseListener {
            override fun onFileChoose(file: File) {
                val paramMap = HashMap<String, Any>();
                paramMap["file"] = file.absolutePath
                paramMap["filename"] = file.name
                // Width and height come from the first two entries of the returned array; a
                // missing entry is sent as "0".
                val size = MsgChatDealUtil.getImageWidthHeight(file.absolutePath)
                paramMap["app_width"] = if (size.size > 0) "" + size[0] else "0" //照片
                paramMap["app_height"] = if (size.size > 1) "" + size[1] else "0" //照片
                onFileUploadAndSendListener?.onFileUploadAndSend("picture", paramMap)
            }
        }, false)
    }

    /**
     * onFileUploadAndSend receives payloads carrying a local file path (picture, audio, file,
     * video); onMessageSend receives text and position payloads.
     */
    interface OnFileUploadAndSendListener {
        fun onFileUploadAndSend(type: String, files: Map<String, Any>)
        fun onMessageSend(type: String, files: Map<String, Any>)
    }

    /**
     * Hands the hold-to-speak button to the recorder view; the callback validates the result
     * before building an "audio" payload.
     */
    fun setRecordView(mRecordView: ImMediaRecorderView) {
        mRecordView.setSpeakButton(mMessageSayButton, object : ImMediaRecorderView.OnRecordSuccessListener {
            override fun onRecordSuccess(file: File?, length: Int) {
                if (file == null) {
                    ToastUtil.showToast(resources.getString(R.string.eampim_record_audio_err))
                } else {
                    // Only lengths from 1 to 20 pass: 0 shows the too-short toast, 21 the too-long
                    // toast, and 20 is sent with app_length "20".
                    if (length < 1 || length == 0) {
                        ToastUtil.showToast(resources.getString(R.string.eampim_record_one_sec))
                        return
                    } else if (length > 20) {
                        ToastUtil.showToast(resources.getString(R.string.eampim_record_20s))
                        return
                    }
                    val paramMap = HashMap<String, Any>();
                    paramMap["file"] = file?.absolutePath ?: ""
                    paramMap["filename"] = file.name
                    paramMap["app_length"] = "" + length //语音
                    onFileUploadAndSendListener?.onFileUploadAndSend("audio", paramMap)
                }
            }
        })
    }

    /**
     * 初始化表情布局
     */
    private fun initEmojiLayout() {
        //设置adapter
        val adapter = EmojiAdapter(context)
        // The emoji pager's click callback passes the tapped item as an Int code.
        mIconsViewpager.adapter = adapter
        //回调获取当前点击哪个item
        adapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(`object`: Any, position: Int) {
                // Code 1 is the delete key; any other code is treated as a Unicode code point to
                // insert at the cursor.
                var code = `object` as Int
                val start: Int = mMessageContentEditText.getSelectionStart()
                val s: String = mMessageContentEditText.getText().toString()
                val text: Editable = mMessageContentEditText.getText()
                if (code == 1) {
                    //删除
                    if (start > 2) {
                        // Code 1 means delete. When the cursor is past position 2, the three
                        // characters before the cursor are checked, and three characters are
                        // removed when the check passes, else one.
                        if (EmojiParser.noEmoji(s.substring(start - 3, start))) {
                            text.delete(start - 3, start)
                        } else {
                            text.delete(start - 1, start)
                        }
                    } else if (start > 0) {
                        text.delete(start - 1, start)
                    }
                } else {
                    //转换为字符

                    val tChars = Character.toChars(code)
                    var tempText: String = String(tChars)
                    //转换为表情输入
                    tempText = EmojiParser.demojizedText(tempText)
                    // Inserted at the cursor with a trailing space.
                    text.insert(start, "$tempText ")
                }
            }
        })
    }

    /**
     * Acts only when the panel's visibility actually changes, so repeated calls with the same
     * state do not restart the rotation. Closing also hides the pick-send bar and rotates the
     * button from 45 back to 0 degrees over 500 ms; opening rotates it 0 to 45. The animated
     * property name is read from a string resource.
     */
    fun setMenuStatus(state: Int) {
        if (state == View.GONE) {
            if (mAppShowLayout.visibility == View.VISIBLE) {
                mAppShowLayout.visibility = View.GONE
                mAppPicSendLayout.visibility = View.GONE
                val animator = ObjectAnimator.ofFloat(mMessagePictSendButton, resources.getString(R.string.rotation), 45f, 0f, 0f).setDuration(500)
                animator.start()
            }
        } else {
            if (mAppShowLayout.visibility == View.GONE) {
                mAppShowLayout.visibility = View.VISIBLE
                val animator = ObjectAnimator.ofFloat(mMessagePictSendButton, resources.getString(R.string.rotation), 0f, 45f, 45f).setDuration(500)
                animator.start()
            }
        }
    }

    /**
     * Rebuilds the thumbnail list from the media store, dropping any current selection because new
     * ImageBean objects replace the old ones.
     */
    private fun refreshLocalPic() {
        mPicData.clear()
        val path = getMediaPicUri(context)
        var tempPath = arrayListOf<ImageBean>()
        for (index in path.indices) {
            val bean = ImageBean()
            bean.path = path[index]
            tempPath.add(bean)
        }
        mPicData.addAll(tempPath)
        mPicAdapter?.notifyDataSetChanged()
    }

    /**
     * 初始化定制按钮和图片布局
     */
    private fun initPicLayout() {
        mMenuAdapter = BottomMenuAdapter(mMenuArray);
        // Menu entries are laid out five per row.
        mAppShowRecyclerView.layoutManager = GridLayoutManager(context, 5)
        mAppShowRecyclerView.adapter = mMenuAdapter
        mMenuAdapter!!.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(`object`: Any, position: Int) {
                // The label at the tapped position is compared with literal strings, so a label in
                // the array that matches none of them does nothing when tapped.
                val mText = mMenuArray[position];
                when (mText) {
                    "相册" -> {
                        mImageChoose?.requestImageCapture()
                    }
                    "拍照" -> {
                        mImageChoose?.openCameraCapture()
                    }
                    "文件" -> {
                        // The picked path comes back through onActivityResult under reqSendFile,
                        // where size checks are applied.
                        MaterialFilePicker()
                                .withActivity(mActivity)
                                .withRequestCode(reqSendFile)
                                .withFilterDirectories(true)
                                .withHiddenFiles(false)
                                .start()
                    }
                    "位置" -> {
                        val intent = Intent()
                        intent.setClass(context, GetPositionActivity::class.java)
                        mActivity?.startActivityForResult(intent, locationRequestCode)
                    }
                    "小视频" -> {
                        // Both CAMERA and RECORD_AUDIO must be granted before the recorder
                        // activity starts; its result returns under reqCamera.
                        AndPermission.with(context).runtime()
                                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).onGranted {
                                    mActivity?.startActivityForResult(Intent(context, VideoRecordActivity::class.java), reqCamera)
                                }.onDenied {
                                    ToastUtil.showToast("未获取到摄像头权限,请去设置里面授予！")
                                }.start()
                    }
                }
            }
        })
        //定制图片列表
        mPicAdapter = BottomPicAdapter(context, mPicData)
        mPicRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mPicRecyclerView.adapter = mPicAdapter
        mPicAdapter?.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(`object`: Any, position: Int) {
                // The send bar is shown on every tap, even one that deselects the last item; the
                // submit handler copes with an empty selection.
                mPicData[position].check = !mPicData[position].check
                mPicAdapter?.notifyItemChanged(position)
                mAppPicSendLayout.visibility = View.VISIBLE
            }
        })
        mPicSendSubmitButton.setOnClickListener {
            // Sends one "picture" payload per selected image and then clears all selections.
            val selectedFiles = mPicData.filter { it.check }
            if (selectedFiles.isNotEmpty()) {
                mAppPicSendLayout.visibility = View.GONE
                var files = selectedFiles.map {
                    // Converts each content URI to a file path; items whose path cannot be
                    // resolved are dropped by filterNotNull without notice.
                    var file = FileUtils.getPath(context, Uri.parse(it.path ?: ""))?.let { File(it) };
                    return@map file;
                }.filterNotNull();
                files.forEach {
                    val paramMap = HashMap<String, Any>();
                    paramMap["file"] = it?.absolutePath ?: ""
                    paramMap["filename"] = it?.name ?: ""
                    val size = MsgChatDealUtil.getImageWidthHeight(it?.absolutePath)
                    paramMap["app_width"] = if (size.size > 0) "" + size[0] else "0" //照片
                    paramMap["app_height"] = if (size.size > 1) "" + size[1] else "0" //照片
                    onFileUploadAndSendListener?.onFileUploadAndSend("picture", paramMap)
                };
                mPicData.forEach { it.check = false };
                mPicAdapter?.notifyDataSetChanged()
            } else {
                // With nothing selected the bar stays visible and nothing is sent.
                mAppPicSendLayout.visibility = View.VISIBLE
            }
        }
        // Cancel hides the bar and clears every selection without sending.
        mPicSendCancelButton.setOnClickListener {
            mAppPicSendLayout.visibility = View.GONE
            mPicData.forEach { it.check = false };
            mPicAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 获取图片路径 Uri
     *
     * @return ArrayList<String>
     */
    private fun getMediaPicUri(context: Context): ArrayList<String> {
        // Queries only image IDs, ordered by _ID descending, and builds at most 20 content URIs; a
        // null cursor yields an empty list.
        val mediaUrlList = ArrayList<String>()
        val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID),
                null,
                null,
                MediaStore.Images.Media._ID + " DESC")
        if (cursor == null) {
            return mediaUrlList
        }
        while (cursor.moveToNext()) {
            // Each entry is the external images content URI followed by the row's numeric ID.
            val url = Uri.parse("content://media/external/images/media/" + cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)))
            mediaUrlList.add(url.toString())
            if (mediaUrlList.size == 20) {//只取最新的20张图片
                break
            }
        }
        cursor.close()
        return mediaUrlList
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Non-OK results are ignored for every request code, including those meant for
        // ImageChoose.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // ImageChoose sees every OK result first; the branches below then handle this view's own
        // request codes.
        mImageChoose?.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == reqSendFile) {
                val path = data.getStringExtra("result_file_path");
                val fileSize = FileUtil.getFilseSize(path);
                // Limit is 10 * 1024 * 1024 = 10,485,760 bytes: a file of 10,485,761 bytes is
                // rejected, one of exactly 10,485,760 is sent, and a size of 0 is rejected as
                // invalid.
                if (fileSize > 10 * 1024 * 1024) {
                    ToastUtil.showToast("文件大小不能超过10M！");
                    return
                } else if (fileSize == 0L) {
                    ToastUtil.showToast("无效的文件！");
                    return;
                }
                val paramMap = HashMap<String, Any>();
                paramMap["file"] = path
                // The same byte count is sent under both app_length and fileSize.
                paramMap["app_length"] = "" + fileSize;
                paramMap["fileSize"] = "" + fileSize;
                val name = FileUtil.getFileNameByAbsolutePath(path);
                paramMap["fileName"] = name
                onFileUploadAndSendListener?.onFileUploadAndSend("file", paramMap)
            } else if (requestCode == locationRequestCode) {
                val paramMap = HashMap<String, Any>();
                //将地址信息发送给对方
                val mAddress = data.getStringExtra("address");
                paramMap["address"] = mAddress ?: ""
                paramMap["longitude"] = data.getStringExtra("longitude") ?: ""
                paramMap["latitude"] = data.getStringExtra("latitude") ?: ""
                paramMap["maptype"] = data.getStringExtra("maptype") ?: ""
                onFileUploadAndSendListener?.onMessageSend("position", paramMap)
            } else if (requestCode == reqCamera) {
                val paramMap = HashMap<String, Any>();
                // Video payload: missing file and size extras become empty strings, height falls
                // back to the screen height, width is always the screen width, and the message
                // type is taken from the result's "type" extra.
                paramMap["file"] = data.getStringExtra("file") ?: ""
                paramMap["app_length"] = data.getStringExtra("size") ?: ""
                paramMap["fileName"] = FileUtil.getFileNameByAbsolutePath(data.getStringExtra("file"))
                paramMap["app_height"] = data.getIntExtra("real_height", SizeUtil.getHeight(context))
                paramMap["app_width"] = SizeUtil.getWidth(context)
                onFileUploadAndSendListener?.onFileUploadAndSend(data.getStringExtra("type"), paramMap)
            }
        }
    }

    fun getInputText(): String {
        return mMessageContentEditText.text.toString();
    }

    fun setAdditionMessage(additionMessage: AdditionMessage) {
        // Replaces the input text with the "text" value of the given message after passing it
        // through EmojiParser.demojizedText.
        mMessageContentEditText.setText(EmojiParser.demojizedText(StrUtils.o2s(additionMessage.getValue("text"))))
    }
}
