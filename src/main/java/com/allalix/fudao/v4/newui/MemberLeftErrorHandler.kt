/*
 * Failure handler for the member-list query made after a member leaves; it discards the error.
 */
package com.allalix.fudao.v4.newui

import io.agora.rtm.ErrorInfo

internal object MemberLeftErrorHandler : (ErrorInfo) -> Unit {
    // Errors are ignored.
    override fun invoke(errorInfo: ErrorInfo) {
    }
}
