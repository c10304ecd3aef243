package com.velvavo.eamp.ui.views

import com.velvavo.eamp.bean.AgricultureProductsLocationBean

/**
 * One answer of the division request for the origin picker: the divisions in bean, and in type the
 * level they fill (0 provinces, 1 cities, 2 counties).
 */
class LocationBean {
    /**
     * This defaults to 0, the province level, until it is set.
     */
    var type: Int = 0
    var bean: ArrayList<AgricultureProductsLocationBean>? = null
}
