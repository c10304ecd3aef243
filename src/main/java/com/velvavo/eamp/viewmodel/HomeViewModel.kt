/*
 * Fetches home news and banner data through LogisticsService.getNews and returns the LiveData that
 * InternetUtil.subject produces, parsed as HomeNewsBannerBean. The class is open, so it can be
 * subclassed.
 */
package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.bean.HomeNewsBannerBean
import com.velvavo.eamp.service.LogisticsService

import core.eamp.cc.net.http.InternetUtil
import core.eamp.cc.net.http.ResponseBean

open class HomeViewModel : BaseViewModel() {
    var bannerUrls: ArrayList<String>? = null

    var bannerData =
        MutableLiveData<HomeNewsBannerBean>()


    fun getAllData(): MutableLiveData<ResponseBean<HomeNewsBannerBean>> {
        return InternetUtil.subject(
            LogisticsService.getNews(),
            HomeNewsBannerBean::class.java
        )
    }


}
