/*
 * Gives presenters Rx subscription helpers that deliver results on the view's UI scheduler and add
 * each subscription to the view's composite disposable, so disposing that container disposes them.
 * Every helper runs onFinally through doFinally and, where the caller passes no handler, takes the
 * presenter's overridable default. The HTTP-result helpers split each emission by code: 0 sends
 * its data to onNext, any other code sends the whole result to onFail. Flowable helpers convert to
 * Observable and delegate.
 */
package com.allalix.base

import com.allalix.network.YxHttpResult
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

interface BasePresenter<V : BaseView<*>> {
    val view: V

    /**
     * Default arguments call this on each invocation, so overriding it changes the error handler
     * of every helper that omits onError.
     */
    fun defaultOnError(): (Throwable) -> Unit = onErrorStub

    fun defaultOnComplete(): () -> Unit = onCompleteStub

    fun defaultOnFinally(): () -> Unit = onFinallyStub

    fun <T> defaultOnNext(): (T) -> Unit = {}

    fun Completable.uiSubscribeBy(
        onError: (Throwable) -> Unit = defaultOnError(),
        onComplete: () -> Unit = defaultOnComplete(),
        onFinally: () -> Unit = defaultOnFinally()
    ): Disposable {
        // Because doFinally sits after observeOn, onFinally runs after onError or onComplete on
        // the UI scheduler, and also runs when the subscription is disposed.
        return observeOn(view.uiScheduler())
            .doFinally { onFinally() }
            .subscribeBy(onError, onComplete)
            .addTo(view.compositeDisposable())
    }

    fun <T : Any> Observable<T>.normalUiSubscribeBy(
        onError: (Throwable) -> Unit = defaultOnError(),
        onComplete: () -> Unit = defaultOnComplete(),
        onFinally: () -> Unit = defaultOnFinally(),
        onNext: (T) -> Unit = defaultOnNext()
    ): Disposable {
        return observeOn(view.uiScheduler())
            .doFinally { onFinally() }
            .subscribeBy(onError, onComplete, onNext)
            .addTo(view.compositeDisposable())
    }

    fun <T, R : YxHttpResult<T>> Observable<R>.uiSubscribeBy(
        onError: (Throwable) -> Unit = defaultOnError(),
        onComplete: () -> Unit = defaultOnComplete(),
        onFinally: () -> Unit = defaultOnFinally(),
        onFail: (R) -> Unit = {},
        onNext: (T) -> Unit = defaultOnNext()
    ): Disposable {
        return observeOn(view.uiScheduler())
            .doFinally { onFinally() }
            .subscribeBy(
                onError = onError,
                onComplete = onComplete,
                onNext = {
                    if (it.code == 0) {
                        // With code 0 and null data this throws inside onNext, and subscribeBy
                        // routes the exception to onError.
                        onNext(it.data!!)
                    } else {
                        // For example, code 3 sends the full result here; the default onFail
                        // ignores it.
                        onFail(it)
                    }
                })
            .addTo(view.compositeDisposable())
    }

    /**
     * The data layer answers with Flowables; they are handled as the Observable variants above.
     */
    fun <T : Any> Flowable<T>.normalUiSubscribeBy(
        onError: (Throwable) -> Unit = defaultOnError(),
        onComplete: () -> Unit = defaultOnComplete(),
        onFinally: () -> Unit = defaultOnFinally(),
        onNext: (T) -> Unit = defaultOnNext()
    ): Disposable = toObservable().normalUiSubscribeBy(onError, onComplete, onFinally, onNext)

    fun <T, R : YxHttpResult<T>> Flowable<R>.uiSubscribeBy(
        onError: (Throwable) -> Unit = defaultOnError(),
        onComplete: () -> Unit = defaultOnComplete(),
        onFinally: () -> Unit = defaultOnFinally(),
        onFail: (R) -> Unit = {},
        onNext: (T) -> Unit = defaultOnNext()
    ): Disposable = toObservable().uiSubscribeBy(onError, onComplete, onFinally, onFail, onNext)
}
