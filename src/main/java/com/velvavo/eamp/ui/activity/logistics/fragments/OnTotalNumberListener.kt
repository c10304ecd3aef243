/*
 * A callback through which a list fragment reports its total item count.
 */
package com.velvavo.eamp.ui.activity.logistics.fragments

interface OnTotalNumberListener {
    fun getTotal(total:Int)
}
