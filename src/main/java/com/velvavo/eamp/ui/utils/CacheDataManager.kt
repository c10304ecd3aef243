/*
 * Process-wide cache of two dictionary lists, logistics units and product types. Each is kept both
 * as an ordered list and as a value-to-name map, so screens can fetch the full list or turn a
 * stored value into its display name.
 */
package com.velvavo.eamp.ui.utils

import com.velvavo.eamp.bean.DictDataBean

class CacheDataManager private constructor() {
    private val logisticsProductUnit = ArrayList<DictDataBean>()
    private val logisticsUnitMap = LinkedHashMap<String, String>()

    private val logisticsProductType = ArrayList<DictDataBean>()
    private val logisticsTypeMap = LinkedHashMap<String, String>()

    companion object {
        private var instance: CacheDataManager? = null

        // Double-checked creation under a class lock, so the instance is created once and then
        // reused.
        fun getInstance(): CacheDataManager {
            if (instance == null) {
                synchronized(CacheDataManager::class.java) {
                    if (instance == null) {
                        instance = CacheDataManager()
                    }
                }
            }
            return instance ?: CacheDataManager()
        }
    }

    /**
     * Returns a shallow copy: callers can change the list without touching the cache, but the
     * DictDataBean objects are shared.
     */
    fun getLogisticsUnitList(): ArrayList<DictDataBean> {
        return logisticsProductUnit.clone() as ArrayList<DictDataBean>
    }

    fun getLogisticsTypeList(): ArrayList<DictDataBean> {
        return logisticsProductType.clone() as ArrayList<DictDataBean>
    }

    fun setLogisticsUnitList(list: ArrayList<DictDataBean>) {
        logisticsProductUnit.clear()
        logisticsProductUnit.addAll(list)

        // If two beans share a value, the name of the later one wins.
        for (bean in list) {
            logisticsUnitMap[bean.value] = "${bean.name}"
        }
    }

    fun setLogisticsTypeList(list: ArrayList<DictDataBean>) {
        logisticsProductType.clear()
        logisticsProductType.addAll(list)

        for (bean in list) {
            logisticsTypeMap[bean.value] = "${bean.name}"
        }
    }

    /**
     * Returns the display name for a unit value, or an empty string when the value is not in the
     * map.
     */
    fun containsUnit(unit: String): String {
        return logisticsUnitMap[unit] ?: ""
    }

    fun containsType(type: String): String {
        return logisticsTypeMap[type] ?: ""
    }
}
