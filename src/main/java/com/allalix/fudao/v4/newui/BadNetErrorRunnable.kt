/*
 * Posted runnable that reports a bad-network class-room error to the session listener when join
 * retries stop.
 */
package com.allalix.fudao.v4.newui

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode

internal class BadNetErrorRunnable(private val handler: JoinRtcResultHandler) : Runnable {
    override fun run() {
        handler.impl.listener.onError(ClassRoomError(ClassRoomErrorCode.CLASS_ROOM_BAD_NET,
                6))
    }
}
