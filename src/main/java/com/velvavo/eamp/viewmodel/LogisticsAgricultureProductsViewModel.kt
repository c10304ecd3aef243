/*
 * Loads and submits warehouse agricultural product data through LogisticsService and publishes
 * each result into a MutableLiveData field for the screen to observe. Each request goes through
 * InternetUtil, either as a single subject call or as a Builder that chains several calls with
 * concat and starts them with build(). Dictionary responses arrive as JSON strings; Gson turns
 * them into a raw map, and getDataFromDict converts the list under a given key into DictDataBean
 * entries for mProductTypes or mProductUnits. Most actions set getMProgress() to true before the
 * request and back to false in onComplete. The submit, reject and put calls close the screen
 * through setActivityFinish with a result code and a 1000 delay.
 */
package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.AgricultureProductsBean
import com.velvavo.eamp.bean.AgricultureProductsLocationBean
import com.velvavo.eamp.bean.DictDataBean
import com.velvavo.eamp.bean.ProductUploadImageBean
import com.velvavo.eamp.bean.UploadFileBean
import com.velvavo.eamp.service.LogisticsService
import com.velvavo.eamp.ui.utils.CacheDataManager
import com.velvavo.eamp.ui.views.LocationBean
import com.google.gson.Gson

import core.eamp.cc.net.bean.ListBean
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil

/**
 * 农产品 仓储
 */
class LogisticsAgricultureProductsViewModel : BaseViewModel() {

    /**
     * 所有农产品
     */
    val mAllProducts = MutableLiveData<ListBean<AgricultureProductsBean>>()

    /**
     * 农产品的信息
     */
    val mProductDetail = MutableLiveData<AgricultureProductsBean>()

    /**
     * 获取农产品类型
     */
    val mProductTypes = MutableLiveData<ArrayList<DictDataBean>>()


    /**
     * 单位类型
     */
    val mProductUnits = MutableLiveData<ArrayList<DictDataBean>>()

    /**
     * 仓储地址
     */
    val mProductLocations = MutableLiveData<LocationBean>()

    /**
     * Set to true when productsOut succeeds and to false when its onNextError fires, so observers
     * can tell success from failure.
     */
    val mProductOut = MutableLiveData<Boolean>()


    /**
     * 获取所有物流仓库的农产品
     */
    fun getLogisticsProducts(
        pageIndex: Int,
        createUserId: String?,
        status: String?,
        xzqh: String? = null,
        validDate: Long? = null,
        type: String? = null,
        name: String? = null
    ) {
        // A single chain collects the optional dictionary request and the list request, and
        // build() at the end starts them.
        val builder = InternetUtil.Builder<String>(true)
            .mustSuccess(true)
        // The product type and unit dictionaries are requested only while CacheDataManager's
        // logistics unit list is empty. Otherwise only the list request is chained.
        if (CacheDataManager.getInstance().getLogisticsUnitList()
                .isEmpty()
        ) {
            builder.concat(
                LogisticsService.getDictdata(arrayOf("produceType", "produceUnit")),
                object : DataStringObserver() {
                    // Cached dictionary data is passed to onNext, so it fills the LiveData the
                    // same way a fresh response does.
                    override fun onCache(t: String) {
                        onNext(t)
                    }

                    override fun onNext(t: String) {
                        // The values under each key are read later as lists of maps;
                        // getDataFromDict does that conversion.
                        val map = Gson().fromJson(t, Map::class.java)
                        getDataFromDict(map, "produceType", mProductTypes)
                        getDataFromDict(map, "produceUnit", mProductUnits)
                    }
                }
            )

        }

        // The progress indicator is shown only for the first page, so loading later pages does not
        // show a spinner. onComplete still posts false on every page.
        if (pageIndex == 1) {
            getMProgress().postValue(true)
        }
        builder.concat(
            LogisticsService.getLogisticsProducts(pageIndex, createUserId, status, xzqh, validDate, type,name),
            object : DataTypeObserver<ListBean<AgricultureProductsBean>>() {
                // A cached result is used only for page 1. For later pages only the fresh response
                // is posted.
                override fun onCacheModel(t: ListBean<AgricultureProductsBean>) {
                    if (pageIndex == 1) {
                        onNextModel(t)
                    }
                }

                override fun onNextModel(t: ListBean<AgricultureProductsBean>) {
                    // Each page's ListBean is posted exactly as received; this method does not
                    // merge pages.
                    mAllProducts.postValue(t)
                }

                override fun onComplete() {
                    getMProgress().postValue(false)
                }
            }
        ).build()
    }

    /**
     * Posts the fetched product to mProductDetail. It has no cache handler and does not change the
     * progress flag.
     */
    fun getProductDetail(id: String) {
        InternetUtil
            .subject(
                LogisticsService.getProductDetail(id),
                object : DataTypeObserver<AgricultureProductsBean>() {

                    override fun onNextModel(t: AgricultureProductsBean) {
                        mProductDetail.postValue(t)
                    }

                }
            )
    }

