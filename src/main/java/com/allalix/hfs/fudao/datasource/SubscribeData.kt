package com.allalix.hfs.fudao.datasource

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/**
 * Delivers a successful result's data on the main thread; a failed result or an error is dropped.
 */
fun <T> Flowable<HfsResult<T>>.subscribeData(onNext: (T) -> Unit): Disposable =
        subscribeWithCallbacks(onNext = onNext)
