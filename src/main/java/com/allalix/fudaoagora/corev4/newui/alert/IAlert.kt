/*
 * Contract for classroom exit alerts: heartbeat updates, the exit dialog and reset.
 */
package com.allalix.fudaoagora.corev4.newui.alert

import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp

interface IAlert {
    fun onHeartBeat(heartBeat: RoomHeartBeatResp)
    /**
     * When it is omitted, `onClose` defaults to an empty lambda rather than null.
     */
    fun showExitDialog(onExit: ((Boolean) -> Unit)?, onClose: (() -> Unit)? = {})
    fun reset()
}
