/*
 * Converts the join-room HTTP result inside a flatMap into one JoinRoomResp or an error Flowable
 * holding a StartClassException. The result code is reported as an event before branching, so
 * successes are reported too. On failure, the server code picks a ClassCallStartErrorCode
 * category, and the detail code is JOIN_ROOM_ERROR.code plus the server code. The exception is -1,
 * which is treated as a network error and offset by 9999 instead.
 */
package com.allalix.fudao.v4.util

import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode
import com.allalix.fudao.v4.EventReporter
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.network.YxHttpResult
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 *
 * Description: 加入房间的结果转换
 */
object JoinResultMapper : Function<YxHttpResult<JoinRoomResp>, Flowable<JoinRoomResp>> {
    override fun apply(it: YxHttpResult<JoinRoomResp>): Flowable<JoinRoomResp> {
        EventReporter.reportError("rt_api_room_join", it.code)
        // Success needs both code 0 and non-null data. Code 0 with null data falls to the else
        // branch, giving JOIN_ROOM_ERROR with detail JOIN_ROOM_ERROR.code + 0.
        return if (it.code == 0 && it.data != null) {
            Flowable.just(it.data)
        } else {
            Flowable.error(
                StartClassException(
                    when (it.code) {
                        -1 -> ClassCallStartError(ClassCallStartErrorCode.NETWORK_ERROR, ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + 9999)
                        // For example, code 5001 becomes ROOM_NOT_EXIST with detail
                        // JOIN_ROOM_ERROR.code + 5001. The base stays JOIN_ROOM_ERROR whatever the
                        // category.
                        5001 -> ClassCallStartError(ClassCallStartErrorCode.ROOM_NOT_EXIST, ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + it.code)
                        // Two distinct server codes, 5002 and 2003, both map to ROOM_CLOSED. Their
                        // detail codes still differ because the raw code is added.
                        5002, 2003 -> ClassCallStartError(ClassCallStartErrorCode.ROOM_CLOSED, ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + it.code)
                        5003 -> ClassCallStartError(ClassCallStartErrorCode.ROOM_TIME_ERROR, ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + it.code)
                        5004 -> ClassCallStartError(ClassCallStartErrorCode.ROOM_STUDENT_BLOCK, ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + it.code)
                        5005 -> ClassCallStartError(ClassCallStartErrorCode.ROOM_TEACHER_BLOCK, ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + it.code)
                        5006 -> ClassCallStartError(ClassCallStartErrorCode.ROOM_NOT_BIND, ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + it.code)
                        2007 -> ClassCallStartError(ClassCallStartErrorCode.ROOM_NOT_CREATE, ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + it.code)
                        1101 -> ClassCallStartError(ClassCallStartErrorCode.JOIN_INVALID_COOKIE, ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + it.code)
                        2006 -> ClassCallStartError(ClassCallStartErrorCode.NOT_AGORA_ERROR, ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + it.code)
                        else -> ClassCallStartError(ClassCallStartErrorCode.JOIN_ROOM_ERROR, ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + it.code)
                    }
                )
            )
        }
    }
}
