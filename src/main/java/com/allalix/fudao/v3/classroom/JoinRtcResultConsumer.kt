/*
 * Handles the join-RTC HTTP result: it reports the code to the error reporter, then logs join
 * success when the code is 0 and logs failure with the code otherwise.
 */
package com.allalix.fudao.v3.classroom

import com.allalix.fudao.v3.UmengErrorReporter
import com.allalix.fudao.v3.YxFudao
import com.allalix.network.YxHttpResult
import io.reactivex.functions.Consumer

object JoinRtcResultConsumer : Consumer<YxHttpResult<Any>> {
    override fun accept(httpResult: YxHttpResult<Any>) {
        UmengErrorReporter.instance.reportError("rt_api_room_join_rtc", httpResult.code)
        if (httpResult.code == 0) {
            //加入rtc成功
            YxFudao.clientLogApi?.onJoinRtcSuccess()
        } else {
            YxFudao.clientLogApi?.onJoinRtcFailed(httpResult.code)
        }
    }
}
