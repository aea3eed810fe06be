/*
 * Handles a token-update response given as a pair of success flag and server code. A true flag
 * logs success and calls onSuccess. A false flag maps the code to a ClassRoomError, logs it and
 * calls onTokenError. The code is read only on the failure path.
 */
package com.allalix.fudao.v4.classroom

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.YxFudao

import io.reactivex.functions.Consumer

internal class UpdateTokenSuccessConsumer(
    private val callback: ClassSession.UpdateTokenCallback
) : Consumer<Pair<Boolean, Int>> {

    override fun accept(it: Pair<Boolean, Int>) {
        if (it.first) {
            YxFudao.clientLogApi?.logUploadAll()
            callback.onSuccess()
        } else {
            // Codes 1005 and 5001 both give TIMETABLE_NOT_EXIST, and 5002 through 5006 each map to
            // one error. Any other code, such as 0 or 4000, falls back to HTTP_ERROR, the same
            // error UpdateTokenErrorConsumer uses.
            val error = when (it.second) {
                1005, 5001 ->
                    ClassRoomError(
                        ClassRoomErrorCode.RETOKEN_ERROR_TIMETABLE_NOT_EXIST
                    )
                5002 ->
                    ClassRoomError(
                        ClassRoomErrorCode.RETOKEN_ERROR_CLASSROOM_CLOSED
                    )
                5003 ->
                    ClassRoomError(
                        ClassRoomErrorCode.RETOKEN_ERROR_OUT_ENTRANCE_RANGE
                    )
                5004 ->
                    ClassRoomError(
                        ClassRoomErrorCode.RETOKEN_ERROR_STUDENT_DISABLE
                    )
                5005 ->
                    ClassRoomError(
                        ClassRoomErrorCode.RETOKEN_ERROR_TEACHER_DISABLE
                    )
                5006 ->
                    ClassRoomError(
                        ClassRoomErrorCode.RETOKEN_ERROR_NO_BIND
                    )
                else ->
                    ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_HTTP_ERROR)
            }
            // Both log calls run before the callback, so the failure is recorded before control
            // passes to the caller.
            YxFudao.clientLogApi?.logZipCode(-2)
            YxFudao.clientLogApi?.logUploadAllFailed(error)
            callback.onTokenError(error)
        }
    }
}
