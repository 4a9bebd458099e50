/*
 * Runs a caller's block off the main thread and hands its single result, any error and completion
 * back on the Android main thread. Both methods build the same one-shot source that emits the
 * block's return value and then completes. They differ only in the scheduler: a fresh thread per
 * call, or the shared IO pool. The Disposable from onSubscribe is not kept.
 */
package com.selreto.common.utils

import com.blankj.utilcode.util.LogUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 线程切换
 */
public class RxThreadUtils {
    // 切换子线程
    public fun <T> toNewThread(
        subscribeListener: (() -> T),
        nextListener: ((T) -> Unit)? = null,
        errorListener: ((Throwable) -> Unit)? = null,
        completeListener: () -> Unit
    ) {
        // If the block throws, Observable.create routes the exception to onError, so onNext and
        // onComplete are skipped.
        var subscribe = ObservableOnSubscribe<T> {
            it.onNext(subscribeListener.invoke())
            it.onComplete()
        }
        val observer = object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: T) {
                nextListener?.invoke(t)
            }

            // The error is logged even when no errorListener is given, and completeListener is not
            // called on this path.
            override fun onError(e: Throwable) {
                LogUtils.e(e)
                errorListener?.invoke(e)
            }

            override fun onComplete() {
                completeListener.invoke()
            }
        }
        // subscribeOn makes the block run on a new thread, and observeOn moves every callback to
        // the main thread.
        Observable.create(subscribe)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    // 切换到IO线程
    public fun <T> toIOThread(
        subscribeListener: (() -> T),
        nextListener: ((T) -> Unit)? = null,
        errorListener: ((Throwable) -> Unit)? = null,
        completeListener: () -> Unit
    ) {
        // This is the same source as in toNewThread.
        var subscribe = ObservableOnSubscribe<T> {
            it.onNext(subscribeListener.invoke())
            it.onComplete()
        }
        val observer = object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: T) {
                nextListener?.invoke(t)
            }

            override fun onError(e: Throwable) {
                LogUtils.e(e)
                errorListener?.invoke(e)
            }

            override fun onComplete() {
                completeListener.invoke()
            }
        }
        // Schedulers.io reuses pooled threads, whereas toNewThread starts a separate thread for
        // each call.
        Observable.create(subscribe)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
