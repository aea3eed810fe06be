package com.allalix.hfs.fudao.datasource

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Delivers on the main thread: a successful result's data to [onNext], a failed one (code other
 * than 0) whole to [onFail], a transport error to [onError]; [onFinally] runs after any of them.
 */
fun <T> Flowable<HfsResult<T>>.subscribeHttpResult(
    onFail: (HfsResult<T>) -> Unit = {},
    onError: (Throwable) -> Unit = {},
    onFinally: () -> Unit = {},
    onNext: (T?) -> Unit = {}
): Disposable = observeOn(AndroidSchedulers.mainThread())
    .doFinally(onFinally)
    .subscribe({ if (it.success) onNext(it.data) else onFail(it) }, onError)
