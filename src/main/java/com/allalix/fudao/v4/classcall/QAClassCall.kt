/*
 * Places a student's Q&A call and turns it into a joined room. The check request runs on the io
 * scheduler, and a zero reply leads to the RTM login. Next comes the call to the teacher, whose
 * reply supplies the lesson token for joining the room. Each step starts only after the previous
 * one emits, so any error ends the chain and reaches Timed.start, which reports it. Stopping
 * removes the pending timeout and also cancels the outgoing call.
 */
package com.allalix.fudao.v4.classcall

import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode.*
import com.allalix.fudao.v4.EventReporter
import com.allalix.fudao.v4.UserInfo
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.QAService
import com.allalix.fudao.v4.api.RoomService
import com.allalix.fudao.v4.api.entity.CheckQAReq
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.rtm.YxRTM
import com.allalix.fudao.v4.util.RtmRoomHelper
import com.allalix.fudao.v4.util.StartClassException
import com.allalix.network.GsonHolder
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * A student's Q&A call to the teacher [uid]: checks that the call may be made, logs in to RTM,
 * calls the teacher, and joins the lesson the teacher creates on accepting.
 */
class QAClassCall(
    private val rtm: YxRTM,
    private val uid: String,
    private val userInfo: UserInfo
) : ClassCall.Timed() {

    private val qaService by lazy { ApiServiceFactory.create(QAService::class.java) }
    private val roomService by lazy { ApiServiceFactory.create(RoomService::class.java) }

    override fun chain(): Flowable<JoinRoomResp> =
        qaService.checkQA(CheckQAReq(uid), YxFudao.config.clientInfo)
            .subscribeOn(Schedulers.io())
            .flatMap {
                // Every check reply is reported with its raw server code, before any mapping,
                // whether it passes or fails.
                EventReporter.reportError("rt_api_qa_check", it.code)
                // The reported code is the server code offset by CHECK_CALL_ERROR.code; -1 (no
                // reply) uses the fixed offset 9999.
                when (it.code) {
                    // Only code 0 goes on; the next step does not use the value the login emits.
                    0 -> RtmRoomHelper.login(rtm, userInfo.userName, true)
                    else -> Flowable.error<Int>(StartClassException(when (it.code) {
                        // Wrapping the error in StartClassException lets Timed.start hand this
                        // exact error to the callback instead of NETWORK_ERROR; for example, 3004
                        // becomes QA_DOU_NOT_ENOUGH carrying 3004 plus CHECK_CALL_ERROR.code.
                        1101 -> ClassCallStartError(QA_INVALID_COOKIE, it.code + CHECK_CALL_ERROR.code)
                        3001 -> ClassCallStartError(QA_STUDENT_BLOCK, it.code + CHECK_CALL_ERROR.code)
                        3002 -> ClassCallStartError(QA_TEACHER_BLOCK, it.code + CHECK_CALL_ERROR.code)
                        3003 -> ClassCallStartError(QA_ALREADY_BOUND, it.code + CHECK_CALL_ERROR.code)
                        3004 -> ClassCallStartError(QA_DOU_NOT_ENOUGH, it.code + CHECK_CALL_ERROR.code)
                        3005 -> ClassCallStartError(QA_SESSION_CONFLICT, it.code + CHECK_CALL_ERROR.code)
                        -1 -> ClassCallStartError(NETWORK_ERROR, CHECK_CALL_ERROR.code + 9999)
                        else -> ClassCallStartError(CHECK_CALL_ERROR, CHECK_CALL_ERROR.code + it.code)
                    }))
                }
            }
            .flatMap { RtmRoomHelper.callUserQa(rtm, uid, GsonHolder.toJson(CallEntity(userInfo.userName, userInfo.nickname))) }
            .flatMap { RtmRoomHelper.joinRoom(rtm, roomService, it.lessonToken, userInfo.userName) }

    /**
     * The timeout in Timed.start calls this method too, so a call that times out also cancels the
     * ringing call.
     */
    override fun stop() {
        super.stop()
        // The cancel's result is not needed: the call is over either way.
        rtm.getCall().cancelCall(object : YxRTM.CallResultCallBack {
            override fun onSuccess() {
            }

            override fun onFailure(errorCode: Int, errorMsg: String) {
            }
        })
    }
}
