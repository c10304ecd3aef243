/*
 * Drives a canteen ordering screen. It fetches the canteen list into placeData, records the
 * canteen the user taps in currentPlaceData, loads one day's menu for a canteen into menuData, and
 * submits a meal order whose server reply lands in isFinish. Every request goes through
 * InternetUtil.subject with an anonymous observer. Results reach the UI only by postValue on these
 * LiveData fields, so callers observe the fields instead of waiting for a return value. postReport
 * takes the chosen canteen and date as arguments and sends nothing unless both are present.
 */
package com.velvavo.eamp.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.velvavo.eamp.base.bean.DateTimeBean
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.CanteenMenuBean
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.service.LogisticsService
import core.eamp.cc.base.engine.DE
import core.eamp.cc.net.http.DataObserver
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil

class LogisticsCanteenViewModel : BaseViewModel() {

    val menuData: MutableLiveData<CanteenMenuBean> = MutableLiveData()
    val placeData: MutableLiveData<ArrayList<LocationPlaceBean>> = MutableLiveData()
    val currentPlaceData: MutableLiveData<LocationPlaceBean> = MutableLiveData()

    val isFinish: MutableLiveData<String> = MutableLiveData()

    override fun onClick(view: View) {
        showChooseTimeDialog()
    }

    /**
     * Only LocationPlaceBean items update the selection; clicks on any other item type go to the
     * base class and stop there.
     */
    override fun onItemClick(item: Any, position: Int) {
        super.onItemClick(item, position)
        if (item is LocationPlaceBean) {
            currentPlaceData.postValue(item)
        }
    }

    /**
     * Builds the date from year, month and day joined by hyphens, with month and day each passed
     * to StrUtils.frontCompWithZore with width 2. Month and day must be non-null, or !! throws
     * before any request is made.
     */
    fun getCanteens(dateTimeBean: DateTimeBean, canteenId: String) {
        InternetUtil.subject(
            LogisticsService.cookBookSelectCookBookToday(
                "${dateTimeBean.year}-${StrUtils.frontCompWithZore(dateTimeBean.month!!, 2)}-${
                    StrUtils.frontCompWithZore(dateTimeBean.day!!, 2)
                }", canteenId
            ),
            object : DataTypeObserver<CanteenMenuBean>() {
                // Cached menus are dropped, so menuData changes only when the network answer
                // arrives.
                override fun onCacheModel(t: CanteenMenuBean) {}
                override fun onNextModel(t: CanteenMenuBean) {
                    menuData.postValue(t)
                }

                override fun onError(e: Throwable) {}
            }
        )
    }

    fun getPlaces() {
        InternetUtil.subject(
            LogisticsService.canteenSelectCanteenList(),
            object : DataTypeObserver<ArrayList<LocationPlaceBean>>() {
                // Cached canteen lists are forwarded like fresh ones, so placeData can be posted
                // twice: first from cache, then from the network.
                override fun onCacheModel(t: ArrayList<LocationPlaceBean>) {
                    onNextModel(t)
                }

                override fun onNextModel(t: ArrayList<LocationPlaceBean>) {
                    placeData.postValue(t)
                }

                override fun onError(e: Throwable) {}
            }
        )
    }

    fun postReport(
        mCurrentLocationPlaceBean: LocationPlaceBean?,
        mCurrentDateTimeBean: DateTimeBean?,
        breakfast: Boolean,
        lunch: Boolean,
        dinner: Boolean
    ) {
        // The order is sent only with a canteen, a date and at least one meal; otherwise the call
        // returns silently and mProgress is never raised.
        if (mCurrentLocationPlaceBean != null
            && mCurrentDateTimeBean != null
            && (breakfast || lunch || dinner)
        ) {
            val map = mutableMapOf<String, String>()
            map["canteenId"] = mCurrentLocationPlaceBean.id!!
            map["orderTime"] =
                "${mCurrentDateTimeBean.year}-${StrUtils.frontCompWithZore(mCurrentDateTimeBean.month!!, 2)}-${
                    StrUtils.frontCompWithZore(mCurrentDateTimeBean.day!!, 2)
                }"
            map["userId"] = DE.userId!!
            // A missing user name is sent as an empty string instead of being left out of the map.
            map["realName"] = DE.getGlobalVar("userName") ?: ""
            // Each meal becomes a string flag, e.g. breakfast=true, lunch=false, dinner=true gives
            // "1", "0", "1".
            map["breakfastFlag"] = if (breakfast) "1" else "0"
            map["lunchFlag"] = if (lunch) "1" else "0"
            map["dinnerFlag"] = if (dinner) "1" else "0"

            mProgress.postValue(true)
            InternetUtil.subject(LogisticsService.dishOrderAddDishOrder(map),
                object : DataObserver<String>() {
                    override fun onCache(t: String) {}

                    override fun onNext(t: String) {
                        isFinish.postValue(t)
                    }

                    override fun onError(e: Throwable) {}
                    // Clears the progress flag that was raised just before the request was sent.
                    override fun onComplete() {
                        super.onComplete()
                        mProgress.postValue(false)
                    }
                }
            )
        }

    }

    private fun showChooseTimeDialog() {
    }

}
