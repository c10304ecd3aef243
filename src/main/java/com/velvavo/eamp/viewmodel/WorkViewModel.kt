/*
 * Loads the work-portal data for the screens that use it: the app lists, to-do and unread items,
 * pending approvals, news, schedules and schedule dictionaries. Each request runs through
 * InternetUtil, and its parsed result is posted into one of the lazily created MutableLiveData
 * fields that the UI observes. Several loaders raise the shared finish counter when they complete,
 * so an observer can count finished requests. addApp, deleteApp and getMyfavoritesOrder edit the
 * in-memory works and favoriteWorks lists and republish them. The schedule and sorting actions
 * turn mProgress on before the call and off in onComplete.
 */
package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.bean.HomeSchedulesBean
import com.velvavo.eamp.bean.HomeSchedulesWeekBean
import com.velvavo.eamp.bean.NewsBean
import com.velvavo.eamp.bean.WorkAppBean
import com.velvavo.eamp.bean.WorkAppItemBean
import com.velvavo.eamp.bean.WorkApprovalBean
import com.velvavo.eamp.bean.WorkToDoBean
import com.velvavo.eamp.bean.WorkToDoResultBean
import com.velvavo.eamp.service.AllService
import com.velvavo.eamp.service.LogisticsService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import core.eamp.cc.net.bean.ListBean
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil

class WorkViewModel : HomeViewModel() {
    companion object {
        // 常用应用使用惟一标识
        const val FAVORITE_KEY = "attention"
        // 常用应用使用数值
        val FAVORITE_VALUE = arrayOf("0", "1")
    }

    /**
     * 日程提醒和重复类型数据字典key
     */
    val schedulesDictionary = arrayOf("schedules_remind","schedules_repeatMode")

    /**
     *所有工作
     */
    val works by lazy {
        // Full app list. addApp and deleteApp set the "favorite" value of each entry whose id
        // matches, in place, then post the same list object again.
        MutableLiveData<ArrayList<PublicAccount>>()
    }

    /**
     * 我的应用集合
     */
    val favoriteWorks by lazy {
        // Kept mutable so that addApp and deleteApp can add or remove entries in place.
        // getMyfavoritesOrder replaces it with a newly built list.
        MutableLiveData<MutableList<PublicAccount>>()
    }
    /**
     *所有
     */
    val mFollowList: MutableLiveData<ArrayList<WorkAppItemBean>> by lazy {
        // Filled by getAllWork from the "allList" entry of the parsed result map.
        MutableLiveData<ArrayList<WorkAppItemBean>>()
    }

    /**
     * 待办
     */

    val mWorToDo by lazy {
        // Filled by getAllWork from the workTodo("0") response.
        MutableLiveData<ArrayList<WorkToDoResultBean>>()
    }
    /**
     * 待阅
     */

    val mNotice by lazy {
        // Filled by getAllWork from the unreadNotice response.
        MutableLiveData<ArrayList<WorkToDoResultBean>>()
    }
    /**
     *待办
     */
    val undoWorkTask by lazy {
        MutableLiveData<ListBean<WorkApprovalBean>>()
    }
    /**
     *新闻，公告，通知
     */
    val noticeType by lazy {
        MutableLiveData<NewsBean>()
    }
    /**
     *协同作者
     */

    val newsWorkBusiness by lazy {
        MutableLiveData<NewsBean>()
    }
    val finish by lazy {
        // Shared completion counter. It is raised in onComplete of getAllWork's first request,
        // questUndoWorkData, getNoticeNewsTypeDetailList and getMyfavoritesOrder. It starts as
        // null, so the first completion sets it to 1 and then adds 1, which posts 2. Later
        // completions post 3, 4 and so on.
        MutableLiveData<Int>()
    }

    /**
     * 应用状态
     */
    val appStatus by lazy {
        // Receives the id of the app that addApp or deleteApp just changed, after both lists have
        // been republished.
        MutableLiveData<String>()
    }

    /**
     * 日程week
     */
    val schedulesWeek by lazy {
        MutableLiveData<HomeSchedulesWeekBean>()
    }
    /**
     * 日程day
     */
    val schedulesDay by lazy {
        MutableLiveData<ArrayList<HomeSchedulesBean>>()
    }
    /**
     * 重复提醒类型列表
     */
    val schedulesRemindTypeList by lazy {
        // Filled by getUdpV1Dictionaries from the "options" list under the first
        // schedulesDictionary key.
        MutableLiveData<List<Map<String,Any>>>()
    }
    /**
     * 重复类型列表
     */
    val schedulesRepeatTypeList by lazy {
        // Filled by getUdpV1Dictionaries from the "options" list under the second
        // schedulesDictionary key.
        MutableLiveData<List<Map<String,Any>>>()
    }

