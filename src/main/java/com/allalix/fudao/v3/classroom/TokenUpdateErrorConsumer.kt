/*
 * Turns any token-update request throwable into RETOKEN_ERROR_HTTP_ERROR: it logs failure code -2
 * and the error, then passes the error to the callback's onError. The throwable itself is never
 * inspected.
 */
package com.allalix.fudao.v3.classroom

import com.allalix.fudao.v3.ClassRoomError
import com.allalix.fudao.v3.ClassRoomErrorCode
import com.allalix.fudao.v3.YxFudao
import io.reactivex.functions.Consumer

class TokenUpdateErrorConsumer(private val callback: ClassSession.UpdateTokenCallback) :
    Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        val err = ClassRoomError(ClassRoomErrorCode.RETOKEN_ERROR_HTTP_ERROR)
        YxFudao.clientLogApi?.onUpdateTokenFailed(-2)
        YxFudao.clientLogApi?.onClassRoomError(err)
        callback.onError(err)
    }
}
