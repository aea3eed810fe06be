/*
 * Logs the result of the leave-room request: the response code is always reported, then logged as
 * success when zero and as failure with that code otherwise.
 */
package com.allalix.fudao.classroom

import com.allalix.fudao.ILogService
import com.allalix.fudao.v4.YxFudao
import com.allalix.network.YxHttpResult
import io.reactivex.functions.Consumer

object LeaveRoomConsumer : Consumer<YxHttpResult<Any>> {
    override fun accept(it: YxHttpResult<Any>) {
        ILogService.report("rt_api_room_leave", it.code)
        if (it.code == 0) {
            YxFudao.logApi?.logLeaveRoomSuccess()
        } else {
            YxFudao.logApi?.logLeaveRoomFailure(it.code)
        }
    }
}
