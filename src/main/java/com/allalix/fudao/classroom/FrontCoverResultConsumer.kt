/*
 * Records the front cover response code under a timing key, then reports success to the client log
 * when the code is 0 and a failure carrying that code otherwise.
 */
package com.allalix.fudao.classroom

import com.allalix.fudao.FDClientTimeFactory
import com.allalix.fudao.v4.YxFudao
import com.allalix.network.YxHttpResult
import io.reactivex.functions.Consumer

internal object FrontCoverResultConsumer : Consumer<YxHttpResult<Any>> {
    override fun accept(result: YxHttpResult<Any>) {
        FDClientTimeFactory.record("rt_api_whiteboard_front_cover", result.code)
        if (result.code == 0) {
            YxFudao.clientLogApi?.onFrontCoverSuccess()
        } else {
            YxFudao.clientLogApi?.onFrontCoverFailure(result.code)
        }
    }

}
