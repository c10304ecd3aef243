/*
 * A Timber tree that accepts every log call and discards it.
 */
package com.meltano.core.crash

import timber.log.Timber

object CrashReportingTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // 日志不做任何处理
    }
}
