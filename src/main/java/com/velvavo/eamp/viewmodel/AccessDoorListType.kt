/*
 * Gives Gson the full generic type for a nullable list of door entries.
 */
package com.velvavo.eamp.viewmodel

import com.velvavo.eamp.bean.QueryAcsDoorListBean
import com.google.gson.reflect.TypeToken

class AccessDoorListType internal constructor() :
    TypeToken<ArrayList<QueryAcsDoorListBean.ContentsBean?>?>() {
}
