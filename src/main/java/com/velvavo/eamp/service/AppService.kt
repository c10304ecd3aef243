/*
 * Builds the home news page request, sending page index, page size and type as a three-entry map
 * in the constructor's third argument.
 */
package com.velvavo.eamp.service

import core.eamp.cc.net.http.RequestInternetBody

object AppService {

    // 获取首页新闻列表
    fun getHomeNewsList(pageIndex: Int, pageSize: Int, type: Int): RequestInternetBody {
        val params = mutableMapOf<String, Any>()
        // pageIndex is sent under the key page and pageSize under rows.
        params["page"] = pageIndex
        params["rows"] = pageSize
        params["type"] = type
        return RequestInternetBody("/news/v2/page", RequestInternetBody.METHOD.GET, params)
    }

}
