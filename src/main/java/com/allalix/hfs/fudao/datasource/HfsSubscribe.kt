package com.allalix.hfs.fudao.datasource

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * Delivers on the main thread: a successful result's data to [onNext], a failed one to [onFail].
 */
fun <T> Flowable<HfsResult<T>>.subscribeWithCallbacks(
        onError: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {},
        onFail: (HfsResult<T>) -> Unit = {},
        onNext: (T) -> Unit = {}
): Disposable = observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError, onComplete) {
    if (it.success && it.data != null) onNext(it.data!!) else onFail(it)
}

/**
 * Delivers a successful result's data on the main thread; a failed result reaches [onError] as
 * an [HfsException], so one callback handles every failure.
 */
fun <T> Flowable<HfsResult<T>>.subscribeSafely(
        onError: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {},
        onNext: (T) -> Unit
): Disposable = subscribeWithCallbacks(onError, onComplete, { onError(HfsException(it.code, it.msg)) }, onNext)

/**
 * Like [subscribeWithCallbacks]: a request error to [onError], a failed result to [onFail], the
 * data of a successful one to [onNext], all on the main thread.
 */
fun <T> Flowable<HfsResult<T>>.subscribeResult(
        onError: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {},
        onFail: (HfsResult<T>) -> Unit = {},
        onNext: (T) -> Unit = {}
): Disposable = subscribeWithCallbacks(onError, onComplete, onFail, onNext)
