/*
 * Event classes posted on ActionBus to pass an incoming dial's start, cancel, join and failure
 * between screen and listener.
 */
package com.allalix.fudaoagora.core.fudao.dail

import com.allalix.fudao.v4.api.entity.JoinRoomResp

interface DialEvent {
    class DialStartEvent
    class DialCancelEvent
    class DialJoinedEvent(val roomInfo: JoinRoomResp)
    class DialFailEvent(msg: String)
}
