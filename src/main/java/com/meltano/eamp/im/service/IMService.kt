/*
 * Builds RequestInternetBody objects for REST calls on chat sessions, group membership, contacts,
 * friend requests, messages and file uploads. No method here sends anything, so the caller must
 * execute the returned request. The object holds no state. Each method puts together a path, an
 * HTTP method and whatever maps, lists or file paths the endpoint takes. These go in either as
 * constructor arguments or as properties set inside apply.
 */
package com.meltano.eamp.im.service

import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.moudle.Message
import com.velvavo.eamp.base.application.MyApplicationWrapper

import core.eamp.cc.base.utils.StrUtils
import core.eamp.cc.net.http.RequestInternetBody

object IMService {

    /**
     * The type argument becomes the only key of the PUT body. For example, type "top" with param
     * "1" sends {top: "1"} to the session's setting path.
     */
    fun changeSessionSetting(sessionId: String?, type: String, param: String): RequestInternetBody {
        val bodyMap = mutableMapOf<String, Any>()
        bodyMap.put(type, param)
        return RequestInternetBody("/im/v1/mysessions/$sessionId/setting", RequestInternetBody.METHOD.PUT, bodyMap)
    }

    /**
     * Removes the contacts' ids under the "uids" key with DELETE. A contact without emp_id adds an
     * empty string, so the id list is as long as the input.
     */
    fun deleteGroupMember(sessionId: String, list: List<Contact>): RequestInternetBody {
        val body = mutableMapOf<String, Any>()
        body["uids"] = getIds(list)
        return RequestInternetBody("/im/v1/sessions/$sessionId/users", RequestInternetBody.METHOD.DELETE, null, body, null, false, true)
    }

    /**
     * Keeps input order and duplicates, and puts "" in place of a null emp_id.
     */
    private fun getIds(list: List<Contact>): List<String> {
        return list.map { it.emp_id ?: "" }.toMutableList()
    }

    // 查询用户详情
    fun queryUserInfo(userId: String): RequestInternetBody {
        val urlMap = mutableMapOf<String, Any>()
        urlMap["isFullPath"] = true
        return RequestInternetBody("/cp/v2/contacts/$userId", RequestInternetBody.METHOD.GET, urlMap)
    }

    //我的好友
    fun queryFriendList(bookType: String, bookCode: String): RequestInternetBody {
        val urlMap = mutableMapOf<String, Any>()
        urlMap["bookType"] = bookType
        urlMap["bookCode"] = bookCode
        return RequestInternetBody("/cp/v2/contacts", RequestInternetBody.METHOD.GET, urlMap)
    }

    /**
     * The user id is sent only as the deleteIds query parameter in the path string.
     */
    fun deleteMyFriend(userId: String): RequestInternetBody {
        val list = mutableListOf<String>()
        list.add(userId)
        val urlMap = mutableMapOf<String, Any>()
        urlMap["deleteIds"] = list
        return RequestInternetBody("/app/v1/friend/addressbooks/myFriends/contacts?deleteIds=$userId", RequestInternetBody.METHOD.DELETE)
    }

    /**
     * The bookCode goes into the query string, while userId and explain go in the body map.
     */
    fun addMyFriends(userId: String, explain: String, bookCode: String): RequestInternetBody {
        val bodyMap = hashMapOf<String, Any>()
        bodyMap["userId"] = userId
        bodyMap["explain"] = explain
        return RequestInternetBody("/app/v1/friend/requests?bookCode=$bookCode", RequestInternetBody.METHOD.POST, bodyMap, null, null, false, false)
    }

    /**
     * Uses the message's own content map as the body, cast without copying, so content must be a
     * map at runtime. sessionId must not be null, or the cast throws. The path id comes from the
     * message's "id" value, while msgId carries message.id. bookCode is always "myFriends".
     */
    fun dealFriendsReQuest(message: Message, state: String): RequestInternetBody {
        val bodyMap = message.content as MutableMap<String, Any>
        val urlMap = hashMapOf<String, Any>()
        urlMap["state"] = state
        urlMap["bookCode"] = "myFriends"
        urlMap["sessionId"] = message.sessionId as String
        urlMap["msgId"] = message.id
        return RequestInternetBody("/app/v1/friend/requests/${StrUtils.o2s(message.getValue("id"))}", RequestInternetBody.METHOD.PUT, bodyMap, urlMap)
    }

