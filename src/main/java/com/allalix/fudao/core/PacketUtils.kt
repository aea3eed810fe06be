/*
 * Derives a packet's integer map key and a readable label from its service, group and type
 * numbers. The key joins their decimal digits, plus any extra values, and parses the result, so
 * service 4, group 1, type 2 gives 412.
 */
package com.allalix.fudao.core

import com.allalix.fudao.tcp.Packet
import gate.Base.Group as GateGroup
import gate.Base.Type as GateType
import messaging.Base.Group as ImGroup
import messaging.Base.Type as ImType
import liveroom.Base.Group as LiveroomGroup
import liveroom.Base.Type as LiveroomType
import scheduling.Base.Group as SchedulingGroup
import scheduling.Base.Type as SchedulingType

/**
 * 包的唯一key
 */
fun packetKey(packet: Packet, vararg added: Int) =
    "${packet.service}${packet.group}${packet.type}${added.joinToString("")}".toInt()

/**
 * Service numbers 1 to 4 pick the enums that name the group and type; an unlisted group or type
 * number prints as null.
 */
fun describePacket(packet: Packet) = when (packet.service) {
    1 -> "Scheduling--${SchedulingGroup.forNumber(packet.group)}--${SchedulingType.forNumber(packet.type)}"
    2 -> "Liveroom--${LiveroomGroup.forNumber(packet.group)}--${LiveroomType.forNumber(packet.type)}"
    3 -> "IM--${ImGroup.forNumber(packet.group)}--${ImType.forNumber(packet.type)}"
    4 -> "Gate--${GateGroup.forNumber(packet.group)}--${GateType.forNumber(packet.type)}"
    else -> "unknown $packet"
}
