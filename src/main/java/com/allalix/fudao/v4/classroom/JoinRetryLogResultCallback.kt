/*
 * Retry result callback that logs a failure code through logSwitch and a success through
 * logTrackAll; with no clientLogApi set, neither call does anything.
 */
package com.allalix.fudao.v4.classroom

import com.allalix.fudao.v4.RetryHelper
import com.allalix.fudao.v4.YxFudao

class JoinRetryLogResultCallback : RetryHelper.Result {
    override fun onError(code: Int) {
        YxFudao.clientLogApi?.logSwitch(code)
    }

    override fun onSuccess() {
        YxFudao.clientLogApi?.logTrackAll()
    }

}
