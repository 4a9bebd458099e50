/*
 * Subscribes upstream on the current thread through trampoline queueing and observes on the
 * Android main thread.
 */
package com.selreto.baselib.rx.scheduler

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class TrampolineMainScheduler<T> : BaseScheduler<T>(Schedulers.trampoline(), AndroidSchedulers.mainThread())