    /**
     * Unlike deleteGroupMember, the ids go out as a bare list body, not under a key.
     */
    fun addGroupMember(sessionId: String, selectedContacts: ArrayList<Contact>): RequestInternetBody {
        return RequestInternetBody("/im/v1/sessions/$sessionId/users", RequestInternetBody.METHOD.POST).apply {
            bodyList = getIds(selectedContacts)
        }

    }

    fun updateGroupDetail(sessionId: String, type: String, value: String): RequestInternetBody {
        val bodyMap = mutableMapOf<String, Any>()
        bodyMap.put(type, value)
        return RequestInternetBody("/im/v1/sessions/$sessionId", RequestInternetBody.METHOD.PUT, bodyMap)
    }

    fun deleteAndExitGroup(sessionId: String, userId: String): RequestInternetBody {
        return RequestInternetBody("/im/v1/sessions/$sessionId/users/$userId", RequestInternetBody.METHOD.DELETE)
    }

    /**
     * When params is null, both maps stay empty, so the POST carries no type, content or source,
     * and appId is ignored. Otherwise params is copied before msg_device is added, which leaves
     * the caller's map unchanged. A null media type is sent as "".
     */
    fun sendMessageToService(sessionId: String, mediaTyep: String?, params: Map<String, Any>?, appId: String?): RequestInternetBody {
        val urlMap = mutableMapOf<String, Any>()
        val bodyMap = mutableMapOf<String, Any>()
        params?.let { bodyParams ->
            bodyParams.toMutableMap().let {
                it.put("msg_device", MyApplicationWrapper.getUUID())
                bodyMap["type"] = mediaTyep ?: ""
                bodyMap["content"] = it
                bodyMap["source"] = "app_android"
                if (appId != null) {
                    urlMap["appId"] = appId
                }

            }
        }
        return RequestInternetBody("/im/v1/sessions/$sessionId/messages", RequestInternetBody.METHOD.POST).apply {
            this.queryMap = urlMap
            this.bodyMap = bodyMap
        }

    }

    /**
     * The argument is a file path string placed in fileList for a multipart-style upload.
     */
    fun uploadFile(file: String): RequestInternetBody {
        return RequestInternetBody("/app/v1/uploads/files", RequestInternetBody.METHOD.POST).apply {
            fileList = arrayListOf(file)
        }
    }

    /**
     * Always tags the read receipt with the query parameter client=android.
     */
    fun signRead(sessionId: String, messageId: String): RequestInternetBody {
        val urlMap = mutableMapOf<String, Any>()
        urlMap["client"] = "android"
        return RequestInternetBody("/im/v1/sessions/$sessionId/messages/$messageId/read", RequestInternetBody.METHOD.PUT).apply {
            this.queryMap = urlMap
        }
    }

    /**
     * timeInteval is added only when time is non-null. With null, the GET has no query parameters.
     */
    fun queryMessage(sessionId: String, time: Long?): RequestInternetBody {
        val urlMap = mutableMapOf<String, Any>()
        time?.let {
            urlMap["timeInteval"] = it
        }
        return RequestInternetBody("/im/v1/sessions/$sessionId/messages", RequestInternetBody.METHOD.GET, urlMap)
    }

    // 通知的人员及其已读状态（isRead "0" 未读）
    fun queryMassNoticeUsers(noticeId: String?): RequestInternetBody {
        val urlMap = mutableMapOf<String, Any>()
        urlMap["noticeId"] = noticeId ?: ""
        return RequestInternetBody("/queryMassNoticeUsers", RequestInternetBody.METHOD.GET, urlMap)
    }

    fun uploadMessageFile(sessionId: String, messageType: String?, file: String): RequestInternetBody {

        // The upload type is chosen from the message type: "audio" gives voice, "video" gives
        // smallvideo, and anything else, null included, gives file.
        return RequestInternetBody("/im/v1/sessions/$sessionId/files?type=${if (messageType == "audio") "voice" else if (messageType == "video") "smallvideo" else "file"}", RequestInternetBody.METHOD.POST).apply {
            fileList = mutableListOf(file)
        }
    }

}
