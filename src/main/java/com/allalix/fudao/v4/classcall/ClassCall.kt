package com.allalix.fudao.v4.classcall

import android.os.Handler
import android.os.Looper
import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.util.StartClassException
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A way into a classroom: started, it ends in the joined room or in an error; stopped, it ends
 * quietly.
 */
interface ClassCall {

    /**
     * Fails with START_TIMEOUT when no result comes within [timeout] ms.
     */
    fun start(timeout: Long, callback: StartCallback): Disposable

    fun stop()

    interface StartCallback {
        fun onStartSuccess(roomInfo: JoinRoomResp)
        fun onStartError(error: ClassCallStartError)
    }

    /**
     * Runs [chain] against a main-thread timeout: the first of the result and the timeout wins.
     */
    abstract class Timed : ClassCall {
        protected val handler = Handler(Looper.getMainLooper())

        protected abstract fun chain(): Flowable<JoinRoomResp>

        override fun start(timeout: Long, callback: StartCallback): Disposable {
            var subscription: Disposable? = null
            val timeoutTask = Runnable {
                subscription?.dispose()
                stop()
                val error = ClassCallStartError(ClassCallStartErrorCode.START_TIMEOUT, ClassCallStartErrorCode.START_TIMEOUT.code)
                callback.onStartError(error)
                YxFudao.clientLogApi?.logStartError(error)
            }
            handler.postDelayed(timeoutTask, timeout)
            return chain()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handler.removeCallbacks(timeoutTask)
                    callback.onStartSuccess(it)
                }, {
                    handler.removeCallbacks(timeoutTask)
                    val error = (it as? StartClassException)?.error
                        ?: ClassCallStartError(ClassCallStartErrorCode.NETWORK_ERROR, ClassCallStartErrorCode.NETWORK_ERROR.code)
                    callback.onStartError(error)
                    YxFudao.clientLogApi?.logStartError(error)
                }).also { subscription = it }
        }

        override fun stop() {
            handler.removeCallbacksAndMessages(null)
        }
    }
}
