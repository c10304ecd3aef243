/*
 * Loads the pending and completed approval workflows. Each method shows progress and asks
 * AllService for a raw JSON string through InternetUtil. It then parses the string with Gson into
 * a WorkToDoBean and posts that bean's result list. The pending list goes to mWorToDo and the
 * completed list to mWorkBeDone, so the two never share a LiveData. Progress is hidden both when a
 * body arrives and in onComplete.
 */
package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.bean.WorkApprovalBean
import com.velvavo.eamp.bean.WorkToDoBean
import com.velvavo.eamp.bean.WorkToDoResultBean
import com.velvavo.eamp.service.AllService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import core.eamp.cc.net.bean.ListBean
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.InternetUtil

import java.util.ArrayList

class WorkApprovalViewModel : BaseViewModel() {
    val undoWorkTask = MutableLiveData<ListBean<WorkApprovalBean>>()

    /**
     * Receives the pending list parsed by questUndoWorkData.
     */
    val mWorToDo = MutableLiveData<ArrayList<WorkToDoResultBean>>()

    /**
     * Receives the completed list parsed by questDidWorkData.
     */
    val mWorkBeDone = MutableLiveData<ArrayList<WorkToDoResultBean>>()



    /**
     * 待办流程
     *
     */
    fun questUndoWorkData(start: String) {
        showProgress().postValue(true)
        // start is passed unchanged to AllService.workTodo; this method does not check or convert
        // it.
        InternetUtil.subject(
            AllService.workTodo(start),
            object : DataStringObserver() {
                override fun onComplete() {
                    // Calls the base observer's completion first, then hides the progress flag.
                    super.onComplete()
                    showProgress().postValue(false)
                }

                override fun onNext(t: String) {
                    // Progress is hidden when a response arrives or the request fails.
                    showProgress().postValue(false)
                    // An empty body posts nothing, so mWorToDo keeps its last list and observers
                    // get no new callback.
                    if (t.isNotEmpty()) {
                        // The anonymous TypeToken subclass gives Gson the full target type, and
                        // the result list is then cast to ArrayList to match the LiveData type.
                        val workTodoBean = Gson().fromJson<WorkToDoBean>(
                            t, object : TypeToken<WorkToDoBean>() {}.type
                        )
                        mWorToDo.postValue(workTodoBean.result as ArrayList<WorkToDoResultBean>)
                    }
                }
            })
    }

    /**
     * 已办流程
     *
     */
    fun questDidWorkData() {
        // Unlike questUndoWorkData, this request takes no start value.
        showProgress().postValue(true)
        InternetUtil.subject(
            AllService.workBeoDone(),
            object : DataStringObserver() {
                override fun onComplete() {
                    super.onComplete()
                    showProgress().postValue(false)
                }

                override fun onNext(t: String) {
                    // Progress is hidden when a response arrives or the request fails.
                    showProgress().postValue(false)
                    // An empty body leaves mWorkBeDone unchanged, just as an empty pending
                    // response does.
                    if (t.isNotEmpty()) {
                        val workBeDoneBean = Gson().fromJson<WorkToDoBean>(
                            t, object : TypeToken<WorkToDoBean>() {}.type
                        )
                        mWorkBeDone.postValue(workBeDoneBean.result as ArrayList<WorkToDoResultBean>)
                    }
                }

            })

    }

}
