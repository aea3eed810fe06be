/*
 * Handles a token-update result pair. A true first value logs and signals success; otherwise the
 * second value, a code, picks the error passed to onFailure.
 */
package com.allalix.fudao.v4.newui

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.YxFudao

import io.reactivex.functions.Consumer

internal class TokenUpdateConsumer(private val callback: NewUIClassSession.UpdateTokenCallback)
    : Consumer<Pair<Boolean, Int>> {
    override fun accept(result: Pair<Boolean, Int>) {
        if (result.first) {
            YxFudao.clientLogApi?.logUploadAll()
            callback.onSuccess()
        } else {
            // For example, (false, 5001) gives TIMETABLE_NOT_EXIST and (false, 7000) falls through
            // to HTTP_ERROR; when the first value is true, the code is never read.
            val error = when (result.second) {
                1005, 5001 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_TIMETABLE_NOT_EXIST) //无上课时间
                5002 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_CLASSROOM_CLOSED) // 教室已关闭
                5003 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_OUT_ENTRANCE_RANGE) // 超出进入教室范围
                5004 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_STUDENT_DISABLE) // 学生账号已冻结
                5005 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_TEACHER_DISABLE) // 教师账号已冻结
                5006 -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_NO_BIND)
                else -> ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_HTTP_ERROR)
            }
            // Logging runs before onFailure, in the same order as TokenErrorConsumer.
            YxFudao.clientLogApi?.logZipCode(-2)
            YxFudao.clientLogApi?.logUploadAllFailed(error)
            callback.onFailure(error)
        }
    }

}
