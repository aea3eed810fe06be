/*
 * Failure handler for a broadcaster-join RTM query; it discards the error.
 */
package com.allalix.fudao.v4.newui

import io.agora.rtm.ErrorInfo

internal object BroadcasterJoinedErrorHandler : (ErrorInfo) -> Unit {
    // Errors are ignored.
    override fun invoke(errorInfo: ErrorInfo) {
    }
}