    /**
     * 排序操作是否完成
     */
    val order by lazy {
        // Posted true when favoritesOrder succeeds, and false on a transport error or on
        // onNextError.
        MutableLiveData<Boolean>()
    }


    /**
     * Registers three requests on one builder: the resource list, the to-do items and the unread
     * notices. It then starts them with build(). Only the first request's observer overrides
     * onComplete, so only that request raises finish.
     */
    fun getAllWork() {
        val internetUtil = InternetUtil.Builder().concat(AllService.getResourceList(),object : DataStringObserver() {
            override fun onNext(t: String) {
                if (t.isNotEmpty()) {
                    val bean: WorkAppBean = Gson().fromJson(t, object : TypeToken<WorkAppBean>() {}.type)
                    // Reads the "allList" value from the result map and casts it to the item list.
                    // If result is null or the key is missing, null is posted.
                    mFollowList.postValue(bean.result?.getValue("allList") as ArrayList<WorkAppItemBean>?)
                }
            }
            override fun onComplete() {
                super.onComplete()
                // A null counter is set to 1 first so that the non-null assertion on the next line
                // holds. The first completion therefore yields 2, not 1.
                if (finish.value == null) {
                    finish.value = 1
                }
                finish.value = finish.value!!.plus(1)
                finish.postValue(finish.value)
            }
        })
        // An empty response body is ignored, so mWorToDo keeps its previous value.
        internetUtil.concat(AllService.workTodo("0"), object : DataStringObserver() {
            override fun onNext(t: String) {
                if (t.isNotEmpty()) {
                    val bean: WorkToDoBean = Gson().fromJson(t, object : TypeToken<WorkToDoBean>() {}.type)
                    mWorToDo.postValue(bean.result as ArrayList<WorkToDoResultBean>)
                }
            }


        }).concat(AllService.unreadNotice(), object : DataStringObserver() {
            override fun onNext(t: String) {
                if (t.isNotEmpty()) {
                    val bean: WorkToDoBean = Gson().fromJson(t, object : TypeToken<WorkToDoBean>() {}.type)
                    mNotice.postValue(bean.result as ArrayList<WorkToDoResultBean>)

                }
            }
        }).build()

    }

    /**
     * 添加常用应用
     */
    fun addApp(id: String) {
        // Sends the add request with the flag set to true. The local lists change only after the
        // server answers in onNext.
        InternetUtil.subject(LogisticsService.addOrDeleteApp(id,true),object : DataStringObserver() {
            override fun onNext(t: String) {
                val list = works.value
                list?.forEach {
                    if (it.id == id) {
                        it.putValue("favorite", true)
                    }
                }

                // A null favoriteWorks starts as a new empty list. The app is appended only if an
                // entry with this id exists in works.
                val value = favoriteWorks.value ?: mutableListOf()
                list?.firstOrNull { it.id == id }?.let {
                    value.add(it)
                }
                // Assigning value makes the new list readable through favoriteWorks.value right
                // away, and postValue then queues a further dispatch to observers.
                favoriteWorks.value = value
                favoriteWorks.postValue(value)
                works.value = list
                works.postValue(list)
                appStatus.postValue(id)
            }

            override fun onError(e: Throwable) {
                // On failure only a toast is shown, and both lists stay as they were.
                mToast.postValue("添加失败")
            }
        })
    }

    /**
     * 删除常用应用
     */
    fun deleteApp(id: String) {
        // Same flow as addApp with the flag set to false: the first favorite whose id matches is
        // removed, and the matching entries in works are marked as not favorite.
        InternetUtil.subject(LogisticsService.addOrDeleteApp(id, false), object : DataStringObserver() {
            override fun onNext(t: String) {
                val value = favoriteWorks.value
                value?.firstOrNull { it.id == id }?.let {
                    // Only the first match is removed. A null favoriteWorks stays null and is
                    // posted as null.
                    value.remove(it)
                }
                favoriteWorks.value = value
                favoriteWorks.postValue(value)

                val list = works.value
                list?.forEach {
                    if (it.id == id) {
                        it.putValue("favorite", false)
                    }
                }
                works.value = list
                works.postValue(list)

                appStatus.postValue(id)
            }

            override fun onError(e: Throwable) {
                mToast.postValue("删除失败")
            }
        })
    }

