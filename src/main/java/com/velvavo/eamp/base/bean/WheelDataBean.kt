/*
 * Pairs wheel items with their display strings and the selected position.
 */
package com.velvavo.eamp.base.bean

import java.util.ArrayList

/**
 * @title WheelDataBean
 */
class WheelDataBean<T> {

    var dataBean: ArrayList<T>? = null

    var showDataBean: ArrayList<String>? = null

    var wheelViewPosition: Int = 0

}
