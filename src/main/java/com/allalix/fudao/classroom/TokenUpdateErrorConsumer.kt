/*
 * Handles an exception from the token-renewal request: any throwable becomes
 * RETOKEN_ERROR_HTTP_ERROR, which is logged as RTC error -2 and as a token error, then passed to
 * the callback.
 */
package com.allalix.fudao.classroom

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.YxFudao
import io.reactivex.functions.Consumer

class TokenUpdateErrorConsumer(private val callback: ClassSession.UpdateTokenCallback) : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        val error = ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_HTTP_ERROR)
        YxFudao.logApi?.logRtcError(-2)
        YxFudao.logApi?.logTokenError(error)
        callback.onTokenError(error)
    }
}
