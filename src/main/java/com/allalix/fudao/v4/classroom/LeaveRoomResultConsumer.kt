/*
 * Consumes the HTTP result of a room-leave request, always reporting its code to EventReporter and
 * then logging success or failure.
 */
package com.allalix.fudao.v4.classroom

import com.allalix.fudao.v4.EventReporter
import com.allalix.fudao.v4.YxFudao
import com.allalix.network.YxHttpResult

import io.reactivex.functions.Consumer

internal object LeaveRoomResultConsumer : Consumer<YxHttpResult<Any>> {

    override fun accept(it: YxHttpResult<Any>) {
        EventReporter.reportError("rt_api_room_leave", it.code)
        if (it.code == 0) {
            // Only code 0 sets the shared ClassSession.FLAGS flag, before logging; a failing code
            // leaves the flag as it was.
            ClassSession.FLAGS.setFlag(true)
            YxFudao.clientLogApi?.logConnect()
        } else {
            YxFudao.clientLogApi?.logClose(it.code)
        }
    }

}
