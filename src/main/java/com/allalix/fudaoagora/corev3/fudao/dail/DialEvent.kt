/*
 * Groups the event types of a dialing flow; two of them carry data, a join-room response or a
 * message.
 */
package com.allalix.fudaoagora.corev3.fudao.dail

import com.allalix.fudao.v4.api.entity.JoinRoomResp

interface DialEvent {
    class Dialing
    class Cancel
    class Agree
    class Refuse
    class RoomInfoHolder(val roomInfo: JoinRoomResp)
    class MessageHolder(msg: String)
}
