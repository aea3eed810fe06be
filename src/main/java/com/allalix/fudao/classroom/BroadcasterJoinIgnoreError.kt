/*
 * Error callback for a channel-member query that discards whatever error it receives.
 */
package com.allalix.fudao.classroom

import io.agora.rtm.ErrorInfo

internal val BroadcasterJoinIgnoreError: (ErrorInfo?) -> Unit = { }
