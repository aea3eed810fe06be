/*
 * Turns the (success, code) pair produced by updateToken into the callback result. On success it
 * logs the renewal and calls onSuccess. Otherwise the server code is mapped to a ClassRoomError,
 * logged as RTC error -2 and as a token error, then passed to onTokenError.
 */
package com.allalix.fudao.classroom

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.YxFudao
import io.reactivex.functions.Consumer

class TokenUpdateSuccessConsumer(private val callback: ClassSession.UpdateTokenCallback) :
    Consumer<Pair<Boolean, Int>> {

    override fun accept(result: Pair<Boolean, Int>) {
        if (result.first) {
            YxFudao.logApi?.logTokenRenewed()
            callback.onSuccess()
        } else {
            // Codes 1005 and 5001 map to the same error. Any unlisted code, including the 9999
            // produced for a response without data, falls back to RETOKEN_ERROR_HTTP_ERROR, the
            // same error used when the request throws.
            val error = when (result.second) {
                1005 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_TIMETABLE_NOT_EXIST)
                5001 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_TIMETABLE_NOT_EXIST)
                5002 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_CLASSROOM_CLOSED)
                5003 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_OUT_ENTRANCE_RANGE)
                5004 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_STUDENT_DISABLE)
                5005 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_TEACHER_DISABLE)
                5006 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_NO_BIND)
                else -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_HTTP_ERROR)
            }
            YxFudao.logApi?.logRtcError(-2)
            YxFudao.logApi?.logTokenError(error)
            callback.onTokenError(error)
        }
    }
}
