/*
 * Accepts an RTM ErrorInfo and does nothing with it, so every failure passed in is dropped.
 */
package com.allalix.fudao.v4.classroom

import io.agora.rtm.ErrorInfo

internal object BroadcasterJoinedErrorCallback : (ErrorInfo) -> Unit {
    override fun invoke(errorInfo: ErrorInfo) {
        // failures are ignored
    }

}
