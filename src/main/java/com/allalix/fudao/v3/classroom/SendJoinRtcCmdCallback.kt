/*
 * Logs a failed join-RTC command and, while impl.joinCount is at most 3, resends it for the same
 * uid after 3 seconds.
 */
package com.allalix.fudao.v3.classroom

import com.allalix.fudao.v3.YxFudao

class SendJoinRtcCmdCallback(private val impl: ClassSessionRtcImpl, private val uid: Int) :
    (Int) -> Unit {
    override fun invoke(code: Int) {
        YxFudao.clientLogApi?.onSendJoinRtcCmdFailed(code)
        if (impl.joinCount <= 3) {
            impl.handler.postDelayed({ impl.runSendJoinRtcCmd(uid) }, 3_000)
        }
    }
}
