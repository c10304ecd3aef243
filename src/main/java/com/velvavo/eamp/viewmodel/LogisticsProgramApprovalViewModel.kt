/*
 * Lists program approval entries page by page and changes their status. getAllProgram posts each
 * page to mAllProgram. optionStatus and optionStopUserStatus send a status change and, on success,
 * call setActivityFinish(-1, null, 1000). All three methods post true to showProgress() before the
 * request and false in onComplete.
 */
package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.bean.ProgramApprovalBean
import com.velvavo.eamp.service.LogisticsService
import core.eamp.cc.net.bean.ListBean
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil

class LogisticsProgramApprovalViewModel : BaseViewModel() {
    val mAllProgram: MutableLiveData<ListBean<ProgramApprovalBean>> = MutableLiveData()

    fun getAllProgram(type: Int, pageIndex: Int, pageSize: Int, name: String?) {
        showProgress().postValue(true)
        InternetUtil.subject(
            LogisticsService.getAllProgram(
                type, pageIndex, pageSize, name
            ),
            object : DataTypeObserver<ListBean<ProgramApprovalBean>>() {
                override fun onCacheModel(t: ListBean<ProgramApprovalBean>) {
                    // Cached data is shown only for the first page, counted as 1 or 0, so a cached
                    // later page never replaces the list before the network answer arrives.
                    if (t.pageIndex == 1 || t.pageIndex == 0)
                        onNextModel(t)
                }

                override fun onNextModel(t: ListBean<ProgramApprovalBean>) {
                    mAllProgram.postValue(t)
                }

                override fun onComplete() {
                    showProgress().postValue(false)
                }
            }
        )
    }

    /**
     * remark defaults to null, so callers may change a status without a note.
     */
    fun optionStatus(id: String, status: Int, remark: String? = null) {
        showProgress().postValue(true)
        InternetUtil.subject(
            LogisticsService.optionStatus(
                id, status, remark
            ),
            object : DataStringObserver() {
                // The reply text is ignored; any successful answer leads to setActivityFinish.
                override fun onNext(t: String) {
                    setActivityFinish(-1, null, 1000)
                }


                override fun onComplete() {
                    showProgress().postValue(false)
                }
            }
        )
    }

    fun optionStopUserStatus(id: String, status: Int) {
        showProgress().postValue(true)
        InternetUtil.subject(
            LogisticsService.optionStopUserStatus(
                id, status
            ),
            object : DataStringObserver() {
                override fun onNext(t: String) {
                    setActivityFinish(-1, null, 1000)
                }


                override fun onComplete() {
                    showProgress().postValue(false)
                }
            }
        )
    }
}
