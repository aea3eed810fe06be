/*
 * Handles the room-leave HTTP result: it reports the code, then on code 0 sets the session flag
 * and logs success, and otherwise logs failure with the code.
 */
package com.allalix.fudao.v3.classroom

import com.allalix.fudao.v3.UmengErrorReporter
import com.allalix.fudao.v3.YxFudao
import com.allalix.network.YxHttpResult
import io.reactivex.functions.Consumer

object RoomLeaveResultConsumer : Consumer<YxHttpResult<Any>> {
    override fun accept(httpResult: YxHttpResult<Any>) {
        UmengErrorReporter.instance.reportError("rt_api_room_leave", httpResult.code)
        if (httpResult.code == 0) {
            // The flag is set only on code 0, before success is logged.
            ClassSession.FLAG_HOLDER.setFlag(true)
            YxFudao.clientLogApi?.onRoomLeaveSuccess()
        } else {
            YxFudao.clientLogApi?.onRoomLeaveFailed(httpResult.code)
        }
    }
}
