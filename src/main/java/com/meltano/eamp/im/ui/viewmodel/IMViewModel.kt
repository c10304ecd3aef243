/*
 * Wraps the chat, group, friend and file calls of IMService and ContactApiService for the UI, on
 * top of ContactViewModel. Each method subscribes to its request through subject with an observer,
 * and the observer posts results to a MutableLiveData field, mToast or showProgress() for screens
 * to observe. Sending a file runs in order: sendFileMessage uploads the file, merges the caller's
 * map into the upload response and hands it to sendMessageToService. That method stores the
 * message, updates the pending row keyed by sendId and calls signRead. queryMessage saves fetched
 * pages locally and signals how many arrived through mQueryNewMessage.
 */
package com.meltano.eamp.im.ui.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.meltano.eamp.contact.service.ContactApiService
import com.meltano.eamp.contact.ui.viewmodel.ContactViewModel
import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.R
import com.meltano.eamp.im.dbhelper.AdditionMessageDaoHelper
import com.meltano.eamp.im.dbhelper.MessageDaoHelper
import com.meltano.eamp.im.dbhelper.SessionDaoHelper
import com.meltano.eamp.im.moudle.Message
import com.meltano.eamp.im.moudle.MessageSession
import com.meltano.eamp.im.service.IMService
import com.velvavo.eamp.base.application.MyApplicationWrapper
import com.velvavo.eamp.base.util.getString
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.ToastUtil

import core.eamp.cc.net.http.DataNullObserver
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil.Companion.subject
import core.eamp.cc.net.http.ResponseBean

import retrofit2.Response

/**
 * showProgress(), mToast and setActivityFinish are used without being declared here, so they come
 * from the ContactViewModel chain and are shared by every request below.
 */
open class IMViewModel : ContactViewModel() {

    /**
     * Receives the server's response map only when a session setting change succeeds; failures
     * only produce a toast.
     */
    val mChangeSetting = MutableLiveData<LinkedHashMap<String,Any>>()

    fun changeSessionSetting(sessionId: String?, type:String, param:String){
        // A null sessionId skips everything, so no progress is shown, no request is sent and no
        // toast is posted.
        sessionId?.let {
            showProgress().postValue(true)
            IMService.changeSessionSetting(sessionId, type, param).subject(object: DataTypeObserver<LinkedHashMap<String, Any>>(){
                override fun onNextModel(t: LinkedHashMap<String, Any>) {
                    mToast.postValue("设置成功")
                    mChangeSetting.postValue(t)
                }

                // The error path only posts the failure text; hiding the progress is left to
                // onComplete.
                override fun onNextError(t: String) {
                    mToast.postValue("设置失败")
                }

                override fun onComplete() {
                    showProgress().postValue(false)
                }
            })
        }
    }


    val mDeleteMemberSuccess = MutableLiveData<Boolean>()

    /**
     * The parameter named toMutableList is the list of contacts to remove from the group.
     */
    fun deleteGroupMember(sessionId: String?, toMutableList: List<Contact>){
        sessionId?.let {
            showProgress().postValue(true)
            IMService.deleteGroupMember(sessionId, toMutableList).subject(object: DataStringObserver(){
                override fun onNext(t: String) {
                    mDeleteMemberSuccess.postValue(true)
                }

                // The error path posts false and also clears the progress itself, so the indicator
                // is hidden whichever of onError or onComplete ends the call.
                override fun onError(e: Throwable) {
                    mDeleteMemberSuccess.postValue(false)
                    showProgress().postValue(false)
                }

                override fun onComplete() {
                    showProgress().postValue(false)
                }
            })
        }
    }

    val mAddMemberSuccess = MutableLiveData<Boolean>()

    /**
     * Only success is signalled; when the request fails, observers of mAddMemberSuccess receive no
     * value.
     */
    fun addGroupMember(sessionId: String?, selectedContacts: ArrayList<Contact>) {
        sessionId?.let {
            showProgress().postValue(true)
            IMService.addGroupMember(sessionId, selectedContacts).subject(object: DataStringObserver(){
                override fun onNext(t: String) {
                    mAddMemberSuccess.postValue(true)
                }

                override fun onComplete() {
                    showProgress().postValue(false)
                }
            })
        }

    }

