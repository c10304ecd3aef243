/*
 * Plain holder for one theme, whose only field is a nullable location address.
 */
package com.velvavo.eamp.base.util

class Theme {
    var locationAddress: String? = null
}
