/*
 * Starts a question-and-answer class call as one RxJava chain on the io scheduler: a server check
 * for uid, an RTM login, an RTM call, then joining the room with the lessonToken that the call
 * returns. The result goes to the StartCallback on the main thread. It races a timeout task posted
 * to a main-looper Handler, and whichever side finishes first cancels the other. stop clears that
 * Handler and cancels the RTM call.
 */
package com.allalix.fudao.v3.classcall

import android.os.Handler
import android.os.Looper

import com.allalix.fudao.v3.ApiResultTracker
import com.allalix.fudao.v3.ClassCallStartError
import com.allalix.fudao.v3.ClassCallStartErrorCode.*
import com.allalix.fudao.v3.UserInfo
import com.allalix.fudao.v3.YxFudao
import com.allalix.fudao.v3.api.QAService
import com.allalix.fudao.v3.api.RoomService
import com.allalix.fudao.v3.api.ServiceLocator
import com.allalix.fudao.v3.api.entity.CheckQAReq
import com.allalix.fudao.v3.rtm.YxRTM
import com.allalix.fudao.v3.util.FlowableHelper
import com.allalix.fudao.v3.util.StartClassException
import com.allalix.network.GsonHolder

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class QAClassCall(
    val rtm: YxRTM,
    val uid: String,
    val userInfo: UserInfo
) : ClassCall {

    /**
     * Bound to the main looper, so the timeout task runs on the same thread as the subscribe
     * handlers after observeOn, and the two never overlap.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Resolved on first use, so constructing the call does not touch ServiceLocator.
     */
    private val qaService by lazy {
        ServiceLocator.getService(serviceClass = QAService::class.java)
    }

    private val roomService by lazy {
        ServiceLocator.getService(serviceClass = RoomService::class.java)
    }

    override fun start(timeout: Long, callback: ClassCall.StartCallback): Disposable {
        YxFudao.clientLogApi?.onStartCall()
        // Assigned only after subscribe returns; the timeout task reads it to dispose the chain.
        var disposable: Disposable? = null
        val timeoutTask = object : ClassCall.StartTimeoutTask(callback) {
            override fun run() {
                disposable?.dispose()
                // stop also removes every other pending message on handler and cancels the RTM
                // call before the failure is reported.
                this@QAClassCall.stop()
                val classCallError = ClassCallStartError(START_TIMEOUT)
                callback.onFailure(classCallError)
                YxFudao.clientLogApi?.onStartCallFailed(classCallError)
            }
        }
        handler.postDelayed(timeoutTask, timeout)
        // Any non-zero check code ends the chain before the RTM login, so no call is created.
        return qaService.checkQA(CheckQAReq(uid))
            .subscribeOn(Schedulers.io())
            .flatMap {
                ApiResultTracker.track("rt_api_qa_check", it.code)
                when (it.code) {
                    0 -> {
                        //验证成功，进行RTM login
                        FlowableHelper.login2Bind(rtm, userInfo.userName, true)
                    }
                    else -> {//验证失败，抛出异常
                        // Known codes keep the server code plus CHECK_CALL_ERROR.code, for example
                        // 3004 gives QA_DOU_NOT_ENOUGH with CHECK_CALL_ERROR.code + 3004, while -1
                        // maps to NETWORK_ERROR with the fixed offset 9999.
                        val error = when (it.code) {
                            1101 -> ClassCallStartError(QA_INVALID_COOKIE, it.code + CHECK_CALL_ERROR.code)
                            3001 -> ClassCallStartError(QA_STUDENT_BLOCK, it.code + CHECK_CALL_ERROR.code)
                            3002 -> ClassCallStartError(QA_TEACHER_BLOCK, it.code + CHECK_CALL_ERROR.code)
                            3003 -> ClassCallStartError(QA_ALREADY_BOUND, it.code + CHECK_CALL_ERROR.code)
                            3004 -> ClassCallStartError(QA_DOU_NOT_ENOUGH, it.code + CHECK_CALL_ERROR.code)
                            3005 -> ClassCallStartError(QA_SESSION_CONFLICT, it.code + CHECK_CALL_ERROR.code)
                            -1 -> ClassCallStartError(NETWORK_ERROR, CHECK_CALL_ERROR.code + 9999)
                            else -> ClassCallStartError(CHECK_CALL_ERROR, CHECK_CALL_ERROR.code + it.code)
                        }
                        // Wrapped in StartClassException so the error handler below passes it on
                        // to the callback.
                        Flowable.error<Int>(StartClassException(error))
                    }
                }
            }.flatMap {
                //peer call
                val inviteMessage = GsonHolder.toJson(CallEntity(userInfo.userId))
                // The invite is the user's userId as JSON; the emitted value supplies the
                // lessonToken for joinRoom.
                FlowableHelper.callCreateQa(rtm, uid, inviteMessage)
            }
            .flatMap {
                FlowableHelper.joinRoom(rtm, roomService, it.lessonToken, userInfo.userName)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handler.removeCallbacks(timeoutTask)
                callback.onSuccess(it)
                YxFudao.clientLogApi?.onStartCallSuccess()
            }, {
                handler.removeCallbacks(timeoutTask)
                // Only StartClassException reaches the callback; any other throwable just cancels
                // the timeout.
                if (it is StartClassException) {
                    val classCallError = it.error
                    callback.onFailure(classCallError)
                    YxFudao.clientLogApi?.onStartCallFailed(classCallError)
                }
            }).also { disposable = it }
    }

    override fun stop() {
        handler.removeCallbacksAndMessages(null)
        YxFudao.clientLogApi?.onStopCall()
        // Both callbacks are empty, so the outcome of cancelling is ignored.
        rtm.getCall().cancel(object : YxRTM.CallResultCallBack {
            override fun onSuccess() {
            }

            override fun onFailure2(errorCode: Int, errorMsg: String) {
            }

        })
    }
}
