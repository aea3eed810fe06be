/*
 * An RTM error handler that discards every error it receives.
 */
package com.allalix.fudao.v3.classroom

import io.agora.rtm.ErrorInfo

object BroadcasterJoinedErrorListener : (ErrorInfo) -> Unit {
    override fun invoke(errorInfo: ErrorInfo) {
        // Errors are ignored.
    }
}
