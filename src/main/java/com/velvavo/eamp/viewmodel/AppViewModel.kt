/*
 * Requests a page of home news through AppService and publishes each parsed list on mNewsLiveData,
 * so callers observe that LiveData instead of receiving a return value from getHomeNewsList.
 */
package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.bean.HomeNewsBean
import com.velvavo.eamp.service.AppService

import core.eamp.cc.net.bean.ListBean
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil

class AppViewModel : BaseViewModel() {

    val mNewsLiveData = MutableLiveData<ListBean<HomeNewsBean>>()

    fun getHomeNewsList(
        pageIndex: Int,
        pageSize: Int,
        type: Int
    ) {
        InternetUtil.subject(
            AppService.getHomeNewsList(pageIndex, pageSize, type),
            object : DataTypeObserver<ListBean<HomeNewsBean>>() {
                override fun onNextModel(t: ListBean<HomeNewsBean>) {

                    // postValue may be called from any thread, unlike setValue, so this works from
                    // the network callback.
                    mNewsLiveData.postValue(t)
                }

            })


    }

}
