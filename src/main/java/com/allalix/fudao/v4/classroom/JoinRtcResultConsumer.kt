/*
 * Consumes a room request's HTTP result: the code is always sent to EventReporter first, then code
 * 0 is logged through logOpen and any other code through logGauge with its value.
 */
package com.allalix.fudao.v4.classroom

import com.allalix.fudao.v4.EventReporter
import com.allalix.fudao.v4.YxFudao
import com.allalix.network.YxHttpResult

import io.reactivex.functions.Consumer

internal object JoinRtcResultConsumer : Consumer<YxHttpResult<Any>> {

    override fun accept(it: YxHttpResult<Any>) {
        // Runs before the branch, so a successful code 0 is reported as well.
        EventReporter.reportError("rt_api_room_join_rtc", it.code)
        if (it.code == 0) {
            YxFudao.clientLogApi?.logOpen()
        } else {
            YxFudao.clientLogApi?.logGauge(it.code)
        }
    }
}
