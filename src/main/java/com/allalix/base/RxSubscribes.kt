package com.allalix.base

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/**
 * Subscribes on the main thread, as the screens that listen to the event bus need.
 */
fun <T : Any> Flowable<T>.subscribeBy(
    onError: (Throwable) -> Unit = onErrorStub,
    onComplete: () -> Unit = onCompleteStub,
    onNext: (T) -> Unit = onNextStub
): Disposable = uiSubscribeBy(onError = onError, onComplete = onComplete, onNext = onNext)

/**
 * Subscribes on the main thread; an error ends the subscription without reaching the caller.
 */
fun <T : Any> Flowable<T>.safeSubscribe(onNext: (T) -> Unit): Disposable =
    uiSubscribeBy(onError = {}, onNext = onNext)

/** [flowable].uiSubscribeBy, for callers that hand the stream in. */
fun <T : Any> uiSubscribeBy(flowable: Flowable<T>, onNext: (T) -> Unit): Disposable =
    flowable.uiSubscribeBy(onNext = onNext)
