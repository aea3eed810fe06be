/*
 * Turns any throwable from a token-update request into RETOKEN_ERROR_HTTP_ERROR without inspecting
 * it. It logs zip code -2 and the failed upload, then passes the error to onTokenError.
 */
package com.allalix.fudao.v4.classroom

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.YxFudao

import io.reactivex.functions.Consumer

internal class UpdateTokenErrorConsumer(
    private val callback: ClassSession.UpdateTokenCallback
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        val error = ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_HTTP_ERROR)
        // This is the same log sequence as the failure path of UpdateTokenSuccessConsumer, so both
        // failure routes log alike.
        YxFudao.clientLogApi?.logZipCode(-2)
        YxFudao.clientLogApi?.logUploadAllFailed(error)
        callback.onTokenError(error)
    }
}
