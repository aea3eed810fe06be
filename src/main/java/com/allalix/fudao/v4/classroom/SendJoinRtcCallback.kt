/*
 * Handles a join-RTC send result by logging it through logKickout and then scheduling another
 * sendJoinRtc for the same uid 3000 ms later. It does this only while rtcJoinCount is at most 3: a
 * count of 3 still retries, while 4 stops.
 */
package com.allalix.fudao.v4.classroom

import com.allalix.fudao.v4.YxFudao

internal class SendJoinRtcCallback(
    private val session: ClassSessionRtcImpl,
    private val uid: Int
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        YxFudao.clientLogApi?.logKickout(result)
        if (session.rtcJoinCount <= 3) {
            session.handler.postDelayed({ session.sendJoinRtc(uid) }, 3000)
        }
    }

}
