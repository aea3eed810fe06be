/*
 * Handles the leave-room HTTP result. It reports the code, and on 0 re-enables the session before
 * logging; other codes are only logged.
 */
package com.allalix.fudao.v4.newui

import com.allalix.fudao.v4.EventReporter
import com.allalix.fudao.v4.YxFudao
import com.allalix.network.YxHttpResult

import io.reactivex.functions.Consumer

internal object LeaveRoomConsumer : Consumer<YxHttpResult<Any>> {

    override fun accept(it: YxHttpResult<Any>) {
        EventReporter.reportError("rt_api_room_leave", it.code)
        if (it.code == 0) {
            // Only a zero code sets this shared flag; after a failed leave it keeps its old value.
            NewUIClassSession.Companion.isEnabled = true
            YxFudao.clientLogApi?.logConnect()
        } else {
            YxFudao.clientLogApi?.logClose(it.code)
        }
    }
}
