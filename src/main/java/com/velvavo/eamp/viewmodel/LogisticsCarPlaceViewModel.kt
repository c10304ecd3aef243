/*
 * Backs a parking authorisation screen. It loads office areas and car types for pickers, pages
 * through identified cars, and sends requests that extend or add a car's access period. Each
 * method builds its request parameters, passes the service call and an anonymous observer to
 * InternetUtil.subject, and publishes the result through one LiveData field: locationPlace,
 * carType, carData, itemBean or isFinish. An area selection arrives through onItemClick into
 * currentPlaceData. The two write operations raise mProgress before sending and lower it in
 * onComplete, while the read operations leave it alone.
 */
package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.bean.CarIdentifyBean
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.service.LogisticsService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import core.eamp.cc.net.http.DataObserver
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil

class LogisticsCarPlaceViewModel : BaseViewModel() {

    val locationPlace: MutableLiveData<ArrayList<LocationPlaceBean>> = MutableLiveData()
    val currentPlaceData: MutableLiveData<LocationPlaceBean> = MutableLiveData()
    val carData: MutableLiveData<CarIdentifyBean> = MutableLiveData()
    val itemBean: MutableLiveData<CarIdentifyBean.ContentsBean> = MutableLiveData()

    val carType: MutableLiveData<ArrayList<LocationPlaceBean>> = MutableLiveData()

    val isFinish: MutableLiveData<String> = MutableLiveData()

    override fun onItemClick(item: Any, position: Int) {
        super.onItemClick(item, position)
        if (item is LocationPlaceBean) {
            currentPlaceData.postValue(item)
        }
    }

    /**
     * 获取区域
     */
    fun getPlaces() {
        InternetUtil.subject(
            LogisticsService.parkingManageQueryOfficeAreaList(),
            object : DataObserver<String>() {
                // This observer receives raw text and parses it with Gson into a list of
                // LocationPlaceBean. fromJson returns null for empty input, and in that case the
                // null check skips posting.
                override fun onNext(t: String) {
                    val list = Gson().fromJson<ArrayList<LocationPlaceBean>>(
                        t,
                        object : TypeToken<ArrayList<LocationPlaceBean>>() {}.type
                    )
                    if (list != null) {
                        locationPlace.postValue(list)
                    }
                }

                override fun onError(e: Throwable) {}

                // Cached text takes the same parse-and-post path, so locationPlace may be posted
                // from cache and then again from the network.
                override fun onCache(t: String) {
                    onNext(t)
                }
            }
        )
    }


    /**
     * 查询车辆列表
     * @param pageIndex
     * @param pageSize
     * @param datasourceId
     * @param carId
     */
    fun parkingManageSelectCarIdentifyList(
        pageIndex: Int,
        pageSize: Int,
        datasourceId: String,
        carId: String?
    ) {


        // All values are sent as strings, e.g. page 2 with size 20 becomes "2" and "20".
        val map = mutableMapOf<String, String>()

        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        map["datasourceId"] = datasourceId.toString()
        // carId is left out entirely when it is null, empty or only whitespace, so the query is
        // not filtered by car. isNullOrBlank also smart-casts carId to String inside the block.
        if (!carId.isNullOrBlank()) {
            map["carId"] = carId
        }


        InternetUtil.subject(
                LogisticsService.parkingManageSelectCarIdentifyList(map),
                object : DataTypeObserver<CarIdentifyBean>() {
                    // Each page replaces the value in carData; earlier pages are not merged here.
                    override fun onNextModel(t: CarIdentifyBean) {
                        carData.postValue(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                }
            )

    }


    fun parkingManageDelayAuthorize(
        datasourceId: String,
        id: String,
        carId: String,
        oldStratTime: String,
        oldEndTime: String,
        newStartTime: String,
        newEndTime: String
    ) {


        val map = mutableMapOf<String, String>()

        // Both the old and the new period are sent, so the caller supplies the times the record
        // held before the change alongside the new ones.
        map["datasourceId"] = datasourceId
        map["id"] = id
        map["carId"] = carId
        map["oldStratTime"] = oldStratTime
        map["oldEndTime"] = oldEndTime
        map["newStartTime"] = newStartTime.toString()
        map["newEndTime"] = newEndTime.toString()
        mProgress.postValue(true)
        InternetUtil.subject(
                LogisticsService.parkingManageDelayAuthorize(map),
                object : DataStringObserver() {
                    override fun onCache(t: String) {}
                    override fun onNext(t: String) {
                        // The posted bean carries only the new start and end times and cardState
                        // "0". Its id, carId and other fields are not set here, so an observer
                        // receives only these three values from it.
                        val bean = CarIdentifyBean.ContentsBean()

                        bean.startTimeLong=newStartTime.toString()
                        bean.endTimeLong=newEndTime.toString()
                        bean.cardState="0"




                        itemBean.postValue(bean)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                        mProgress.postValue(false)
                    }
                }
            )

    }


    /**
     * 查询车辆类型
     */
    fun parkingManageQueryCarTypeList() {
        InternetUtil.subject(
                LogisticsService.parkingManageQueryCarTypeList(),
                object : DataTypeObserver<ArrayList<LocationPlaceBean>>() {
                    // Car types are parsed into LocationPlaceBean lists, the same type used for
                    // areas.
                    override fun onNextModel(t: ArrayList<LocationPlaceBean>) {
                        carType.postValue(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                }
            )

    }






    fun parkingManageAddAuthorize(
            datasourceId: String,
            carId: String,
            carName: String,
            carNumType: String,
            cardState: String,
            startTime: String,
            endTime: String
    ) {

        // The progress flag is raised before the map is built and is lowered in onComplete after
        // the server answers.
        mProgress.postValue(true)
        val map = mutableMapOf<String, String>()

        map["datasourceId"] = datasourceId
        map["carId"] = carId
        map["carName"] = carName
        map["carNumType"] = carNumType
        map["cardState"] = cardState
        map["startTime"] = startTime
        map["endTime"] = endTime

        InternetUtil.subject(
                LogisticsService.parkingManageAddAuthorize(map),
                object : DataStringObserver() {
                    override fun onCache(t: String) {}
                    override fun onNext(t: String) {
                        // The server's reply text is passed through to isFinish unchanged.
                        isFinish.postValue(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                        super.onComplete()
                        mProgress.postValue(false)
                    }
                }
            )

    }
}
