package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp

/**
 * The classroom's exit alert: what it asks depends on the class, its time on the heartbeat.
 */
interface IAlert {
    fun onHeartBeat(heartBeat: RoomHeartBeatResp)

    fun show(confirm: (() -> Unit)?, cancel: (() -> Unit)?)

    fun dismiss()

    /**
     * What to do when the lesson begins and when its time is over; only a supervised class's alert tells them.
     */
    fun setCallbacks(onStart: () -> Unit, onEnd: () -> Unit) {}
}