    /**
     * 请求待办流程数据
     */
    fun questUndoWorkData(title: String?, pageIndex: Int, pageSize: Int) {
        // A null title is sent as an empty string. The page index is sent as "pageNo" and the page
        // size as "pageSize", both as strings.
        val praMap = HashMap<String, String>()
        if (title == null) {
            praMap["title"] = ""
        } else {
            praMap["title"] = title
        }
        praMap["pageNo"] = pageIndex.toString()
        praMap["pageSize"] = pageSize.toString()
        InternetUtil.subject(LogisticsService.getTaskRun(praMap), object : DataTypeObserver<ListBean<WorkApprovalBean>>() {
            // A cached response goes through the same path as the network response, so
            // undoWorkTask can be posted twice: first the cached copy, then the fresh one.
            override fun onCacheModel(t: ListBean<WorkApprovalBean>) {
                onNextModel(t)
            }

            override fun onNextModel(t: ListBean<WorkApprovalBean>) {
                undoWorkTask.postValue(t)
            }

            override fun onComplete() {
                if (finish.value == null) {
                    finish.value = 1
                }
                finish.value = finish.value!!.plus(1)
                finish.postValue(finish.value)
            }


        })
    }

    /**
     * 请求新闻和公告通知类接口 带分页
     */
    fun getNoticeNewsTypeDetailList(pageIndex: Int, pageSize: Int) {
        // Like questUndoWorkData, the cached and the fresh page both go to noticeType, and
        // completion raises finish.
        InternetUtil.subject(LogisticsService.getNoticeNewsTypeDetailList(pageIndex, pageSize), object : DataTypeObserver<NewsBean>() {
            override fun onCacheModel(t: NewsBean) {
                onNextModel(t)
            }

            override fun onNextModel(t: NewsBean) {
                noticeType.postValue(t)
            }

            override fun onComplete() {
                if (finish.value == null) {
                    finish.value = 1
                }
                finish.value = finish.value!!.plus(1)
                finish.postValue(finish.value)
            }


        })
    }


    /**
     * 协同文档
     */
    fun getWorkBusinessNews(pageIndex: Int, pageSize: Int) =
            InternetUtil.subject(LogisticsService.getWorkBusinessNews(pageIndex, pageSize), NewsBean::class.java)

    /**
     * 获取指定时间段内的日程数据
     */
    fun getSchedulesWeek(startTime: Long , endTime: Long){
        // No cache handler and no finish update. Only a successful model is posted.
        InternetUtil.subject(LogisticsService.getSchedulesWeek(startTime , endTime),object : DataTypeObserver<HomeSchedulesWeekBean>() {
            override fun onNextModel(t: HomeSchedulesWeekBean) {
                schedulesWeek.postValue(t)
            }
        })
    }

    /**
     * 获取某一天的日程表
     */
    fun getDateData(day: String){
        // The day string is passed unchanged to the service. A successful list replaces
        // schedulesDay.
        InternetUtil.subject(LogisticsService.getSchedulesDay(day),object : DataTypeObserver<ArrayList<HomeSchedulesBean>>() {
            override fun onNextModel(t: ArrayList<HomeSchedulesBean>) {
                schedulesDay.postValue(t)
            }
        })
    }

    /**
     * 获取在线数据字典的接口
     */
    fun getUdpV1Dictionaries(){
        // Requests both dictionaries named in schedulesDictionary in one call. A cached response
        // is handled exactly like a fresh one.
        InternetUtil.subject(LogisticsService.getUdpV1Dictionaries(schedulesDictionary),object : DataStringObserver() {
            override fun onCache(t: String) {
                onNext(t)
            }

            override fun onNext(t: String) {
                // Gson parses into generic maps and lists, with JSON numbers read as Double, so
                // the option maps hold untyped values.
                val allMap = Gson().fromJson(t,Map::class.java) as Map<String, Any>?
                allMap?.get(schedulesDictionary[0])?.apply {
                    val remindMap = this as Map<String, Any>
                    // If the dictionary key is present but has no "options", an empty list is
                    // posted. If the key itself is absent, nothing is posted.
                    if (remindMap["options"] == null){
                        schedulesRemindTypeList.postValue(mutableListOf())
                    }else{
                        schedulesRemindTypeList.postValue(remindMap["options"] as List<Map<String, Any>>)
                    }
                }
                allMap?.get(schedulesDictionary[1])?.apply {
                    val repeatMap = this as Map<String, Any>
                    if (repeatMap["options"] == null){
                        schedulesRepeatTypeList.postValue(mutableListOf())
                    }else{
                        schedulesRepeatTypeList.postValue(repeatMap["options"] as List<Map<String, Any>>)
                    }

                }

            }
        })
    }
    /**
     * 添加日程安排
     */
    fun addAppSchedules(content: String , startTime: Long, remind: String, repeatMode: String){
        // The progress flag is set before the request and cleared in onComplete. Success shows a
        // toast and calls setActivityFinish(-1, null, 1000).
        mProgress.postValue(true)
        InternetUtil.subject(LogisticsService.addAppSchedules(content , startTime, remind , repeatMode), object : DataStringObserver(){
            override fun onNext(t: String) {
                mToast.postValue("日程添加成功！")
                setActivityFinish(-1, null, 1000)
            }

            override fun onComplete() {
                mProgress.postValue(false)
            }
        })

    }

