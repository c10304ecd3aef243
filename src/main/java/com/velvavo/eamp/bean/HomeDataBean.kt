/*
 * Wraps one home screen entry as a TYPE tag plus an untyped data payload and a count; readers must
 * cast data according to type.
 */
package com.velvavo.eamp.bean

import com.cc.mobile.teach.R

/**
 * @Description: Home数据集合
 */
class HomeDataBean {

    var type: TYPE? = null
    var data: Any? = null
    var totalNumber = 0

    /**
     * Each constant carries a numeric code plus an optional icon, title, subtitle and logo; -1 and
     * empty strings are the defaults for entries that supply none.
     */
    enum class TYPE(
        var mType: Int,
        var mImgResId: Int = -1,
        var mTitle: String = "",
        var mSubTitle: String = "",
        var mLogoRes: Int = -1,
    ) {
        PERSON(0),              //个人
        APP(1),                 //应用

        WORK(
            2,
            R.drawable.icon_db_work,
            "待办事项",
            "待办",
            R.drawable.ic_home_wait_work_logo
        ),               //代办事项
        BUSINESS(
            3,
            R.drawable.icon_db_business,
            "业务动态",
            "最新发布",
            R.drawable.ic_home_business_logo
        ),        //业务动态
        NOTICE(
            4,
            R.drawable.icon_db_notice,
            "通知公告",
            "最新发布",
            R.drawable.ic_home_notice_logo
        ),        //通知公告
        BANNER(5),
        UPDATE(6),
        MESSAGE(7),
        /**
         * Supplies an icon and a title but keeps the default empty subtitle and -1 logo.
         */
        DATE(8, R.drawable.icon_db_date, "日程", "", -1)
    }

    constructor(type: TYPE?, data: Any?) {
        this.type = type
        this.data = data
    }

    constructor()
}
