/*
 * Fetches access-control data from LogisticsService through InternetUtil.subject, parses each JSON
 * string reply with Gson, and posts the result into MutableLiveData fields for the UI to observe.
 * Each request method first builds a LinkedHashMap of form parameters, adding optional keys only
 * when a value is present. Replies arrive in DataObserver callbacks: onNext handles live data, and
 * onCache handles cached data. Only getTitleTexts and the door list use onCache; the other
 * requests react to network replies alone. The onError overrides are empty, so a failed request
 * leaves the observed values unchanged.
 */
package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.bean.AccessPersonDetail
import com.velvavo.eamp.bean.HasAuthPersonBean
import com.velvavo.eamp.bean.LocationPlaceBean
import com.velvavo.eamp.bean.OrganizationBean
import com.velvavo.eamp.bean.QueryAcsDoorListBean
import com.velvavo.eamp.service.LogisticsService
import com.google.gson.Gson
import core.eamp.cc.net.http.DataObserver
import core.eamp.cc.net.http.InternetUtil

/**
 * mProgress and onItemClick come from BaseViewModel; the write calls set mProgress to true before
 * sending and back to false in onComplete.
 */
class LogisticsAccessControlViewModel : BaseViewModel() {
    /**
     * Holds the raw response string from getPicHead, posted without parsing.
     */
    val picStr: MutableLiveData<String> = MutableLiveData()
    val locationPlace = MutableLiveData<ArrayList<LocationPlaceBean>>()
    /**
     * Set only by onItemClick when a location place is tapped.
     */
    val currentPlaceData = MutableLiveData<LocationPlaceBean>()
    val queryAcsDoorListBean: MutableLiveData<QueryAcsDoorListBean> = MutableLiveData()
    /**
     * Shared by both person queries, so whichever reply is posted last is what observers see.
     */
    val hasAuthPersonBean: MutableLiveData<HasAuthPersonBean> = MutableLiveData()
    val organizationBean: MutableLiveData<ArrayList<OrganizationBean>> = MutableLiveData()
    /**
     * Posted by the auth-config, face-update and person-update calls; the first two post false for
     * a blank reply.
     */
    val isCanFinish: MutableLiveData<Boolean> = MutableLiveData()
    val updateHead: MutableLiveData<String> = MutableLiveData()
    /**
     * Receives the raw reply body of doorControlAddPerson.
     */
    val personId: MutableLiveData<String> = MutableLiveData()
    val personDetail: MutableLiveData<AccessPersonDetail> = MutableLiveData()
    val personAccessDoor: MutableLiveData<ArrayList<QueryAcsDoorListBean.ContentsBean>> = MutableLiveData()

    /**
     * Non-place items get only the base handling; postValue makes the update safe to call from any
     * thread.
     */
    override fun onItemClick(item: Any, position: Int) {
        super.onItemClick(item, position)
        if (item is LocationPlaceBean) currentPlaceData.postValue(item)
    }

