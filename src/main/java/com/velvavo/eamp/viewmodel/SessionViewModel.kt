package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.meltano.eamp.contact.service.ContactApiService
import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper
import com.meltano.eamp.db.contact.dbhelper.PublicAccountHelper
import com.meltano.eamp.db.contact.entity.Contact
import com.meltano.eamp.im.dbhelper.SessionDaoHelper
import com.meltano.eamp.im.moudle.MessageSession
import com.meltano.eamp.im.service.IMService
import com.meltano.eamp.im.ui.viewmodel.IMViewModel
import com.velvavo.eamp.base.util.LogUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.service.AllService
import com.velvavo.eamp.service.LogisticsService

import core.eamp.cc.net.http.DataNullObserver
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil

import java.sql.SQLException
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Keeps the session list and the contact list in step between the server and the local database.
 */
open class SessionViewModel : IMViewModel() {

    val sessionLiveDate = MutableLiveData<List<MessageSession>>()

    val mContactLiveData = MutableLiveData<List<Contact>>()


    // 没有已删除的session未读数
    val unReadCount = MutableLiveData<Int>()


    /**
     * Shows local sessions at once, then runs three chained requests: public accounts, then
     * sessions, then contacts.
     */
    fun refreshSessionNet() {
        refreshSessionLocal()
        // Sessions from the second request are kept here so they can be written again after
        // contacts load, then reloaded with contact data present.
        val arrayListSession = ArrayList<LinkedHashMap<String, Any>>()
        val arrayListContact = arrayListOf<LinkedHashMap<String, Any>>()


        InternetUtil.Builder(false)
            .concat(
                AllService.getApp("app", ""),
                object : DataTypeObserver<LinkedHashMap<String, Any>>() {
                    // The apps come grouped under "result", as AllViewModel reads them (WorkAppBean),
                    // with channelName, headImg and appUrl for the name, icon and url PublicAccount reads.
                    override fun onNextModel(t: LinkedHashMap<String, Any>) {
                        val apps = arrayListOf<Map<String, Any>>()
                        (t["result"] as? Map<*, *>)?.values?.forEach { apps.addAll((it as List<Map<String, Any>>).map { a ->
                            a + mapOf("name" to StrUtils.o2s(a["channelName"]), "icon" to StrUtils.o2s(a["headImg"]), "url" to StrUtils.o2s(a["appUrl"])) }) }
                        PublicAccountHelper.updataDBwithSQLiteStatement(apps)
                    }

                })
            .concat(
                ContactApiService.getSessions(),
                object : DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>() {
                    override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                        arrayListSession.addAll(t)
                        // Reading t[0] assumes the session list is not empty.
                        val get = t[0]["type"]
                        if (get != null)
                            LogUtil.e("SessionViewModel", get)

                        SessionDaoHelper.updateMessageSession(t)
                        refreshSessionLocal()
                    }
                })
            .concat(
                LogisticsService.getContacts(),
                object : DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>() {
                    override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                        ContactDaoHelper.initLocalDBContacts(t, false, null)
                        mContactLiveData.postValue(ContactDaoHelper.getContactByType(false).toMutableList())
                        SessionDaoHelper.updateMessageSession(arrayListSession)
                        refreshSessionLocal()
                    }
                })
            .build()

    }


    /**
     * The local delete and refresh run at once and do not wait for the server to accept the
     * isDelete change.
     */
    fun deleteSessions(sessionIdDel: String?) {

        InternetUtil.subject(
            IMService.changeSessionSetting(
                sessionIdDel,
                "isDelete",
                "true"
            ), DataNullObserver()
        )

        SessionDaoHelper.deleteSessionId(sessionIdDel)
        refreshSessionLocal()

    }


    fun refreshSessionLocal() {
        val mDataNoDel = getAllSessionDataNoDel()
        sessionLiveDate.postValue(mDataNoDel)
        unReadCount.postValue(calculateUnReadCount(mDataNoDel))
    }


    /**
     * 获取未删除的 unReadCount
     */
    private fun calculateUnReadCount(sessions: List<MessageSession>?): Int? {
        var unreadBubbleCount = 0
        if (sessions == null) return 0
        try {
            for (session in sessions) {
                // A missing setting map counts as not deleted; the cast assumes the value is a Map
                // when present.
                val mySessionSetting = session.content["mySessionSetting"] as Map<*, *>?
                val isDelteValue =
                    if (mySessionSetting != null) StrUtils.o2s(mySessionSetting["isDelete"]) else "false"
                // Example: badges 2 and 3 on kept sessions plus 5 on a deleted one give 5.
                if ("true" != isDelteValue) {
                    unreadBubbleCount = unreadBubbleCount + session.badgeNumber
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return unreadBubbleCount
    }

    /**
     * Pinned (isTop "true") sessions come first, the rest follow in database order, and deleted
     * sessions are left out.
     */
    private fun getAllSessionDataNoDel(): List<MessageSession> {

        var notDelteSessions: MutableList<MessageSession> = mutableListOf()
        try {

            val messageSessions = SessionDaoHelper.getAllMessageSession()
            notDelteSessions = ArrayList()
            //先拿isTop
            val isTopSessions = ArrayList<MessageSession>()
            // This throws if the database returns null; only SQLException is caught below.
            messageSessions!!.let {

                for (session in it) {

                    val mySessionSetting = session.content["mySessionSetting"] as Map<*, *>?
                    val isDel =
                        if (mySessionSetting != null) StrUtils.o2s(mySessionSetting["isDelete"]) else "false"
                    val isTop =
                        if (mySessionSetting != null) StrUtils.o2s(mySessionSetting["isTop"]) else "false"

                    if (session.sessionPic != null) {

                        LogUtil.d("notDelteSessions", session.sessionPic)

                    }

                    LogUtil.d("notDelteSessions", session.content)
                    LogUtil.d("notDelteSessions", session.sessionId)

                    /*对话框删除*/
                    if ("true" != isDel) {
                        if ("true" == isTop) {
                            isTopSessions.add(session)
                        } else {
                            notDelteSessions.add(session)
                        }
                    }

                }
            }

            if (isTopSessions.size > 0) {
                // Inserting at index 0 keeps the pinned sessions in their own relative order.
                notDelteSessions.addAll(0, isTopSessions)
            }

        } catch (e: SQLException) {
            e.printStackTrace()
            // On a database error an empty list is shown instead of a partial one.
            notDelteSessions = mutableListOf()
        }

        return notDelteSessions


    }

    /**
     * Shows cached contacts first, then replaces them once the server list is saved locally.
     */
    fun loadContacts() {
        // 1. 获取本地缓存的联系人
        //先取缓存的数据显示
        mContactLiveData.postValue(ContactDaoHelper.getContactByType(false).toMutableList())

        // 2. 刷新联系人
        InternetUtil.subject(LogisticsService.getContacts(),
            object : DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>() {
                override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                    ContactDaoHelper.initLocalDBContacts(t, false, null)
                    mContactLiveData.postValue(ContactDaoHelper.getContactByType(false).toMutableList())
                }
            })
    }


}