    val mDeleteAndExitSuccess = MutableLiveData<Boolean>()

    /**
     * userId is sent with the session id, and only a successful string response posts true.
     */
    fun deleteAndExitGroup(sessionId: String?, userId: String) {
        sessionId?.let {
            showProgress().postValue(true)
            IMService.deleteAndExitGroup(sessionId, userId).subject(object: DataStringObserver(){
                override fun onNext(t: String) {
                    mDeleteAndExitSuccess.postValue(true)
                }

                override fun onComplete() {
                    showProgress().postValue(false)
                }
            })
        }
    }


    val mUserContact = MutableLiveData<Contact>()

    fun queryUserInfo(userId: String?) {
        userId?.let {
            // A cached response is routed through onNextModel, so observers can receive a Contact
            // twice: first from cache, then from the network.
            IMService.queryUserInfo(it).subject(object : DataTypeObserver<LinkedHashMap<String, Any>>(){
                override fun onCacheModel(t: LinkedHashMap<String, Any>) {
                    onNextModel(t)
                }
                override fun onNextModel(t: LinkedHashMap<String, Any>) {
                    Log.d("queryUserInfo:", "$t")
                    mUserContact.postValue(Contact(t))
                }
            })
        }
    }

    val mNoticeUsers = MutableLiveData<ArrayList<LinkedHashMap<String, Any>>>()

