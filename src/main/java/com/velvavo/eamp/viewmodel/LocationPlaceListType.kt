/*
 * Gives Gson the element type for parsing a location place list.
 */
package com.velvavo.eamp.viewmodel

import com.velvavo.eamp.bean.LocationPlaceBean
import com.google.gson.reflect.TypeToken

class LocationPlaceListType internal constructor() : TypeToken<ArrayList<LocationPlaceBean>>() {}
