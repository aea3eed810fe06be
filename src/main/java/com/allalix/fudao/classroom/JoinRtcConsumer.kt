/*
 * Logs the result of the server call that records a media-channel join: the response code is
 * always reported, then logged as success when zero and as failure otherwise.
 */
package com.allalix.fudao.classroom

import com.allalix.fudao.ILogService
import com.allalix.fudao.v4.YxFudao
import com.allalix.network.YxHttpResult
import io.reactivex.functions.Consumer

object JoinRtcConsumer : Consumer<YxHttpResult<Any>> {

    override fun accept(it: YxHttpResult<Any>) {
        ILogService.report("rt_api_room_join_rtc", it.code)
        if (it.code == 0) {
            YxFudao.logApi?.logJoinRtcRoomSuccess()
        } else {
            YxFudao.logApi?.logJoinRtcRoomFailure(it.code)
        }
    }

}