    /**
     * Loads the office area list; onCache forwards to onNext, so cached and fresh replies are
     * handled the same way, and a fresh reply simply replaces the cached one.
     */
    fun getTitleTexts() {
        InternetUtil.subject(LogisticsService.doorControlQueryOfficeAreaList(), object : DataObserver<String>() {
            override fun onCache(t: String) {
                onNext(t)
            }

            override fun onNext(t: String) {
                // The TypeToken subclass keeps the element type, so entries become
                // LocationPlaceBean objects rather than generic maps.
                val list = Gson().fromJson<ArrayList<LocationPlaceBean>>(t, LocationPlaceListType().type)
                // A reply body of JSON null parses to null, and in that case nothing is posted.
                list?.apply {
                    locationPlace.postValue(this)
                }
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    /**
     * Requests one page of doors; pageIndex and pageSize are sent as decimal strings.
     */
    fun getDoorControlQueryAcsDoorList(
        pageIndex: Int,
        pageSize: Int,
        configFlag: String,
        acsDevName: String?
    ) {
        // LinkedHashMap keeps the keys in the order they are inserted below.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        map["configFlag"] = configFlag
        // A null, empty or whitespace name omits the key entirely instead of sending an empty
        // filter.
        if (!acsDevName.isNullOrBlank()) map["acsDevName"] = acsDevName
        InternetUtil.subject(
            LogisticsService.doorControlQueryAcsDoorList(map),
            object : DataObserver<String>() {
                override fun onCache(t: String) {
                    val queryAcsDoorListBean: QueryAcsDoorListBean? = Gson().fromJson(
                        t,
                        QueryAcsDoorListBean::class.java
                    )
                    // Cached data is only shown for the first page
                    queryAcsDoorListBean?.let {
                        // A null pageIndex gives null == 1, which is false, so such a cached reply
                        // is dropped as well.
                        if (it.pageIndex?.toInt() == 1)
                            this@LogisticsAccessControlViewModel.queryAcsDoorListBean.postValue(it)
                    }
                }

                override fun onNext(t: String) {
                    val queryAcsDoorListBean: QueryAcsDoorListBean? = Gson().fromJson(
                        t,
                        QueryAcsDoorListBean::class.java
                    )
                    // Every fresh page is posted, whatever its index, and a reply that parses to
                    // null posts null, so observers must check for it.
                    this@LogisticsAccessControlViewModel.queryAcsDoorListBean.postValue(
                        queryAcsDoorListBean
                    )
                }

                override fun onError(e: Throwable) {
                }
            }
        )
    }

    /**
     * Lists the persons authorised on one device channel; here the device code and channel are
     * required.
     */
    fun doorControlQueryHasAuthPersonList(
        pageIndex: Int,
        pageSize: Int,
        configFlag: String,
        acsDevIndexCode: String,
        channelNo: String,
        personName: String?
    ) {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        map["configFlag"] = configFlag
        map["acsDevIndexCode"] = acsDevIndexCode
        map["channelNo"] = channelNo
        // The person name is added only when it is not blank, the same rule used for the door
        // name.
        if (!personName.isNullOrBlank()) map["personName"] = personName
        InternetUtil.subject(
            LogisticsService.doorControlQueryHasAuthPersonList(map),
            object : DataObserver<String>() {
                override fun onNext(t: String) {
                    this@LogisticsAccessControlViewModel.hasAuthPersonBean.postValue(
                        Gson().fromJson(
                            t,
                            HasAuthPersonBean::class.java
                        )
                    )
                }

                override fun onCache(t: String) {
                }

                override fun onError(e: Throwable) {
                }
            }
        )
    }

    /**
     * Lists all persons, with the device filters optional; the result lands in the same field as
     * the authorised-person query.
     */
    fun doorControlQueryAllPersonList(
        pageIndex: Int,
        pageSize: Int,
        configFlag: String,
        acsDevIndexCode: String?,
        channelNo: String?,
        personName: String?
    ) {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        map["configFlag"] = configFlag
        // Device code and channel are added whenever they are non-null, even if blank; for example
        // channelNo "" is sent as an empty value, while personName "" is left out.
        acsDevIndexCode?.apply {
            map["acsDevIndexCode"] = this
        }
        channelNo?.apply {
            map["channelNo"] = this
        }

        if (!personName.isNullOrBlank()) map["personName"] = personName
        InternetUtil.subject(
            LogisticsService.doorControlQueryAllPersonList(map),
            object : DataObserver<String>() {
                override fun onNext(t: String) {
                    this@LogisticsAccessControlViewModel.hasAuthPersonBean.postValue(
                        Gson().fromJson(
                            t,
                            HasAuthPersonBean::class.java
                        )
                    )
                }

                override fun onCache(t: String) {
                }

                override fun onError(e: Throwable) {
                }
            }
        )
    }

    /**
     * Grants access; each id argument is sent as one string under its own key, exactly as passed.
     */
    fun doorControlAddAuthConfig(
        configFlag: String,
        personIds: String,
        acsDevIndexCodes: String,
        channelNos: String
    ) {
        mProgress.postValue(true)
        val map: MutableMap<String, String> = LinkedHashMap()
        map["configFlag"] = configFlag
        map["personIds"] = personIds
        map["acsDevIndexCodes"] = acsDevIndexCodes
        map["channelNos"] = channelNos
        InternetUtil.subject(
            LogisticsService.doorControlAddAuthConfig(map),
            object : DataObserver<String>() {
                override fun onNext(t: String) {
                    // Any non-blank reply counts as success; an empty or whitespace reply posts
                    // false.
                    isCanFinish.postValue(t.isNotBlank())
                }

                override fun onComplete() {
                    // Hides the progress indicator that was shown before the request.
                    mProgress.postValue(false)
                }

                override fun onCache(t: String) {
                }

                override fun onError(e: Throwable) {
                }
            }
        )
    }

    /**
     * Fetches the organization list for one configFlag value.
     */
    fun doorControlQueryOrganizationList(configFlag: String) {
        InternetUtil.subject(
            LogisticsService.doorControlQueryOrganizationList(configFlag),
            object : DataObserver<String>() {
                override fun onNext(t: String) {
                    this@LogisticsAccessControlViewModel.organizationBean.postValue(
                        Gson().fromJson(
                            t,
                            OrganizationListType().type
                        )
                    )
                }

                override fun onCache(t: String) {
                }

                override fun onError(e: Throwable) {
                }
            }
        )
    }

    /**
     * Creates a person; jobNo and faceData are sent only when non-null, and all other fields are
     * always sent.
     */
    fun doorControlAddPerson(
        configFlag: String,
        personName: String,
        gender: String,
        orgIndexCode: String,
        birthday: String,
        phoneNo: String,
        certificateNo: String,
        jobNo: String?,
        faceData: String?
    ) {
        mProgress.postValue(true)
        val map: MutableMap<String, String> = LinkedHashMap()
        map["configFlag"] = configFlag
        map["personName"] = personName
        map["gender"] = gender
        map["orgIndexCode"] = orgIndexCode
        map["birthday"] = birthday
        map["phoneNo"] = phoneNo
        map["certificateNo"] = certificateNo
        jobNo?.apply {
            map["jobNo"] = this
        }
        faceData?.apply {
            map["faceData"] = this
        }
        InternetUtil.subject(
            LogisticsService.doorControlAddPerson(map),
            object : DataObserver<String>() {
                override fun onNext(t: String) {
                    // The reply body is posted as-is, without Gson parsing.
                    personId.postValue(t)
                }

                override fun onComplete() {
                    mProgress.postValue(false)
                }

                override fun onCache(t: String) {
                }

                override fun onError(e: Throwable) {
                }
            }
        )
    }

    /**
     * Fetches one person's details and parses them into an AccessPersonDetail.
     */
    fun doorControlGetPersonDetail(configFlag: String, personId: String) {
        InternetUtil.subject(
            LogisticsService.doorControlGetPersonDetail(configFlag, personId),
            object : DataObserver<String>() {
                override fun onNext(t: String) {
                    this@LogisticsAccessControlViewModel.personDetail.postValue(
                        Gson().fromJson(
                            t,
                            AccessPersonDetail::class.java
                        )
                    )
                }

                override fun onCache(t: String) {
                }

                override fun onError(e: Throwable) {
                }
            }
        )
    }

    /**
     * Fetches the doors a person is authorised for, parsed as a list of door entries.
     */
    fun doorControlQueryAuthConfigListByPersonId(configFlag: String, personId: String) {
        InternetUtil.subject(LogisticsService.doorControlQueryAuthConfigListByPersonId(configFlag, personId),
            object : DataObserver<String>() {
                override fun onNext(t: String) {
                    this@LogisticsAccessControlViewModel.personAccessDoor.postValue(
                        Gson().fromJson(
                            t,
                            AccessDoorListType().type
                        )
                    )
                }

                override fun onCache(t: String) {
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * Sends new face data; personPhotoIndexCode is passed through to the service even when null.
     */
    fun doorControlUpdatePersonFace(
        configFlag: String,
        personId: String,
        faceData: String,
        personPhotoIndexCode: String?
    ) {
        mProgress.postValue(true)
        InternetUtil.subject(
            LogisticsService.doorControlUpdatePersonFace(
                configFlag,
                personId,
                faceData,
                personPhotoIndexCode
            ),
            object : DataObserver<String>() {
                override fun onNext(t: String) {
                    isCanFinish.postValue(t.isNotBlank())
                }

                override fun onComplete() {
                    // This callback runs the base onComplete before hiding progress; the other
                    // write callbacks do not.
                    super.onComplete()
                    mProgress.postValue(false)
                }

                override fun onCache(t: String) {
                }

                override fun onError(e: Throwable) {
                }
            }
        )
    }

    /**
     * Edits a person; unlike when adding, orgIndexCode is optional here, and pId is sent under the
     * key personId.
     */
    fun doorControlUpdatePerson(
        configFlag: String,
        personName: String,
        gender: String,
        orgIndexCode: String?,
        birthday: String,
        phoneNo: String,
        certificateNo: String,
        jobNo: String?,
        pId: String,
        faceData: String?
    ) {
        mProgress.postValue(true)
        val map: MutableMap<String, String> = LinkedHashMap()
        map["configFlag"] = configFlag
        map["personName"] = personName
        map["gender"] = gender
        orgIndexCode?.apply {
            map["orgIndexCode"] = this
        }
        map["birthday"] = birthday
        map["phoneNo"] = phoneNo
        map["certificateNo"] = certificateNo
        map["personId"] = pId
        jobNo?.apply {
            map["jobNo"] = this
        }
        faceData?.apply {
            map["faceData"] = this
        }
        InternetUtil.subject(
            LogisticsService.doorControlUpdatePerson(map),
            object : DataObserver<String>() {
                override fun onNext(t: String) {
                    // Posts true for any reply body, unlike the face and auth calls, which test
                    // for a non-blank reply.
                    isCanFinish.postValue(true)
                }

                override fun onComplete() {
                    mProgress.postValue(false)
                }

                override fun onCache(t: String) {
                }

                override fun onError(e: Throwable) {
                }
            }
        )
    }

    /**
     * Only onNext is overridden here, so cached replies, errors and completion use the
     * DataObserver defaults.
     */
    fun getPicHead(personId: String, configFlag: String) {
        InternetUtil.subject(LogisticsService.getPicHead(personId, configFlag), object : DataObserver<String>() {
            override fun onNext(t: String) {
                this@LogisticsAccessControlViewModel.picStr.postValue(t)
            }
        })
    }
}