    /**
     * Unlike most methods here, noticeId is passed on even when null, with no guard.
     */
    fun queryMassNoticeUsers(noticeId: String?) {
        IMService.queryMassNoticeUsers(noticeId).subject(object : DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>() {
            override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                mNoticeUsers.postValue(t)
            }
        })
    }

    /**
     * The progress shown here is cleared in onComplete; nothing is posted if the response list is
     * empty.
     */
    fun uploadFile(file: String) {
        showProgress().postValue(true)
        IMService.uploadFile(file).subject(object: DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>(){
            override fun onComplete() {
                showProgress().postValue(false)
            }
            override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                // One file goes up, so the first entry carries its fileUrl.
                t.firstOrNull()?.let { mUploadFile.postValue(it) }
            }
        })
    }

    /**
     * Holds the first map of the last successful uploadFile response.
     */
    val mUploadFile = MutableLiveData<LinkedHashMap<String, Any>>()

    /**
     * Runs without a progress indicator, and mUpdateGroup changes only on a successful response.
     */
    fun updateGroupDetail(sessionId: String?, type: String, value: String) {
        sessionId?.let {
            IMService.updateGroupDetail(sessionId,  type, value).subject(object: DataTypeObserver<LinkedHashMap<String, Any>>(){

                override fun onNextModel(t: LinkedHashMap<String, Any>) {
                    mUpdateGroup.postValue(t)
                }
            })
        }

    }

    val mUpdateGroup = MutableLiveData<LinkedHashMap<String, Any>>()
    
    /**
     * Posted on every HTTP response to a send. On a non-200 it carries the Message that was never
     * filled, so its fields stay at their defaults.
     */
    val mSendMessage = MutableLiveData<Message>()

    /**
     * A null sendId marks a forward and picks the forward toasts. A non-null sendId names a
     * locally stored pending message whose state this send updates, and picks the resend toast on
     * failure.
     */
    fun sendMessageToService(sessionId: String?, mediaType: String?, params: Map<String, Any>?, appId: String? = null, sendId: String? = null) {
        sessionId?.let {
            // One Message instance is shared by both callbacks; onNextModel fills its id.
            val message = Message()
            IMService.sendMessageToService(sessionId, mediaType, params, appId)
                .subject(object: DataTypeObserver<LinkedHashMap<String, Any>>(){
                    override fun onNextModel(t: LinkedHashMap<String, Any>) {
                        // The response map fills the shared message before it is stored, so the
                        // stored row and the later signRead use the server-assigned id.
                        message.setDataMap(t)
                        MessageDaoHelper.insertOrReplaceMessage(message)
                        AdditionMessageDaoHelper.updateMessageIdSendState(sendId, message.id, "msg_send_state_ok")
                        // Marks the session read up to the message just sent, so an own message
                        // does not count as unread.
                        signRead(sessionId, message.id)
                    }

                    override fun onNetCallBack(t: Response<String>) {
                        super.onNetCallBack(t)
                        // Only the status code decides success here; with sendId set, a 200 shows
                        // no toast.
                        if (t.code() == 200) {
                            if (sendId == null)
                                mToast.postValue("转发成功")
                            // On HTTP 200 the pending row keyed by sendId receives the server
                            // message id and the ok state in onNextModel, which runs after this.
                        } else {
                            // A failed send clears the message id and stores the fail state, so
                            // the pending row can be offered for resend.
                            AdditionMessageDaoHelper.updateMessageIdSendState(sendId, null, "msg_send_state_fail")
                            if (sendId == null) {
                                mToast.postValue("转发失败")
                            } else {
                                mToast.postValue(MyApplicationWrapper.getContext().getString(R.string.eampim_resend_toast))
                            }
                        }
                        mSendMessage.postValue(message)
                    }
                })
        }
    }

    fun signRead(sessionId: String, messageId: String) {
        // Fire-and-forget: DataNullObserver is given no callbacks, so the result of marking read
        // is not used.
        IMService.signRead(sessionId, messageId).subject(DataNullObserver())
    }

    /**
     * Posts -1 after a fetch of the latest messages and the page size after a history fetch; for
     * example, a history page of 20 rows posts 20 and an empty page posts 0.
     */
    val mQueryNewMessage = MutableLiveData<Int>()

    /**
     * A null time fetches the newest messages; a given time requests history relative to it.
     */
    fun queryMessage(sessionId: String?, time: Long? = null) {
        sessionId?.let {
            IMService.queryMessage(sessionId, time)
                .subject(object : DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>() {
                override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                    // The insert helper returns the last message id, or "" for an empty page; the
                    // session is marked read only when an id came back.
                    val s = MessageDaoHelper.insertOrReplaceMessage(t)
                    if (s.isNotEmpty())
                        signRead(sessionId, s)
                    if (time == null) {
                        mQueryNewMessage.postValue(-1)
                    } else {
                        mQueryNewMessage.postValue(t.size)
                    }
                }

                override fun onNetCallBack(t: Response<String>) {
                    super.onNetCallBack(t)
                    // Only non-200 codes show a toast, with a different text for a latest fetch
                    // than for a history fetch.
                    if (t.code() != 200) {
                        if (time == null) {
                            mToast.postValue(getString(R.string.eampim_msg_session_error))
                        } else {
                            mToast.postValue(getString(R.string.eampim_history_err))
                        }
                    }
                }
            })
        }
    }

    val mCreateSession = MutableLiveData<MessageSession>()

    /**
     * Always requests a "p2p" session type for the given member ids.
     */
    fun createSession(memberList:ArrayList<String> ) {
        showProgress().postValue(true)
        ContactApiService.createSession("p2p", memberList).subject(object: DataTypeObserver<LinkedHashMap<String, Any>>(){
            override fun onNextModel(t: LinkedHashMap<String, Any>) {
                // The session is saved to the local table before it is posted, so observers can
                // rely on it being stored.
                val session = MessageSession(t)
                SessionDaoHelper.insertOrReplaceMessageSession(session)
                mCreateSession.postValue(session)
            }

            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                // The progress is hidden on every response, whatever the status code.
                showProgress().postValue(false)
                if (t.code() != 200) {
                    mToast.postValue(getString(R.string.eampim_creat_session_err))
                    // A failed creation closes the current screen with result -1 after the error
                    // toast.
                    setActivityFinish(-1, null, 0)
                }
            }
        })
    }

    val mFileUploadMessage = MutableLiveData<String>()

    /**
     * Step one of a file message: the value under map["file"], converted to a string by
     * StrUtils.o2s, is uploaded first. The message itself is sent only after that upload succeeds.
     */
    fun sendFileMessage(messageType: String?, sessionId: String?, map: Map<String, Any>, appId: String?, sendId: String) {
        sessionId?.let {
            IMService.uploadMessageFile(sessionId, messageType, StrUtils.o2s(map["file"]))
                .subject(object : DataTypeObserver<LinkedHashMap<String, Any>>() {
                    override fun onNextModel(t: LinkedHashMap<String, Any>) {
                        // putAll lets the caller's keys overwrite same-named keys from the server.
                        // For example, a response {url} merged with {file, name} sends all three
                        // keys, and if both maps held "file" the caller's value would win.
                        t.putAll(map)
                        sendMessageToService(sessionId, messageType, t, appId, sendId)
                    }

                    override fun onNetCallBack(t: Response<String>) {
                        super.onNetCallBack(t)
                        if (t.code() != 200) {
                            // Posting sendId tells the UI which pending message failed, before the
                            // row is marked failed and given a null id.
                            mFileUploadMessage.postValue(sendId)
                            AdditionMessageDaoHelper.updateMessageIdSendState(sendId, null, "msg_send_state_fail")
                        }
                    }
                })
        }
    }

    /**
     * Shared by deleteFriends, which posts false after a successful delete, and
     * queryFriendListByBooks, which posts the result of the membership check.
     */
    val mIsFriend = MutableLiveData<Boolean>()

    fun deleteFriends(userId: String) {
        IMService.deleteMyFriend(userId).subject(object: DataTypeObserver<LinkedHashMap<String, Any>>(){
            override fun onNextModel(t: LinkedHashMap<String, Any>) {
                Log.d("deleteFriends","t:${t.toString()}")
            }

            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                // The progress is hidden on every response, whatever the status code.
                showProgress().postValue(false)
                Log.d("deleteFriends","t:${t.code()}")
                // Only 200 is acted on; other status codes are just logged.
                when(t.code()){
                    200 ->
                        {
                            ToastUtil.showToast("删除好友成功")
                            mIsFriend.postValue(false)
                        }
                }
            }

        })
    }

    //发送验证申请
    fun addMyFriends(userId: String, explain: String, bookCode : String): MutableLiveData<ResponseBean<String>> {
        // Returns the LiveData produced by subject(String::class.java), so the caller observes the
        // parsed ResponseBean directly instead of a field of this class.
        return IMService.addMyFriends(userId,explain,bookCode).subject(String::class.java)
    }

    fun dealFriends(message:Message, state:String){
        showProgress().postValue(true)
        IMService.dealFriendsReQuest(message,state).subject(object: DataTypeObserver<LinkedHashMap<String, Any>>(){
            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                showProgress().postValue(false)
                // Only HTTP 200 shows the toast; the response body is ignored because onNextModel
                // is empty.
                if(t.code() == 200){
                    ToastUtil.showToast("已通过好友验证")
                }
            }

            override fun onNextModel(t: LinkedHashMap<String, Any>) {

            }

        })
    }

    /**
     * 判断是否为好友
     */
    fun queryFriendListByBooks(bookType: String, bookCode: String, userId: String) {
        // The friend list is fetched by bookType and bookCode, and userId is only compared locally
        // against the returned entries.
        IMService.queryFriendList(bookType,bookCode).subject(object: DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>(){
            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                if(t.code() != 200) {
                }
            }

            override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                // An empty friend list posts false; a non-empty list posts whether an entry's
                // "id" equals userId.
                if(t.size > 0){
                    t.forEach {
                        // If userId appears in more than one entry, true is posted once for each
                        // match.
                        if(it["id"]!! == userId){
                            mIsFriend.postValue(true)
                        }
                    }
                    if (t.none { it["id"] == userId }) mIsFriend.postValue(false)
                }else{
                    mIsFriend.postValue(false)
                }
            }
        })
    }

}
