/*
 * Runs lambdas on a fixed thread pool, on the main thread through one shared main-looper Handler,
 * or on any given Looper. The pool size is computed once, when the object first loads.
 */
package com.meltano.core.kit

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import timber.log.Timber

object AsyncTaskScheduler {

    private val coreNum = Runtime.getRuntime().availableProcessors()
    /**
     * Leaves two cores free when more than two exist: 8 cores give 6 threads, while 2 cores give
     * 2.
     */
    private val poolSize = if (coreNum > 2) coreNum - 2 else coreNum
    private val executorService: ExecutorService = Executors.newFixedThreadPool(poolSize)
    private val mainHandler = Handler(Looper.getMainLooper())

    fun execute(looper: Looper, task: () -> Unit) {
        Handler(looper).post(task)
    }

    fun execute(task: () -> Unit) {
        // 任务在拼接日志内容时提交给线程池执行
        Timber.d(
            """execute:
            ------------ AsyncTaskScheduler ------------
             coreNum    $coreNum
             poolSize   $poolSize
             ${executorService.execute(task)}
            ------------ AsyncTaskScheduler ------------
        """.trimIndent()
        )
    }

    fun postToMain(task: () -> Unit) {
        // On the main thread the task runs inline instead of being posted, so it finishes before
        // this call returns.
        if (isMainThread()) {
            task()
        } else
            mainHandler.post(task)
    }

    fun postDelayedToMain(delay: Long, task: () -> Unit) {
        mainHandler.postDelayed(task, delay)
    }

    fun isMainThread(): Boolean {
        return Looper.getMainLooper().thread == Thread.currentThread()
    }

}
