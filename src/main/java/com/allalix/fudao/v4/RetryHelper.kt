package com.allalix.fudao.v4

import com.allalix.network.YxHttpResult
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Sends a request until the server answers code 0, at most [MAX_TRIES] times.
 */
object RetryHelper {
    private const val MAX_TRIES = 3

    /**
     * [onDone] gets the last code: 0 once a try succeeds, otherwise the code of the last try (-1
     * when the request itself failed).
     */
    fun execute(flowable: Flowable<YxHttpResult<Any>>, compositeDisposable: CompositeDisposable,
                onDone: (Int) -> Unit) {
        tryOnce(flowable, compositeDisposable, 1, onDone)
    }

    private fun tryOnce(flowable: Flowable<YxHttpResult<Any>>, compositeDisposable: CompositeDisposable,
                        attempt: Int, onDone: (Int) -> Unit) {
        flowable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 0 || attempt >= MAX_TRIES) {
                    onDone(it.code)
                } else {
                    tryOnce(flowable, compositeDisposable, attempt + 1, onDone)
                }
            }, {
                if (attempt >= MAX_TRIES) onDone(-1) else tryOnce(flowable, compositeDisposable, attempt + 1, onDone)
            }).addTo(compositeDisposable)
    }

    interface Result {
        fun onSuccess()
        fun onError(code: Int)
    }
}
