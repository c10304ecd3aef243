/*
 * Carries a result code and a delay, plus an optional Serializable payload.
 */
package com.velvavo.eamp.base.activity

import java.io.Serializable

class FinishData(val code: Int, val delay: Long) {

    var data: Serializable? = null
}