    /**
     * Requests only the produceType dictionary, so mProductUnits is not touched.
     */
    fun getAllTypes() {
        InternetUtil
            .subject(LogisticsService.getDictdata(arrayOf("produceType")), object : DataStringObserver() {
                override fun onCache(t: String) {
                    onNext(t)
                }

                override fun onNext(t: String) {
                    val map = Gson().fromJson(t, Map::class.java)
                    getDataFromDict(map, "produceType", mProductTypes)
                }

            })

    }

    /**
     * Fetches both dictionaries without checking the cache manager, unlike the dictionary step in
     * getLogisticsProducts.
     */
    fun getAllDetailTypes() {
        InternetUtil
            .subject(
                LogisticsService.getDictdata(arrayOf("produceType", "produceUnit")),
                object : DataStringObserver() {
                    override fun onCache(t: String) {
                        onNext(t)
                    }

                    override fun onNext(t: String) {
                        val map = Gson().fromJson(t, Map::class.java)
                        getDataFromDict(map, "produceType", mProductTypes)
                        getDataFromDict(map, "produceUnit", mProductUnits)
                    }

                }
            )
    }

    /**
     * Reads the list stored under key s and maps each entry's dictName, id, name, sn and value
     * through StrUtils.o2s. For example, with s = "produceType" and a map that holds two entries
     * under that key, two DictDataBean objects are posted. If the map is null or the key is
     * missing, an empty list is posted. The value under s must be a list; anything else fails the
     * cast.
     */
    private fun getDataFromDict(
        fromJson: Map<*, *>?,
        s: String,
        type: MutableLiveData<ArrayList<DictDataBean>>
    ) {
        val list = ArrayList<DictDataBean>()
        if (fromJson != null) {
            @Suppress("UNCHECKED_CAST")
            val produceType =
                (fromJson[s] ?: ArrayList<Map<String, Any>>()) as List<Map<String, Any>>
            produceType.forEach {
                list.add(
                    DictDataBean(
                        dictName = StrUtils.o2s(it["dictName"]),
                        id = StrUtils.o2s(it["id"]),
                        name = StrUtils.o2s(it["name"]),
                        sn = StrUtils.o2s(it["sn"]),
                        value = StrUtils.o2s(it["value"])
                    )
                )
            }
        }
        // The list is posted even when it is empty, so observers always receive a result for this
        // key.
        type.postValue(list)
    }

    /**
     * The caller's type value is copied into the LocationBean, so an observer that shares
     * mProductLocations can tell which request a result answers. It defaults to 0.
     */
    fun getLocation(code: String?, type: Int = 0) {
        InternetUtil
            .subject(
                LogisticsService.getProductsLocation(code),
                object : DataTypeObserver<ArrayList<AgricultureProductsLocationBean>>() {
                    // Cached locations are posted exactly like fresh ones.
                    override fun onCacheModel(t: ArrayList<AgricultureProductsLocationBean>) {
                        onNextModel(t)
                    }

                    override fun onNextModel(t: ArrayList<AgricultureProductsLocationBean>) {
                        val location = LocationBean()
                        location.type = type
                        location.bean = t
                        mProductLocations.postValue(location)
                    }

                }
            )
    }


    /**
     * Runs two steps in order: it uploads the local files, then calls addProducts with the
     * combined attachment list. It shows progress until the second call completes.
     */
    fun uploadFile(
        compty: String,
        name: String,
        county: String,
        type: String,
        unit: String,
        price: String,
        supply: String?,
        validDate: Long,
        liaison: String,
        liaisonTel: String,
        url: String?,
        productDescribe: String,
        files: ArrayList<String>,
        mImageList: ArrayList<ProductUploadImageBean>,
        mCurrentBeanId: String?
    ) {
        getMProgress().postValue(true)
        val builder = InternetUtil.Builder<UploadFileBean>(false)
            .mustSuccess(true)

        // This list object is handed to addProducts when the chain is assembled, before the upload
        // result arrives. It is filled only inside the upload observer.
        val attachmentList = ArrayList<ProductUploadImageBean>()
        builder.concat(
            LogisticsService.uploadFile(files),
            object : DataTypeObserver<ArrayList<UploadFileBean>>() {
                override fun onNextModel(t: ArrayList<UploadFileBean>) {
                    // Images whose url starts with "http" are kept as they are, and each uploaded
                    // file is then appended using its fileName, fileUrl and fileType. For example,
                    // one remote image plus two uploaded files gives three attachments.
                    attachmentList.addAll(mImageList.filter { it.url?.startsWith("http") == true })
                    attachmentList.addAll(t.map {
                        ProductUploadImageBean(
                            it.fileName,
                            it.fileUrl,
                            it.fileType
                        )
                    })
                }
            }
        ).concat(
                LogisticsService.addProducts(
                        compty,
                        name,
                        county,
                        type,
                        unit,
                        price,
                        supply,
                        validDate,
                        liaison,
                        liaisonTel,
                        url,
                        productDescribe,
                        attachmentList,mCurrentBeanId
                ),
                object : DataStringObserver() {
                    override fun onNext(t: String) {
                        // Uses the same result code and delay as updateProducts, so the caller
                        // handles a new product and an edited product the same way.
                        setActivityFinish(
                                10012,
                                delay = 1000
                        )
                    }

                    override fun onComplete() {
                        getMProgress().postValue(false)
                    }
                }
        ).build()
    }

