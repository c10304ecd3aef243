/*
 * Gives Gson the element type for parsing an organization list.
 */
package com.velvavo.eamp.viewmodel

import com.velvavo.eamp.bean.OrganizationBean
import com.google.gson.reflect.TypeToken

class OrganizationListType internal constructor() : TypeToken<ArrayList<OrganizationBean>>() {
}
