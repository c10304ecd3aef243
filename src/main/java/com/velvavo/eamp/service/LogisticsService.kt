/*
 * Builds request descriptions for the backend's HTTP endpoints: each companion function packs a
 * path, an HTTP method and its parameters into a RequestInternetBody and returns it. Parameters
 * travel in one of several ways: a map given to the constructor (as the third argument or as the
 * named defaultMap), a queryMap, bodyList, bodyObject or fileList set on the object after it is
 * built, or text joined straight into the path. The functions keep no state of their own; several
 * read DE.userId with !!, so they throw NullPointerException if they are called before that value
 * is set. Optional arguments are put into maps only when non-null, so a missing value means the
 * key is left out rather than sent as null.
 */
package com.velvavo.eamp.service

import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.FeedBackBean
import com.velvavo.eamp.bean.ProductUploadImageBean
import com.velvavo.eamp.bean.VisitorAppointmentBean
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

import core.eamp.cc.base.engine.DE
import core.eamp.cc.net.http.RequestInternetBody

/**
 *@Description 物流网服务接口
 */
class LogisticsService {
    companion object {
        /**
         * FOR EAMP 获取全部app
         */
        @JvmStatic
        fun getAllApps(): RequestInternetBody {
            // Passes an explicitly empty LinkedTreeMap, whereas builders such as
            // canteenSelectCanteenList leave the map argument out entirely.
            return RequestInternetBody(
               "/app/v1/apps",
                RequestInternetBody.METHOD.GET,
                LinkedTreeMap<String, Any>()
            )
        }


        /**
         * FOR 物流网 今日套餐查询
         */
        fun cookBookSelectCookBookToday(
            time: String,
            canteenId: String
        ) =
            RequestInternetBody(
                "/zhhq/v1/cookBook/selectCookBookToday",
                RequestInternetBody.METHOD.POST,
                mapOf(
                    "time" to time,
                    "canteenId" to canteenId
                )
            )

        /**
         * FOR 物流网 食堂列表
         */
        fun canteenSelectCanteenList() =
            RequestInternetBody(
                "/zhhq/v1/canteen/selectCanteenList",
                RequestInternetBody.METHOD.GET
            )

        /**
         * FOR 物流网 添加菜单订单
         */
        fun dishOrderAddDishOrder(
            map: Map<String, String>
        ) =
            RequestInternetBody(
                "zhhq/v1/dishOrder/addDishOrder",
                RequestInternetBody.METHOD.POST,
                map
            )

        /**
         * FOR 物流网
         * 查询分区列表
         */
        fun doorControlQueryOfficeAreaList() =
            RequestInternetBody(
                "/zhhq/v1/doorcontrol/queryOfficeAreaList",
                RequestInternetBody.METHOD.GET,
                mutableMapOf<String, Any>()
            )

        /**
         * FOR 物流网
         *获取门禁列表
         */
        fun doorControlQueryAcsDoorList(
            map: Map<String, String>
        ) =
            RequestInternetBody(
                "/zhhq/v1/doorcontrol/queryAcsDoorList",
                RequestInternetBody.METHOD.POST,
                map
            )

        /**
         * FOR 物流网
         * 查询有授权信息的人员列表
         */
        fun doorControlQueryHasAuthPersonList(
            map: Map<String, String>
        ) = RequestInternetBody(
            "/zhhq/v1/doorcontrol/queryHasAuthPersonList",
            RequestInternetBody.METHOD.POST,
            map
        )

        /**
         * FOR 物流网
         * 查询所有人员列表
         */
        fun doorControlQueryAllPersonList(
            map: Map<String, String>
        ) =
            RequestInternetBody(
                "/zhhq/v1/doorcontrol/queryAllPersonList",
                RequestInternetBody.METHOD.POST,
                map
            )

        /**
         * FOR 物流网
         * 人员授权门禁点
         */
        fun doorControlAddAuthConfig(
            map: Map<String, String>
        ) =
            RequestInternetBody(
                "/zhhq/v1/doorcontrol/addAuthConfig",
                RequestInternetBody.METHOD.POST,
                map
            )

        /**
         * FOR 物流网
         * 查询所有组织列表
         */
        fun doorControlQueryOrganizationList(
            configFlag: String
        ) =
            RequestInternetBody(
                "/zhhq/v1/doorcontrol/queryOrganizationList",
                RequestInternetBody.METHOD.GET,
                mapOf(
                    "configFlag" to configFlag
                )
            )

        /**
         * FOR 物流网
         * 添加门禁人员
         */
        fun doorControlAddPerson(
            map: Map<String, String>
        ) =
            RequestInternetBody(
                "/zhhq/v1/doorcontrol/addPerson",
                RequestInternetBody.METHOD.POST,
                map
            )

        /**
         * FOR 物流网
         * 门禁人员详细信息
         */
        fun doorControlGetPersonDetail(
            configFlag: String,
            personId: String
        ) =
            RequestInternetBody(
                "/zhhq/v1/doorcontrol/getPersonDetail",
                RequestInternetBody.METHOD.GET,
                mapOf(
                    "configFlag" to configFlag,
                    "personId" to personId
                )
            )

        /**
         * FOR 门禁人员授权信息
         */
        fun doorControlQueryAuthConfigListByPersonId(
            configFlag: String,
            personId: String
        ) =
            RequestInternetBody(
                "/zhhq/v1/doorcontrol/queryAuthConfigListByPersonId",
                RequestInternetBody.METHOD.GET,
                mapOf(
                    "configFlag" to configFlag,
                    "personId" to personId
                )
            )

        /**
         * FOR 更新门禁人员人脸
         */
        fun doorControlUpdatePersonFace(
            configFlag: String,
            personId: String,
            faceData: String,
            personPhotoIndexCode: String?
        ) =
            RequestInternetBody(
                "/zhhq/v1/doorcontrol/updatePersonFace",
                RequestInternetBody.METHOD.POST,
                mutableMapOf<String, Any>(
                    "configFlag" to configFlag,
                    "personId" to personId,
                    "faceData" to faceData
                ).apply {
                    // The map is typed Any, and personPhotoIndexCode becomes a fourth key only
                    // when it is non-null, so a null code sends just configFlag, personId and
                    // faceData.
                    if (personPhotoIndexCode != null) {
                        put("personPhotoIndexCode", personPhotoIndexCode)
                    }
                }
            )

        /**
         * FOR 编辑门禁人员信息
         */
        fun doorControlUpdatePerson(
            map: Map<String, String>
        ) =
            RequestInternetBody(
                "/zhhq/v1/doorcontrol/updatePerson",
                RequestInternetBody.METHOD.POST,
                map
            )

        /**
         * FOR 物流网
         * 查询分区列表
         */
        fun propertyQueryOfficeAreaList() =
            RequestInternetBody(
                "/zhhq/v1/property/queryOfficeAreaList",
                RequestInternetBody.METHOD.GET,
                mutableMapOf<String, Any>()
            )

        /**
         * FOR 电子巡更
         * 摄像机列表
         */
        fun propertyQueryCameraListByMobile(
            configFlag: String,
            buildingType: String?
        ) =
            RequestInternetBody(
                "/zhhq/v1/property/queryCameraListByMobile",
                RequestInternetBody.METHOD.GET,
                mutableMapOf<String, String>(
                    "configFlag" to configFlag
                ).apply {
                    // With a null buildingType the map holds configFlag alone; otherwise
                    // buildingType is added as a second key.
                    if (buildingType != null) {
                        put("buildingType", buildingType)
                    }
                }
            )

        /**
         * FOR 摄像头详情
         */
        fun propertyCameraDetailByMobile(
            configFlag: String,
            cameraIndexCode: String
        ) =
            RequestInternetBody(
                "/zhhq/v1/property/$configFlag/$cameraIndexCode/cameraDetailByMobile",
                RequestInternetBody.METHOD.GET
            )

        /**
         * FOR 停车管理
         * 车位分区
         */
        fun parkingManageQueryOfficeAreaList() =
            RequestInternetBody(
                "/zhhq/v1/parkingManage/queryOfficeAreaList",
                RequestInternetBody.METHOD.GET
            )

        /**
         * FOR 停车管理
         * 查询授权车辆列表
         */
        fun parkingManageSelectCarIdentifyList(
            map: Map<String, String>
        ) =
            RequestInternetBody(
                "/zhhq/v1/parkingManage/selectCarIdentifyList",
                RequestInternetBody.METHOD.POST,
                map
            )

        /**
         * FOR 延长授权
         */
        fun parkingManageDelayAuthorize(
            map: Map<String, String>
        ) =
            RequestInternetBody(
                "/zhhq/v1/parkingManage/delayAuthorize",
                RequestInternetBody.METHOD.PUT,
                map
            )

        /**
         * FOR 停车管理 添加授权
         */
        fun parkingManageAddAuthorize(
            map: Map<String, String>
        ) =
            RequestInternetBody(
                "/zhhq/v1/parkingManage/addAuthorize",
                RequestInternetBody.METHOD.POST,
                map
            )

        /**
         * FOR 停车管理 车辆类型列表
         */
        fun parkingManageQueryCarTypeList() =
            RequestInternetBody(
                "/zhhq/v1/parkingManage/queryCarTypeList",
                RequestInternetBody.METHOD.GET
            )

        /**
         * FOR EAMP 添加删除App
         * @param id App的ID
         * @param add 是否添加，false 表示从列表中删除
         */
        fun addOrDeleteApp(
            id: String,
            add: Boolean
        ): RequestInternetBody {
            // A single "id" entry; the same map and path /app/v1/favorites serve both actions, and
            // only the HTTP method changes with the add flag.
            val map: MutableMap<String, Any> = LinkedTreeMap()
            map.put("id", id)
            // Uses the seven-argument constructor: the map sits in the fourth position with null,
            // false and true around it, the same arrangement updateApps uses, rather than in the
            // third position used by most builders here.
            return RequestInternetBody(
                "/app/v1/favorites",
                if (add) RequestInternetBody.METHOD.POST else RequestInternetBody.METHOD.DELETE,
                null,
                map,
                null,
                false,
                true
            )
        }

        /**
         * The caller's map is passed through unchanged; getTaskRun, getHisTaskRun and
         * getMyLaunchRun differ only in the path they POST to.
         */
        fun getTaskRun(map: Map<String, String>): RequestInternetBody {
            return RequestInternetBody(
                "/wf/v1/eampBus/tasks",
                RequestInternetBody.METHOD.POST,
                map
            )
        }

        /**
         * Same shape as getTaskRun, posting the caller's map to the hisTasks path.
         */
        fun getHisTaskRun(map: Map<String, String>): RequestInternetBody {
            return RequestInternetBody(
                "/wf/v1/eampBus/hisTasks",
                RequestInternetBody.METHOD.POST,
                map
            )
        }

        /**
         * Same shape as getTaskRun, posting the caller's map to the myLaunch path.
         */
        fun getMyLaunchRun(map: Map<String, String>): RequestInternetBody {
            return RequestInternetBody(
                "/wf/v1/eampBus/myLaunch",
                RequestInternetBody.METHOD.POST,
                map
            )
        }

        // 工作新闻
        fun getWorkBusinessNews(
            pageIndex: Int,
            pageSize: Int
        ): RequestInternetBody {
            // Both paging numbers are turned into strings before going into the map, e.g.
            // pageIndex 2 and pageSize 10 become "2" and "10".
            val map = mapOf<String, Any>(
                "pageIndex" to pageIndex.toString(),
                "pageSize" to pageSize.toString()
            )
            // The constant segment "news" is concatenated into the path, giving
            // "/app/v1/news/type/news/list"; getNoticeNewsTypeDetailList builds the same path with
            // "notice" instead.
            return RequestInternetBody(
                "/app/v1/news/type/" + "news" + "/list",
                RequestInternetBody.METHOD.GET,
                map
            )

        }

        // 公告新闻
        fun getNoticeNewsTypeDetailList(
            pageIndex: Int,
            pageSize: Int
        ): RequestInternetBody {
            val map = mapOf<String, Any>(
                "pageIndex" to pageIndex.toString(),
                "pageSize" to pageSize.toString()
            )
            return RequestInternetBody(
                "/app/v1/news/type/" + "notice" + "/list",
                RequestInternetBody.METHOD.GET,
                map
            )

        }

        // 获取用户人脸
        fun getPicHead(
            personId: String,
            configFlag: String
        ): RequestInternetBody {
            // Takes personId before configFlag, the reverse of the doorControl builders' parameter
            // order, so positional callers must keep that order.
            val map = mapOf<String, Any>(
                "personId" to personId,
                "configFlag" to configFlag
            )
            return RequestInternetBody(
                "/zhhq/v1/doorcontrol/getPersonFacePicStream",
                RequestInternetBody.METHOD.GET,
                map
            )

        }

        //周状态
        fun getSchedulesWeek(
            startTime: Long,
            endTime: Long
        ) =
            RequestInternetBody(
                "/app/v1/schedules/daystatus",
                RequestInternetBody.METHOD.GET,
                mapOf(
                    "startTime" to startTime.toString(),
                    "endTime" to (endTime - 1000).toString(),
                    "userId" to DE.userId!!
                )
            )

        //天状态
        fun getSchedulesDay(day: String) =
            RequestInternetBody(
                "/app/v1/schedules/day/$day",
                RequestInternetBody.METHOD.GET,
                hashMapOf(
                    "day" to day,
                    "userId" to DE.userId!!
                )
            )

        //基础数据表
        fun getUdpV1Dictionaries(code: Array<String>): RequestInternetBody {
            // The whole code array is also serialized by Gson into one JSON array string under
            // "code", e.g. ["a","b"] becomes the text ["a","b"] with quotes.
            val map = mapOf<String, Any>(
                "code" to Gson().toJson(code)
            )
            // The same codes are written into the path as repeated query parameters, e.g.
            // ["a","b"] gives "/udp/v1/dictionaries?code=a&code=b".
            val sb = StringBuilder().append("/udp/v1/dictionaries?")
            for (i in 0 until code.size) {
                // An "&" goes before every element except the first; an empty array leaves the
                // path ending in a bare "?" and the JSON value "[]".
                if (i != 0) sb.append("&")
                sb.append("code=${code[i]}")
            }
            return RequestInternetBody(
                sb.toString(),
                RequestInternetBody.METHOD.GET,
                map
            )
        }

        //新增日程
        fun addAppSchedules(
            content: String,
            startTime: Long,
            remind: String,
            repeatMode: String
        ) =
            RequestInternetBody(
                "/app/v1/schedules",
                RequestInternetBody.METHOD.POST,
                mapOf(
                    "content" to content,
                    "startTime" to startTime.toString(),
                    "remind" to remind,
                    "repeatMode" to repeatMode
                )
            )

        //删除一次性日程
        fun deleteSchedules(id: String): RequestInternetBody {
            // The schedule ID is carried only in the path; no map or body is given.
            return RequestInternetBody(
                "/app/v1/schedules/$id",
                RequestInternetBody.METHOD.DELETE
            )
        }

        //关闭重复日程
        fun cancelSchedules(
            id: String,
            cancelTime: Long
        ): RequestInternetBody {
            // cancelTime is appended to the path as query text in its Long form, e.g. id "7" and
            // 1000 give "/app/v1/schedules/7?cancelTime=1000".
            return RequestInternetBody(
                "/app/v1/schedules/$id?cancelTime=$cancelTime",
                RequestInternetBody.METHOD.POST
            )
        }

        /**
         * FOR EAMP 保存应用排序
         * @param list 已排过序的应用ID
         */
        fun favoritesOrder(list: List<String?>): RequestInternetBody {
            // The list is attached through bodyList after construction and is not reordered or
            // filtered, so callers must pass IDs already in the wanted order; null entries stay in
            // it.
            return RequestInternetBody(
                "/app/v1/favorites/order",
                RequestInternetBody.METHOD.PUT
            ).apply { bodyList = list }
        }

        /**
         * FOR EAMP 我的应用列表
         */
        fun getMyfavoritesOrder(): RequestInternetBody {
            // isInternetIcon is the String "true" here, whereas the product and feedback builders
            // put the Boolean true under the same key.
            val map = mapOf<String, Any>(
                "type" to "app",
                "isInternetIcon" to "true"
            )
            return RequestInternetBody(
                "/app/v1/favorites",
                RequestInternetBody.METHOD.GET,
                map
            )
        }

        fun updateApps(
            addIds: List<String>,
            removeIds: List<String>
        ): RequestInternetBody {
            // Both ID lists go in as list values under "aIds" and "rIds" without being serialized
            // here, using the same seven-argument form as addOrDeleteApp.
            return RequestInternetBody(
                "/app/v1/favorites",
                RequestInternetBody.METHOD.PUT,
                null,
                mapOf<String, Any>(
                    "aIds" to addIds,
                    "rIds" to removeIds
                ),
                null,
                false,
                true
            )
        }

        //产品信息查询
        fun getLogisticsProducts(
            pageIndex: Int,
            createUserId: String?,
            status: String?,
            xzqh: String?,
            validDate: Long?,
            type: String?,
            name: String?
        ): RequestInternetBody {
            // pageIndex is stringified while isInternetIcon stays a Boolean, so the map mixes
            // value types.
            val map = mutableMapOf<String, Any>(
                "pageIndex" to pageIndex.toString(),
                "isInternetIcon" to true
            )
            if (createUserId != null) {
                map.put("createUserId", createUserId)
            }

            // The page size is fixed at "20"; this overload offers no parameter to change it.
            map.put("pageSize", "20")

            if (status != null) {
                map.put("status", status)
            }
            if (xzqh != null) {
                map.put("xzqh", xzqh)
            }
            // validDate is stored as a Long here, unlike addProducts, which turns its validDate
            // into a string.
            if (validDate != null) {
                map.put("validDate", validDate)
            }
            if (type != null) {
                map.put("type", type)
            }
            if (name != null) {
                map.put("name", name)
            }
            return RequestInternetBody(
                "/zhhq/v1/produces",
                RequestInternetBody.METHOD.GET,
                map
            )
        }

        /**
         * FOR
         * 上传界面的购物车查询
         */
        fun getLogisticsProducts(pageIndex: Int): RequestInternetBody {
            // This one-argument overload uses a different path, "/approved/drawing", and the same
            // fixed page size of "20", with no filters.
            val map = mapOf<String, Any>(
                "pageIndex" to pageIndex.toString(),
                "isInternetIcon" to true,
                "pageSize" to "20"
            )

            return RequestInternetBody(
                "/zhhq/v1/produces/approved/drawing",
                RequestInternetBody.METHOD.GET,
                map
            )
        }

        //产品详情
        fun getProductDetail(id: String): RequestInternetBody {
            // The product ID goes only into the path; the map carries just the isInternetIcon
            // flag.
            val map = mapOf<String, Any>(
                "isInternetIcon" to true
            )
            return RequestInternetBody(
                "/zhhq/v1/produces/$id",
                RequestInternetBody.METHOD.GET,
                map
            )
        }

        //获基础数据列表
        fun getDictdata(code: Array<String>): RequestInternetBody {
            // Same two-way encoding as getUdpV1Dictionaries: a JSON array under "code" plus
            // repeated code= parameters, e.g. ["x"] gives "/zhhq/v1/dicts/dictdata?code=x".
            val map = mapOf<String, Any>(
                "code" to Gson().toJson(code)
            )
            val sb = StringBuilder().append("/zhhq/v1/dicts/dictdata?")
            for (i in 0 until code.size) {
                if (i != 0) sb.append("&")
                sb.append("code=${code[i]}")
            }
            return RequestInternetBody(
                sb.toString(),
                RequestInternetBody.METHOD.GET,
                map
            )
        }

        //获取行政编号结构
        fun getProductsLocation(code: String?): RequestInternetBody {
            // Starts empty, so a null code sends a request with no parameters at all.
            val map = mutableMapOf<String, Any>(

            )
            if (code != null) {
                map.put("code", code)
            }
            return RequestInternetBody(
                "/jgswgz/v1/administrativedivisions/subordinate",
                RequestInternetBody.METHOD.GET,
                map
            )
        }

        //新增
        fun addProducts(
            company: String,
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
            attachmentList: ArrayList<ProductUploadImageBean>,
            mCurrentBeanId: String?
        ): RequestInternetBody {
            // The county argument is sent under the key "xzqh". The price is scaled by 100: if
            // StrUtils.formatDouble yields 12.5, the product 1250.0 is handed to
            // StrUtils.formatLong.
            val map = mutableMapOf<String, Any>(
                "company" to company,
                "name" to name,
                "xzqh" to county,
                "type" to type,
                "unit" to unit,
                "price" to StrUtils.formatLong(StrUtils.formatDouble(price) * 100)
            )
            // supply and url are optional and are added only when non-null; every other field is
            // always present.
            if (supply != null) {
                map.put("supply", supply)
            }
            // validDate is stored as its decimal string, e.g. 1000L becomes "1000".
            map.put("validDate", validDate.toString())
            map.put("liaison", liaison)
            map.put("liaisonTel", liaisonTel)
            if (url != null) {
                map.put("url", url)
            }
            map.put("productDescribe", productDescribe)
            // The attachment list is stored as the list object itself, not serialized here.
            map.put("attachmentList", attachmentList)
            // Throws NullPointerException before any request is built if DE.userId is null.
            map.put("createUserId", DE.userId!!)
            // A null mCurrentBeanId selects creation by POST to /zhhq/v1/produces; a non-null one
            // selects an update by PUT to that product's own path.
            return if (mCurrentBeanId == null) {
                RequestInternetBody(
                    "/zhhq/v1/produces",
                    RequestInternetBody.METHOD.POST,
                    map
                )
            } else {
                // For an update the ID is sent twice, in the path and as the "id" entry of the
                // map.
                map.put("id", mCurrentBeanId)
                RequestInternetBody(
                    "/zhhq/v1/produces/$mCurrentBeanId",
                    RequestInternetBody.METHOD.PUT,
                    map
                )
            }
        }

        /**
         * 上传文件
         */
        fun uploadFile(
            files: ArrayList<String>,
            location: String = "zhhq"
        ): RequestInternetBody {
            // The location is appended after "/bucket/", so calling with no location gives
            // "/app/v1/uploads/bucket/zhhq"; the file paths are attached through fileList.
            return RequestInternetBody(
                "/app/v1/uploads/bucket/" + location,
                RequestInternetBody.METHOD.POST
            ).apply { fileList = files }
        }

        /**
         * FOR EAMP
         * 上传文件
         */
        fun uploadFiles(files: ArrayList<String>
        ): RequestInternetBody {
            // Same as uploadFile but with a fixed path and no location segment.
            return RequestInternetBody(
                "/app/v1/uploads/files",
                RequestInternetBody.METHOD.POST
            ).apply { fileList = files }
        }

        /**
         * FOR 物流网
         * 上传反馈文件
         */
        fun uploadFeedBackFile(files: ArrayList<String>): RequestInternetBody {
            // Posts to "/uploadsFiles", a path without the "/app/v1" prefix used by the other
            // upload builders.
            return RequestInternetBody(
                "/uploadsFiles",
                RequestInternetBody.METHOD.POST
            ).apply { fileList = files }
        }

        //批量出库
        fun productsOut(ids: List<String>): RequestInternetBody {
            // Joins the IDs into query text by hand, e.g. ["a","b","c"] gives "id=a&id=b&id=c".
            val sb = StringBuilder()
            var index = 0
            ids.forEach {
                sb.append("id=$it")
                // The index counter leaves the "&" off after the last ID; an empty list leaves the
                // path ending in a bare "?".
                if (index != ids.size - 1) sb.append("&")
                index += 1
            }
            return RequestInternetBody(
                "/zhhq/v1/produces/out?${sb.toString()}",
                RequestInternetBody.METHOD.PUT
            )
        }

        /**
         * FOR 物流网
         * 反馈
         */
        fun postFeedBack(
            content: String,//反馈内容
            feedbackType: String,//反馈类型
            feedbackSys: String,//评价系统
            title: String,
            bean: FeedBackBean
        ): RequestInternetBody {
            // The four fields are written onto the caller's own bean, so the caller sees these
            // values on its object afterwards.
            bean.content = content
            bean.feedbackType = feedbackType
            bean.feedbackSys = feedbackSys
            bean.title = title
            // The filled bean itself becomes bodyObject, so any other fields the caller already
            // set on it go along as well.
            return RequestInternetBody("/app/v1/feedback", RequestInternetBody.METHOD.POST)
                .apply { bodyObject = bean }
        }

        /**
         * FOR 物流网
         * 反馈查询
         */

        fun getFeedBack(pageIndex: Int, pageSize: Int): RequestInternetBody {
            // The filter is fixed to createStatus "0"; callers cannot change it.
            val map = mapOf<String, Any>(
                "createStatus" to "0"
            )
            // The cond map is nested as a map value, not turned into a JSON string as
            // getVisitorList does, and the paging numbers stay Int.
            return RequestInternetBody(
                "/app/v1/feedback",
                RequestInternetBody.METHOD.GET,
                mapOf(
                    "cond" to map,
                    "pageIndex" to pageIndex,
                    "pageSize" to pageSize,
                    "isInternetIcon" to true
                )
            )
        }

        /**
         * FOR 物流网
         * 反馈查询
         */

        fun getFeedBackResource(feedbackId: String): RequestInternetBody {
            // The feedback ID is placed in the path; the map carries only the isInternetIcon flag.
            return RequestInternetBody(
                "/app/v1/feedback/$feedbackId",
                RequestInternetBody.METHOD.GET,
                mapOf<String, Any>(
                    "isInternetIcon" to true
                )
            )
        }

        /**
         * FOR 物流网
         * 产品审核
         */
        fun productsReject(
            id: String,
            auditOpinion: String?,
            status: Int
        ): RequestInternetBody {
            // status stays an Int, and the auditor is always taken from DE.userId, which throws if
            // it is null.
            val map = mutableMapOf<String, Any>(
                "produceId" to id,
                "auditorUserId" to DE.userId!!,
                "status" to status
            )
            // A null auditOpinion is left out of the map, so only produceId, auditorUserId and
            // status are sent.
            if (auditOpinion != null) {
                map.put("auditOpinion", auditOpinion)
            }
            return RequestInternetBody(
                "/zhhq/v1/produces/reject",
                RequestInternetBody.METHOD.PUT,
                map
            )
        }

        /**
         * 访客列表信息查询
         */
        fun getVisitorList(
            pageIndex: Int,
            status: Int?,
            isHistoryType: Int?
        ): RequestInternetBody {
            // The outer map holds only strings, so the filters are gathered separately in condMap
            // and later folded into one JSON string.
            val map = mutableMapOf<String, String>()
            val condMap = mutableMapOf<String, Any>()
            if (status != null) {
                condMap.put("status", status)
            }
            if (isHistoryType != null) {
                condMap.put("isHistoryType", isHistoryType)
            }
            // cond is added only when a filter was given, e.g. status 1 with isHistoryType null
            // gives cond = {"status":1}; with both null the key is absent.
            if (condMap.isNotEmpty()) {
                map.put("cond", Gson().toJson(condMap))
            }
            // Paging is sent as "pageNo" rather than "pageIndex", with the page size fixed at
            // "20".
            map.put("pageNo", pageIndex.toString())
            map.put("pageSize", "20")
            // The map goes in through the named defaultMap argument instead of the third
            // positional argument used by most builders here.
            return RequestInternetBody(
                "/zhhq/v1/visit",
                RequestInternetBody.METHOD.GET,
                defaultMap = map
            )
        }

        /**
         * The visit ID is carried only in the path; no parameters are attached.
         */
        fun getVisitorDetail(visitId: String) =
            RequestInternetBody(
                "/zhhq/v1/visit/$visitId",
                RequestInternetBody.METHOD.GET
            )

        /**
         * Builds the request first and attaches its parameters afterwards through queryMap rather
         * than through the constructor.
         */
        fun visitPass(
            visitId: String,
            reason: String,
            status: Int
        ): RequestInternetBody {
            val build = RequestInternetBody(
                "/zhhq/v1/visit/$visitId",
                RequestInternetBody.METHOD.POST
            )
            // The auditor comes from DE.userId, which throws if it is null, and auditorType is
            // always "app"; the reason argument is sent under the key "remark".
            val map = mapOf<String, Any>(
                "auditorId" to DE.userId!!,
                "status" to status,
                "remark" to reason,
                "auditorType" to "app"
            )
            // toMutableMap copies the read-only map into a new mutable one, because queryMap is
            // given a MutableMap.
            build.queryMap = map.toMutableMap()
            return build
        }

        /**
         * A null orgIds becomes an empty segment, so the path ends with "getUnitOrYard/".
         */
        fun getYard(orgIds: String?): RequestInternetBody {
            val body = RequestInternetBody(
                "/zhhq/v1/visit/getUnitOrYard/${orgIds ?: ""}",
                RequestInternetBody.METHOD.GET
            )
            return body
        }

        /**
         * The whole appointment bean is attached as bodyObject after construction.
         */
        fun newVisitor(bean: VisitorAppointmentBean) =
            RequestInternetBody(
                "/zhhq/v1/visit",
                RequestInternetBody.METHOD.POST
            ).apply { bodyObject = bean }

        /**
         * FOR 项目管理 获取所有项目
         * @param type 项目类型
         * @param name 项目名称
         */
        fun getAllProgram(
            type: Int,
            pageIndex: Int,
            pageSize: Int,
            name: String?
        ): RequestInternetBody {
            // Values keep their Int types rather than being stringified, and pageIndex is sent
            // under the key "pageNo".
            val map = mutableMapOf<String, Any>(
                "type" to type,
                "pageNo" to pageIndex,
                "pageSize" to pageSize
            )
            // A null name leaves the key out, so the query has type, pageNo and pageSize only.
            if (name != null) {
                map.put("name", name)
            }
            return RequestInternetBody(
                "/zhhq/v1/program/audit",
                RequestInternetBody.METHOD.GET,
                defaultMap = map
            )
        }

        /**
         * Like visitPass, the parameters travel through queryMap set after construction; userId
         * comes from DE.userId, which throws if it is null.
         */
        fun optionStatus(
            id: String,
            status: Int,
            remark: String?
        ): RequestInternetBody {
            val map = mutableMapOf<String, Any>(
                "status" to status,
                "type" to "app",
                "userId" to DE.userId!!
            )
            // remark is optional and is added only when non-null.
            if (remark != null) {
                map.put("remark", remark)
            }
            val build = RequestInternetBody(
                "/zhhq/v1/program/$id",
                RequestInternetBody.METHOD.POST
            )
            // The map is copied with toMutableMap before being assigned to queryMap.
            build.queryMap = map.toMutableMap()
            return build
        }

        /**
         * status is written into the path as query text rather than put into a map, e.g. id "9"
         * and status 2 give "zhhq/v1/program/stop/9?status=2".
         */
        fun optionStopUserStatus(
            id: String,
            status: Int
        ) = RequestInternetBody(
            "zhhq/v1/program/stop/$id?status=$status",
            RequestInternetBody.METHOD.POST
        )

        /**
         * A single Boolean entry, cascade = true, kept in a Gson LinkedTreeMap.
         */
        fun getContacts(): RequestInternetBody {
            val map: MutableMap<String, Any> = LinkedTreeMap()
            map.put("cascade", true)
            return RequestInternetBody(
                "/cp/v2/contacts",
                RequestInternetBody.METHOD.GET,
                map
            )
        }

        /**
         * A plain GET with no map and no parameters.
         */
        fun getNews(): RequestInternetBody {
            return RequestInternetBody(
                "/news/v3",
                RequestInternetBody.METHOD.GET
            )
        }

        /**
         * 获取个人信息
         */
        fun getContactsMySelf(): RequestInternetBody {
            // A single Boolean entry, isFullPath = true.
            val map: MutableMap<String, Any> = LinkedTreeMap()
            map.put("isFullPath", true)
            // The current user's ID is interpolated into the path, so the request targets that
            // user's own contact record.
            return RequestInternetBody(
                "/cp/v2/contacts/${DE.userId}",
                RequestInternetBody.METHOD.GET,
                map
            )
        }
    }
}
