/*
 * Maps a token-update result pair of success flag and server code to callback outcomes. On success
 * it logs and calls onSuccess; on failure it converts the code to a ClassRoomError, logs it, then
 * calls onError.
 */
package com.allalix.fudao.v3.classroom

import com.allalix.fudao.v3.ClassRoomError
import com.allalix.fudao.v3.ClassRoomErrorCode
import com.allalix.fudao.v3.YxFudao
import io.reactivex.functions.Consumer

class TokenUpdateResultConsumer(private val callback: ClassSession.UpdateTokenCallback) :
    Consumer<Pair<Boolean, Int>> {
    override fun accept(result: Pair<Boolean, Int>) {
        //成功
        if (result.first) {
            YxFudao.clientLogApi?.onUpdateTokenSuccess()
            callback.onSuccess()
        } else {
            //失败
            val code = result.second
            // Codes 1005 and 5001 share one error. For example, 5003 gives
            // RETOKEN_ERROR_OUT_ENTRANCE_RANGE, and any unlisted code falls back to
            // RETOKEN_ERROR_HTTP_ERROR.
            val err =
                when (code) {
                    1005, 5001 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_TIMETABLE_NOT_EXIST)
                    5002 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_CLASSROOM_CLOSED)
                    5003 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_OUT_ENTRANCE_RANGE)
                    5004 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_STUDENT_DISABLE)
                    5005 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_TEACHER_DISABLE)
                    5006 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_NO_BIND)
                    else -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_HTTP_ERROR)
                }
            // The log records -2 whatever the server code is; the mapped error carries the
            // distinction.
            YxFudao.clientLogApi?.onUpdateTokenFailed(-2)
            YxFudao.clientLogApi?.onClassRoomError(err)
            callback.onError(err)
        }
    }
}
