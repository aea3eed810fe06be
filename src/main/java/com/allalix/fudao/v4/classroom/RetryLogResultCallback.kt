/*
 * Retry result callback that logs a failure code through logTrackDetail and a success through
 * logBroadcastStart, when a client log API is set.
 */
package com.allalix.fudao.v4.classroom

import com.allalix.fudao.v4.RetryHelper
import com.allalix.fudao.v4.YxFudao

class RetryLogResultCallback : RetryHelper.Result {
    override fun onError(code: Int) {
        YxFudao.clientLogApi?.logTrackDetail(code)
    }

    override fun onSuccess() {
        YxFudao.clientLogApi?.logBroadcastStart()
    }

}
