/*
 * Returns a new IoMainScheduler on every call, so streams never share an instance.
 */
package com.selreto.baselib.rx

import com.selreto.baselib.rx.scheduler.IoMainScheduler

/**
 * 线程调度工具
 */
object SchedulerUtils {

    /**
     * 子线程(io)执行，主线程回调；用于 compose()
     */
    fun <T> ioToMain(): IoMainScheduler<T> {
        return IoMainScheduler()
    }
}
