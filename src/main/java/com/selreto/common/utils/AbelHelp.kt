/*
 * Runs a one-second countdown. It first cancels any earlier run passed in as disposed, ticks on
 * the IO scheduler and delivers the remaining time and completion on the Android main thread. The
 * Disposable handed to subscribeListener is the handle a caller can pass back later to stop this
 * run.
 */
package com.selreto.common.utils

import com.blankj.utilcode.util.LogUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 基于 RxJava 的倒计时工具
 */
public class AbelHelp {
    /**
     * 倒计时 [overTime] 以毫秒结束
     */
    public fun startCountDownTimer(
        disposed: Disposable?,
        startTime: Long,
        overTime: Long,
        subscribeListener: ((disposed: Disposable) -> Unit),
        nextListener: ((countMillis: Long) -> Unit),
        completeListener: () -> Unit
    ) {
        if (disposed != null) {
            if (!disposed.isDisposed) {
                disposed.dispose()
            }
        }
        // Integer division drops sub-second parts: startTime 3000 and overTime 10000 give start 3
        // and end 10, while 2500 would give 2.
        val start: Long = startTime / TIME_SECOND
        val end: Long = overTime / TIME_SECOND
        // The method completes at once without subscribing, so subscribeListener is not called.
        if (end < start) {
            completeListener.invoke()
            return
        }
        LogUtils.e("start=$start", "count=$end", "次数=${end - start}")
        // Emits end - start ticks, the first immediately, mapped to end minus the tick index: with
        // 3 and 10 the values are 10 down to 4, passed on as 10000 to 4000 ms.
        Observable.intervalRange(0, end - start, 0, 1, TimeUnit.SECONDS)
            .map { end - it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    subscribeListener.invoke(d)
                }

                override fun onNext(seconds: Long) {
                    nextListener.invoke(seconds * TIME_SECOND)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                    LogUtils.e("倒计时结束")
                    completeListener.invoke()
                }
            })
    }

    public companion object {
        public const val TIME_SECOND: Long = 1000L
    }
}
