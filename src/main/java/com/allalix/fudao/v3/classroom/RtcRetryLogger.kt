/*
 * Forwards RTC retry outcomes to the client log API; nothing is logged when that API is null.
 */
package com.allalix.fudao.v3.classroom

import com.allalix.fudao.v3.RetryHelper
import com.allalix.fudao.v3.YxFudao

class RtcRetryLogger : RetryHelper.Result {
    override fun onSuccess() {
        YxFudao.clientLogApi?.onRtcRetrySuccess()
    }

    override fun onError(responseCode: Int) {
        YxFudao.clientLogApi?.onRtcRetryFailed(responseCode)
    }
}
