package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp

/**
 * The classroom's exit alert: what it asks depends on the class, its time on the heartbeat.
 */
interface IAlert {
    fun onHeartBeat(heartBeat: RoomHeartBeatResp)

    fun show(confirm: (() -> Unit)?, cancel: (() -> Unit)?)

    fun dismiss()
}