    /**
     * 删除事件
     */
    fun deleteSchedules(id: String) {
        mProgress.postValue(true)
        // Same pattern as addAppSchedules: progress on, then a toast and setActivityFinish on
        // success.
        InternetUtil.subject(LogisticsService.deleteSchedules(id), object : DataStringObserver(){
            override fun onNext(t: String) {
                mToast.postValue("日程删除成功")
                setActivityFinish(-1, null, 1000)
            }

            override fun onComplete() {
                mProgress.postValue(false)
            }
        })
    }

    /**
     * 取消事件
     */
    fun cancelSchedules(id: String, cancelTime: Long) {
        mProgress.postValue(true)
        // Sends the schedule id together with cancelTime, and follows the same progress, toast and
        // finish pattern.
        InternetUtil.subject(LogisticsService.cancelSchedules(id,cancelTime), object : DataStringObserver(){
            override fun onNext(t: String) {
                mToast.postValue("日程取消成功")
                setActivityFinish(-1, null, 1000)
            }

            override fun onComplete() {
                mProgress.postValue(false)
            }
        })
    }

    /**
     * Sends the given string list to the server unchanged. The result is reported through order
     * and a toast.
     */
    fun favoritesOrder(list: List<String>){
        mProgress.postValue(true)
        InternetUtil.subject(LogisticsService.favoritesOrder(list), object : DataStringObserver(){
            override fun onNext(t: String) {
                mToast.postValue("排序成功")
                order.postValue(true)
            }

            override fun onError(e: Throwable) {
                order.postValue(false)
                mToast.postValue("排序失败")
            }

            // A server-reported failure is handled the same way as a transport error: order
            // becomes false and a toast is shown.
            override fun onNextError(t: String) {
                order.postValue(false)
                mToast.postValue("排序失败")

            }

            override fun onComplete() {
                mProgress.postValue(false)
            }
        })
    }

    /**
     * 获取最新常用应用
     */
    fun getMyfavoritesOrder() {

        // Cached and fresh responses both rebuild favoriteWorks.
        InternetUtil.subject(LogisticsService.getMyfavoritesOrder(), object : DataStringObserver() {
            override fun onCache(t: String) {
                onNext(t)
            }

            override fun onNext(t: String) {
                // If the body cannot be parsed, the empty list is used, so favoriteWorks is
                // replaced with an empty list rather than kept.
                val list: ArrayList<Map<String, Any>> = try {
                    Gson().fromJson(t, object : TypeToken<ArrayList<Map<String, Any>>>() {}.type)
                } catch (_: Exception) {
                    arrayListOf()
                }
                val publicAccounts = mutableListOf<PublicAccount>()
                // Each parsed map is wrapped in its own PublicAccount.
                publicAccounts.addAll(list.map { PublicAccount(it) })
                favoriteWorks.value = publicAccounts
                favoriteWorks.postValue(publicAccounts)
            }

            override fun onComplete() {
                if (finish.value == null) {
                    finish.value = 1
                }
                finish.value = finish.value!!.plus(1)
                finish.postValue(finish.value)
            }

            // Errors are swallowed here, so favoriteWorks keeps its previous value.
            override fun onError(e: Throwable) {
            }
        })
    }
    //上传最新常用应用
    fun updateApp(addIds: List<String>,removeIds: List<String>){
        // Progress is read through showProgress() and cleared in onComplete. Success only calls
        // setActivityFinish(-1, null, 1000).
        showProgress().postValue(true)
        InternetUtil.Builder(false).mustSuccess(true).concat(LogisticsService.updateApps(addIds,removeIds),object :DataStringObserver(){
            override fun onNext(t: String) {
                setActivityFinish(-1, null, 1000)
            }

            override fun onComplete() {
                showProgress().postValue(false)
            }
        }).build()
    }
}
