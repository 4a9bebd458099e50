/*
 * Packages a subscribeOn and observeOn pair as one reusable RxJava transformer for Observable,
 * Single, Maybe, Completable and Flowable, so any of them can pass it to compose. Both schedulers
 * are fixed at construction and shared by all five apply overloads, which do the same thing:
 * upstream work is subscribed on the first scheduler and results are delivered on the second.
 * Subclasses only choose the scheduler pair. No per-stream state is kept, so one instance can be
 * composed into many streams.
 */
package com.selreto.baselib.rx.scheduler

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.CompletableTransformer
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeSource
import io.reactivex.rxjava3.core.MaybeTransformer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer
import org.reactivestreams.Publisher

/**
 *
 *
1、subscribeOn：
事件产生的线程。如果在多次指定了被观察者生成事件的线程，则只有第一次指定有效，也就是说多次使用subscribeOn()只有第一次的有效, 其余的会被忽略。

2、observeOn：
事件消费的线程。可以多次指定观察者 接收 / 响应事件的线程
每指定一次，就会生效一次 & 也是下面离它最近的那个才会生效。

子类使用的线程类型：
•Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
•Schedulers.computation() 代表CPU计算密集型的操作, 例如需要大量计算的操作
•Schedulers.newThread() 代表一个常规的新线程
•AndroidSchedulers.mainThread() 代表Android的主线程
•Schedulers.trampoline() 执行任务到当前线程的队列中，如果此线程有任务在执行，按顺序执行任务
•Schedulers.single() 单线程操作，执行任务到单线程队列中，当前线程有任务执行等待当前线程执行完在执行队列中新的任务（不同于Schedulers.trampoline()）
 */
abstract class BaseScheduler<T>(
    private val subscribeOnScheduler: Scheduler,
    private val observeOnScheduler: Scheduler
) :
    ObservableTransformer<T, T>,
    SingleTransformer<T, T>,
    MaybeTransformer<T, T>,
    CompletableTransformer,
    FlowableTransformer<T, T> {

    /**
     * 最后调用 subscribe() 才能生效
     */
    override fun apply(upstream: Completable): CompletableSource {
        // observeOn comes last, so downstream operators and the subscriber run on
        // observeOnScheduler. A subscribeOn already placed nearer the source takes precedence over
        // this one.
        return upstream.subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    /**
     * 最后调用 subscribe() 才能生效
     */
    override fun apply(upstream: Flowable<T>): Publisher<T> {
        // For Flowable, observeOn also buffers items between threads and honours downstream
        // backpressure requests.
        return upstream.subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    /**
     * 最后调用 subscribe() 才能生效
     */
    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    /**
     * 最后调用 subscribe() 才能生效
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    /**
     * 最后调用 subscribe() 才能生效
     */
    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

}
