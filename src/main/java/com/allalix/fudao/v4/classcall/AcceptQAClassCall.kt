/*
 * Runs the teacher's answer to a Q&A call as a ClassCall.Timed chain. It creates the Q&A lesson
 * for the caller, sends the RTM Q&A response with the result, then joins the room by the lesson
 * token. A failed lesson creation becomes a StartClassException. Its detail code is the
 * create-class base code plus the server's code. Stopping also rejects the RTM call and ignores
 * the outcome.
 */
package com.allalix.fudao.v4.classcall

import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode
import com.allalix.fudao.v4.EventReporter
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.QAService
import com.allalix.fudao.v4.api.RoomService
import com.allalix.fudao.v4.api.entity.CreateQAReq
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.rtm.YxRTM
import com.allalix.fudao.v4.util.RtmRoomHelper
import com.allalix.fudao.v4.util.StartClassException
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * The teacher's side of a Q&A call from [callerId]: creates the lesson, answers the call with it,
 * and joins its room. Stopping refuses the call.
 */
class AcceptQAClassCall(private val rtm: YxRTM, private val callerId: String) : ClassCall.Timed() {

    /**
     * Lazy, so each service is built on the host of the config at first use.
     */
    private val qaService by lazy { ApiServiceFactory.create(QAService::class.java) }
    private val roomService by lazy { ApiServiceFactory.create(RoomService::class.java) }

    override fun chain(): Flowable<JoinRoomResp> =
        qaService.createQALesson(CreateQAReq(callerId), YxFudao.config.clientInfo)
            .subscribeOn(Schedulers.io())
            .flatMap {
                // Every reply's code is reported before it is checked, failures included.
                EventReporter.reportError("rt_api_qa_create_lesson", it.code)
                val data = it.data
                when {
                    // Whatever this emits must carry lessonToken, which the next step joins with.
                    it.code == 0 && data != null -> RtmRoomHelper.sendQaResponse(rtm, data)
                    // Code 1101 gets its own category, but its detail code is still built on the
                    // create-class base.
                    it.code == 1101 -> Flowable.error(StartClassException(ClassCallStartError(
                        ClassCallStartErrorCode.CREATE_CLASS_INVALID_COOKIE, ClassCallStartErrorCode.CREATE_CLASS_ERROR.code + it.code)))
                    else -> Flowable.error(StartClassException(ClassCallStartError(
                        ClassCallStartErrorCode.CREATE_CLASS_ERROR, ClassCallStartErrorCode.CREATE_CLASS_ERROR.code + it.code)))
                }
            }
            .flatMap { RtmRoomHelper.joinRoom(rtm, roomService, it.lessonToken, YxFudao.config.userInfo.userName) }

    override fun stop() {
        super.stop()
        // Runs after the timed stop. The reject result is dropped either way.
        rtm.getCall().rejectCall(object : YxRTM.CallResultCallBack {
            override fun onSuccess() {
            }

            override fun onFailure(errorCode: Int, errorMsg: String) {
            }
        })
    }
}
