/*
 * Handles a failed token-update request. Any throwable becomes a RETOKEN HTTP error, which is
 * logged and then passed to the callback's onFailure.
 */
package com.allalix.fudao.v4.newui

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.YxFudao

import io.reactivex.functions.Consumer

internal class TokenErrorConsumer(private val callback: NewUIClassSession.UpdateTokenCallback)
    : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        val error = ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_HTTP_ERROR)
        // This is the same -2 value that TokenUpdateConsumer logs on its failure path.
        YxFudao.clientLogApi?.logZipCode(-2)
        YxFudao.clientLogApi?.logUploadAllFailed(error)
        callback.onFailure(error)
    }

}
