/*
 * Reports any error from the front cover request to the client log as failure code -2.
 */
package com.allalix.fudao.classroom

import com.allalix.fudao.v4.YxFudao
import io.reactivex.functions.Consumer

internal object FrontCoverErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        YxFudao.clientLogApi?.onFrontCoverFailure(-2)
    }
}
