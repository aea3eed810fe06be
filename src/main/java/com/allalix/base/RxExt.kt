/*
 * Subscribe helpers that move emissions to the Android main thread and fill any callback left out
 * with a stub; the error stub routes to YxBase's error handler. The Flowable variants convert to
 * Observable and reuse the Observable version, so every path shares the same thread switch and
 * finally handling.
 */
package com.allalix.base

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

val onNextStub: (Any) -> Unit = {}
val onErrorStub: (Throwable) -> Unit = { YxBase.errorHandler().onRxJavaError(it) }
val onCompleteStub: () -> Unit = {}
val onFinallyStub: () -> Unit = {}

fun <T : Any> Observable<T>.uiSubscribeBy(
    onError: (Throwable) -> Unit = onErrorStub,
    onComplete: () -> Unit = onCompleteStub,
    onFinally: () -> Unit = onFinallyStub,
    onNext: (T) -> Unit = onNextStub
): Disposable {
    // doFinally sits after observeOn, so onFinally runs once after onError or onComplete, or on
    // disposal. Because an onError is always supplied, a failure goes to it rather than being left
    // unhandled.
    return observeOn(AndroidSchedulers.mainThread())
        .doFinally(onFinally)
        .subscribeBy(
            onError = { onError(it) },
            onComplete = onComplete,
            onNext = onNext
        )
}

/**
 * The same for the data layer's Flowables.
 */
fun <T : Any> Flowable<T>.uiSubscribeBy(
    onError: (Throwable) -> Unit = onErrorStub,
    onComplete: () -> Unit = onCompleteStub,
    onFinally: () -> Unit = onFinallyStub,
    onNext: (T) -> Unit = onNextStub
): Disposable = toObservable().uiSubscribeBy(onError, onComplete, onFinally, onNext)

/**
 * uiSubscribeBy with the callbacks in the order callers pass them: errors first, the items last.
 */
fun <T : Any> Flowable<T>.uiSubscribeByWithDefaults(
    onError: (Throwable) -> Unit = onErrorStub,
    onComplete: () -> Unit = onCompleteStub,
    onFinally: () -> Unit = onFinallyStub,
    onNext: (T) -> Unit = onNextStub
): Disposable = uiSubscribeBy(onError, onComplete, onFinally, onNext)
