/*
 * Runs a request on the io scheduler and resubscribes after failures until a shared counter runs
 * out, delivering results on the main thread. Concurrent calls share that counter, and only the
 * first attempt gets Result callbacks, since resubscriptions pass none.
 */
package com.allalix.fudao.v3

import com.allalix.network.YxHttpResult
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

object RetryHelper {
    private const val maxRetries = 3
    private var retriesLeft = maxRetries

    fun subscribeWithRetry(flowable: Flowable<YxHttpResult<Any>>,
                           compositeDisposable: CompositeDisposable,
                           result: Result? = null) {
        // With maxRetries 3, three failures take the counter 3, 2, 1, 0, and the next call resets
        // it to 3 without subscribing.
        if (retriesLeft > 0) {
            flowable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.code == 0) {
                            // A zero count makes the following call only reset the counter.
                            retriesLeft = 0
                            result?.onSuccess()
                            subscribeWithRetry(flowable, compositeDisposable)
                        } else {
                            result?.onError(it.code)
                            retriesLeft--
                            subscribeWithRetry(flowable, compositeDisposable)
                        }
                    }, {
                        retriesLeft--
                        subscribeWithRetry(flowable, compositeDisposable)
                        result?.onError(0)
                    }).addTo(compositeDisposable)
        } else {
            retriesLeft = maxRetries
        }

    }

    interface Result {
        fun onSuccess()
        fun onError(code: Int)
    }
}
