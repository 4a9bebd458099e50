/*
 * Builds the retry control stream for an RxJava error stream: each incoming error is paired with
 * an attempt number, and the pair decides the outcome. Connection, socket-timeout, timeout and
 * HTTP errors within the limit schedule a timer, while other errors, or errors past the limit, are
 * emitted as errors that end the stream.
 */
package com.selreto.baselib.http.function

import com.blankj.utilcode.util.LogUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import retrofit2.HttpException

/**
 * @description 重连接处理
 */
class RetryWithDelay : Function<Observable<out Throwable>, Observable<*>> {
    companion object {
        private const val TAG = "RetryWithDelay"
    }

    /**
     * 最大重试次数
     */
    private var maxRetryCount = 3
    /**
     * 每次延迟的时间
     */
    private var retryDelayMillis = 3000L

    constructor()

    constructor(retryDelayMillis: Long) {
        this.retryDelayMillis = retryDelayMillis
    }

    constructor(maxRetryCount: Int, retryDelayMillis: Long) {
        this.maxRetryCount = maxRetryCount
        this.retryDelayMillis = retryDelayMillis
    }

    override fun apply(t: Observable<out Throwable>): Observable<*> {
        // The range starts at 1 and holds maxRetryCount + 1 values. With the default 3, attempts 1
        // to 3 may retry, and a fourth error takes index 4 and fails.
        return t.zipWith(Observable.range(1, maxRetryCount + 1), { throwable: Throwable, index: Int -> Wrapper(index, throwable) })
                .flatMap { wrapper -> //超过最大重连次数时失败，否则重连
                    val throwable = wrapper?.throwable
                    val tmpObservable:Observable<Long>? = when {
                        (throwable is ConnectException || throwable is SocketTimeoutException || throwable is TimeoutException || throwable is HttpException) && wrapper.index < maxRetryCount + 1 -> {
                            // The delay grows linearly with the attempt number. With the default
                            // 3000 ms, the waits are 3000, 6000 and 9000 ms.
                            Observable.timer((retryDelayMillis * wrapper.index), TimeUnit.MILLISECONDS)
                        }
                        throwable != null -> {
                            Observable.error(throwable)
                        }
                        else -> {
                            null
                        }
                    }
                    LogUtils.eTag(TAG,"重连次数=【${wrapper?.index}】",tmpObservable)
                    tmpObservable ?: Observable.error(NullPointerException("Observable is null"))
                }.also {
                    // This logs the assembled Observable once per apply call, not once per error.
                    LogUtils.eTag(TAG,it)
                }
    }

    //包装一个改变原始的 Observable 流的数据结构的类，
    //这里增加一个当前重试次数，用于超过重连次数时通知线程停止重连。
    private inner class Wrapper(val index: Int, val throwable: Throwable)
}
