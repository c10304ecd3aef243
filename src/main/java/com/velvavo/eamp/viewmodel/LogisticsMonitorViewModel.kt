/*
 * Feeds a camera monitoring screen in three steps: load office areas into locationPlace, list the
 * cameras for a chosen area into monitorData, then fetch one camera's address into url. The
 * selected area is kept in currentPlaceData through onItemClick. The configFlag and camera codes
 * come from the caller, not from that field. Every request runs through InternetUtil.subject and
 * reports only by posting to these LiveData fields.
 */
package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.bean.MonitorBean
import com.velvavo.eamp.service.LogisticsService
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil

class LogisticsMonitorViewModel : BaseViewModel() {

    val locationPlace: MutableLiveData<ArrayList<LocationPlaceBean>> = MutableLiveData()
    val currentPlaceData: MutableLiveData<LocationPlaceBean> = MutableLiveData()
    val monitorData: MutableLiveData<ArrayList<MonitorBean>> = MutableLiveData()
    val url: MutableLiveData<String> = MutableLiveData()

    override fun onItemClick(item: Any, position: Int) {
        super.onItemClick(item, position)
        if (item is LocationPlaceBean) {
            currentPlaceData.postValue(item)
        }
    }

    /**
     * 获取区域
     */
    fun getTitleTexts() {
        InternetUtil.subject(
            LogisticsService.propertyQueryOfficeAreaList(),
            object : DataTypeObserver<ArrayList<LocationPlaceBean>>() {
                // Cached areas go through onNextModel, so locationPlace can be posted once from
                // cache and again from the network.
                override fun onCacheModel(t: ArrayList<LocationPlaceBean>) {
                    onNextModel(t)
                }

                override fun onNextModel(t: ArrayList<LocationPlaceBean>) {
                    locationPlace.postValue(t)
                }

                override fun onError(e: Throwable) {}
            }
        )
    }

    /**
     * 获取监控头 查询当前区域有无监控头信息
     */
    fun propertyQueryCameraListByMobile(configFlag: String, buildingType: String?) {
        // buildingType may be null and is passed on as is. Cached and fresh camera lists are both
        // posted directly to monitorData.
        InternetUtil.subject(
            LogisticsService.propertyQueryCameraListByMobile(configFlag, buildingType),
            object : DataTypeObserver<ArrayList<MonitorBean>>() {
                override fun onCacheModel(t: ArrayList<MonitorBean>) {
                    monitorData.postValue(t)
                }

                override fun onNextModel(t: ArrayList<MonitorBean>) {
                    monitorData.postValue(t)
                }

                override fun onError(e: Throwable) {}
            }
        )
    }

    fun getUrl(configFlag: String, cameraIndexCode: String) {
        InternetUtil.subject(
            LogisticsService.propertyCameraDetailByMobile(configFlag, cameraIndexCode),
            object : DataTypeObserver<LinkedHashMap<String, String>>() {
                override fun onNextModel(t: LinkedHashMap<String, String>) {
                    // Only the "url" entry of the returned map is used; if that key is absent, get
                    // returns null and null is posted.
                    url.postValue(t.get("url"))
                }

                override fun onError(e: Throwable) {}
            }
        )
    }
}
