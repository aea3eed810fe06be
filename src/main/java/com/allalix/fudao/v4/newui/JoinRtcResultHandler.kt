/*
 * Handles an RTC join failure. It logs the code, then either schedules a retry after three seconds
 * or gives up with a bad-network error.
 */
package com.allalix.fudao.v4.newui

import com.allalix.fudao.v4.YxFudao

internal class JoinRtcResultHandler(val impl: NewUIClassSessionRtcImpl, val uid: Int): (Int) -> Unit {
    override fun invoke(code: Int) {
        YxFudao.clientLogApi?.logKickout(code)
        // A joinCount of 3 or less retries; a joinCount of 4 or more posts the error instead.
        if (impl.joinCount > 3) {
            impl.handler.post(BadNetErrorRunnable(this))
        } else {
            impl.handler.postDelayed(JoinRtcRetryRunnable(this), 3 * 1000L)
        }

    }

}
