/*
 * Handles the join-RTC HTTP result. It reports the code, then logs success on 0 or logs the
 * failing code otherwise.
 */
package com.allalix.fudao.v4.newui

import com.allalix.fudao.v4.EventReporter
import com.allalix.fudao.v4.YxFudao
import com.allalix.network.YxHttpResult

import io.reactivex.functions.Consumer

internal object JoinRtcConsumer : Consumer<YxHttpResult<Any>> {
    override fun accept(it: YxHttpResult<Any>) {
        // This report runs for every result, including code 0.
        EventReporter.reportError("rt_api_room_join_rtc", it.code)
        if (it.code == 0) {
            YxFudao.clientLogApi?.logOpen()
        } else {
            YxFudao.clientLogApi?.logGauge(it.code)
        }
    }
}
