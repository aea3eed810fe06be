/*
 * Joins a room for a known lessonToken and reports the result through the ClassCall callbacks,
 * without a server check, login or outgoing call. A timeout task on a main-looper Handler races
 * the join, and whichever finishes first cancels the other. stop only clears pending Handler work
 * and logs; it does nothing on RTM.
 */
package com.allalix.fudao.v3.classcall

import android.os.Handler
import android.os.Looper

import com.allalix.fudao.v3.ClassCallStartError
import com.allalix.fudao.v3.ClassCallStartErrorCode.*
import com.allalix.fudao.v3.YxFudao
import com.allalix.fudao.v3.api.RoomService
import com.allalix.fudao.v3.api.ServiceLocator
import com.allalix.fudao.v3.rtm.YxRTM
import com.allalix.fudao.v3.util.FlowableHelper
import com.allalix.fudao.v3.util.StartClassException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SuperviseClassCall(
    private val rtm: YxRTM,
    private val lessonToken: String,
    private val userName: String
) : ClassCall {

    private val handler = Handler(Looper.getMainLooper())

    private val roomService by lazy {
        ServiceLocator.getService(serviceClass = RoomService::class.java)
    }

    override fun start(timeout: Long, callback: ClassCall.StartCallback): Disposable {
        YxFudao.clientLogApi?.onStartCall()
        // Filled after subscribe so the timeout task can dispose the join; the returned Disposable
        // also lets the caller cancel it.
        var subscription: Disposable? = null
        val timeoutTask = object : ClassCall.StartTimeoutTask(callback) {
            override fun run() {
                subscription?.dispose()
                // Clears all pending messages on this Handler and logs the stop; no RTM request is
                // cancelled here.
                this@SuperviseClassCall.stop()
                val classCallError = ClassCallStartError(START_TIMEOUT)
                callback.onFailure(classCallError)
                YxFudao.clientLogApi?.onStartCallFailed(classCallError)
            }
        }
        handler.postDelayed(timeoutTask, timeout)
        val disposable = FlowableHelper.joinRoom(rtm, roomService, lessonToken, userName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on the main looper like the timeout task, so removing it here, or disposing
                // in the task, keeps both from reporting.
                handler.removeCallbacks(timeoutTask)
                callback.onSuccess(it)
                YxFudao.clientLogApi?.onStartCallSuccess()
            }, {
                handler.removeCallbacks(timeoutTask)
                // Throwables other than StartClassException get no callback, only the timeout
                // removal above.
                if (it is StartClassException) {
                    val classCallError = it.error
                    callback.onFailure(classCallError)
                    YxFudao.clientLogApi?.onStartCallFailed(classCallError)
                }
            })
        subscription = disposable
        return disposable
    }

    override fun stop() {
        handler.removeCallbacksAndMessages(null)
        YxFudao.clientLogApi?.onStopCall()
    }
}
