/*
 * Connects the visitor appointment screens to LogisticsService. Each method passes a service call
 * to InternetUtil.subject together with an observer. Results reach views only through the LiveData
 * fields, and postValue lets the callbacks run on any thread. List, detail and yard loads also
 * handle cached responses in onCacheModel, with a different filter in each method. Approval and
 * creation show the shared progress flag from BaseViewModel, hide it again in onComplete, and end
 * the screen after a delay through setActivityFinish.
 */
package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.bean.LogisticsVisitorYardBean
import com.velvavo.eamp.bean.VisitorAppointmentBean
import com.velvavo.eamp.service.LogisticsService

import core.eamp.cc.net.bean.ListBean
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil

class LogisticsVisitorAppointmentViewModel : BaseViewModel() {

    /**
     * Holds one page of visitors; a cached page is posted only when it is the first page.
     */
    val mVisitorList = MutableLiveData<ListBean<VisitorAppointmentBean>>()
    val mVisitorDetail = MutableLiveData<VisitorAppointmentBean>()
    /**
     * Set to true only by an approval sent with status 0.
     */
    val mPass = MutableLiveData<Boolean>()

    val mYardBean = MutableLiveData<LogisticsVisitorYardBean>()

    /**
     * status defaults to null, but isHistoryType has no default and must be passed, even as null;
     * both reach the service unchanged.
     */
    fun getVisitorList(pageIndex: Int, status: Int? = null, isHistoryType: Int?) {

        InternetUtil.subject(LogisticsService.getVisitorList(pageIndex, status, isHistoryType),
            object : DataTypeObserver<ListBean<VisitorAppointmentBean>>() {
                override fun onNextModel(t: ListBean<VisitorAppointmentBean>) {
                    mVisitorList.postValue(t)
                }

                override fun onCacheModel(t: ListBean<VisitorAppointmentBean>) {
                    // A cached page with pageIndex 0 or 1 is posted like network data; a cached
                    // page with pageIndex 2 is ignored.
                    if (t.pageIndex == 0 || t.pageIndex == 1)
                        onNextModel(t)
                }
            })
    }

    fun getVisitorDetail(visitId: String) {
        InternetUtil.subject(LogisticsService.getVisitorDetail(visitId),
            object : DataTypeObserver<VisitorAppointmentBean>() {
                override fun onNextModel(t: VisitorAppointmentBean) {
                    mVisitorDetail.postValue(t)
                }

                override fun onCacheModel(t: VisitorAppointmentBean) {
                    // A cached detail with a null visitId is dropped, so mVisitorDetail only gets
                    // cached entries that name a visit.
                    if (t.visitId != null)
                        onNextModel(t)
                }
            })
    }


    /**
     * A null visitBean makes this call do nothing: no progress and no request.
     */
    fun visitPass(visitBean: VisitorAppointmentBean?, reason: String, status: Int) {
        if (visitBean != null) {
            showProgress().postValue(true)
            val visitId = visitBean.visitId
            InternetUtil.subject(
                LogisticsService.visitPass(
                    visitId ?: "",
                    reason,
                    status
                ),
                object : DataStringObserver() {
                    override fun onNext(t: String) {
                        // Status 0 posts mPass and closes the screen after 3000 ms; any other
                        // status skips mPass and closes it after 1000 ms.
                        if (status == 0) {
                            mPass.postValue(true);
                            setActivityFinish(-1, visitBean, 3000)
                        } else {
                            setActivityFinish(-1, visitBean, 1000)
                        }

                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                        showProgress().postValue(false)

                    }
                })
        }
    }

    fun getYard(orgId: String) {
        InternetUtil.subject(LogisticsService.getYard(orgId),
            object : DataTypeObserver<LogisticsVisitorYardBean>() {
                override fun onNextModel(t: LogisticsVisitorYardBean) {
                    mYardBean.postValue(t)
                }

                override fun onCacheModel(t: LogisticsVisitorYardBean) {
                    // Unlike the list and detail loads, any cached yard is posted without a check.
                    onNextModel(t)

                }
            })
    }

    fun newVisitor(bean: VisitorAppointmentBean) {
        showProgress().postValue(true)
        InternetUtil.subject(LogisticsService.newVisitor(bean),
            object : DataStringObserver() {
                override fun onNext(t: String) {
                    mToast.postValue("发布成功")
                    // On success the screen closes after 500 ms without passing a bean back.
                    setActivityFinish(-1, null, 500)
                }

                override fun onNextError(t: String) {
                    // On failure only a toast is shown and the screen stays open.
                    mToast.postValue("发布失败,请稍后再试")
                }

                override fun onComplete() {
                    showProgress().postValue(false)
                }

            })
    }
}