    /**
     * Sends addProducts directly with the given attachmentList, with no upload step. It does not
     * post progress true itself, but its onComplete posts false.
     */
    fun updateProducts(
            compty: String,
            name: String,
            county: String,
            type: String,
            unit: String,
            price: String,
            supply: String?,
            validDate: Long,
            liaison: String,
            liaisonTel: String,
            url: String?,
            productDescribe: String,
            files: ArrayList<String>,
            attachmentList: ArrayList<ProductUploadImageBean>,
            mCurrentBeanId: String?) {
        InternetUtil.subject(
                LogisticsService.addProducts(
                        compty,
                        name,
                        county,
                        type,
                        unit,
                        price,
                        supply,
                        validDate,
                        liaison,
                        liaisonTel,
                        url,
                        productDescribe,
                        attachmentList,mCurrentBeanId
                ),
                object : DataStringObserver() {
                    override fun onNext(t: String) {
                        setActivityFinish(
                                10012,
                                delay = 1000
                        )
                    }

                    override fun onComplete() {
                        getMProgress().postValue(false)
                    }
                }
        )
    }

    /**
     * 农产品取库
     */
    fun productsOut(id: List<String>) {
        // The ids are sent in one request, and the outcome is reported through mProductOut rather
        // than by closing the screen.
        getMProgress().postValue(true)
        InternetUtil
            .subject(
                LogisticsService.productsOut(id),
                object : DataStringObserver() {
                    override fun onNext(t: String) {
                        mProductOut.postValue(true)
                    }

                    override fun onNextError(t: String) {
                        mProductOut.postValue(false)
                    }

                    override fun onComplete() {
                        getMProgress().postValue(false)
                    }
                }
            )
    }

    /**
     * Calls productsReject with status 4 and the audit opinion. A null bean id is sent as an empty
     * string.
     */
    fun productsReject(bean: AgricultureProductsBean, auditOpinion: String) {
        getMProgress().postValue(true)
        InternetUtil
                .subject(
                        LogisticsService.productsReject(bean.id ?: "", auditOpinion, 4),
                        object : DataStringObserver() {
                            override fun onNext(t: String) {
                                // The bean is returned with result code 10020, so the caller can
                                // tell which product was rejected.
                                setActivityFinish(
                                        10020,
                                        bean,
                                        delay = 1000
                                )
                            }

                            override fun onComplete() {
                                getMProgress().postValue(false)
                            }
                        }
                )
    }

    /**
     * Uses the same service call as productsReject, but with a null opinion and status 1, and
     * finishes with code 10021 instead.
     */
    fun productsPut(bean: AgricultureProductsBean) {
        getMProgress().postValue(true)
        InternetUtil
                .subject(
                        LogisticsService.productsReject(bean.id ?: "", null, 1),
                        object : DataStringObserver() {
                            override fun onNext(t: String) {
                                setActivityFinish(
                                        10021,
                                        bean,
                                        delay = 1000
                                )
                            }

                            override fun onComplete() {
                                getMProgress().postValue(false)
                            }
                        }
                )
    }


    /**
     * 获取所有物流仓库的农产品 - 审核
     */
    fun getLogisticsProductsApproved(
        pageIndex: Int
    ) {
        // Takes only a page index and does not show progress; its onComplete does nothing. Results
        // go into the same mAllProducts as getLogisticsProducts, so whichever call posts last sets
        // the list.
        InternetUtil
            .subject(LogisticsService.getLogisticsProducts(pageIndex), object : DataTypeObserver<ListBean<AgricultureProductsBean>>() {
                // As in getLogisticsProducts, a cached result is used only for the first page.
                override fun onCacheModel(t: ListBean<AgricultureProductsBean>) {
                    if (pageIndex == 1) {
                        onNextModel(t)
                    }
                }

                override fun onNextModel(t: ListBean<AgricultureProductsBean>) {
                    mAllProducts.postValue(t)
                }

                override fun onComplete() {

                }
            })
    }

}
