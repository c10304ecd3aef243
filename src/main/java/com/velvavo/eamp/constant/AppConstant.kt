package com.velvavo.eamp.constant

import core.eamp.cc.base.constant.Constant

/**
 * App-wide constants: preference keys and broadcast actions.
 */
object AppConstant {

    /**
     * PrefUtil key of the fingerprint unlock switch (written by AccountSecurityActivity, read at
     * launch).
     */
    const val SP_FINGER_PRINT = "SP_FINGER_PRINT"

    /**
     * Action of the new-message broadcast; the same action the local service sends and MainActivity
     * compares against.
     */
    @JvmField
    val BROADCAST_NEW_MSG_COME: String = Constant.BROADCAST_NEW_MSG_COME
}
