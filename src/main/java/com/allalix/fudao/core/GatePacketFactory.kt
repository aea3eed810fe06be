/*
 * Builds the gateway packets for authentication, heartbeat and logout through one helper that
 * fixes the service and group and takes the packet type from the gate Type enum's number.
 */
package com.allalix.fudao.core

import com.google.protobuf.MessageLite
import com.allalix.fudao.tcp.Packet
import gate.Auth
import gate.Base.Type
import gate.Heartbeat
import gate.Logout
import scheduling.ClientInfo

/**
 * 创建网关相关的数据包
 */
class GatePacketFactory(private val userInfo: UserInfo) {
    private fun buildPacket(type: Type, message: MessageLite) = Packet().apply {
        service = 4 // 网关服务
        group = 1
        this.type = type.number
        body = message
    }

    fun createAuthPacket(clientInfo: ClientInfo) = buildPacket(Type.BH_Auth, Auth.newBuilder().apply {
        // The token is read from userInfo on every call, so each auth packet carries whatever
        // token is current at that moment.
        token = userInfo.getToken()
        schedule = clientInfo
    }.build())

    fun createHeartbeatPacket() = buildPacket(Type.BH_Heartbeat, Heartbeat.newBuilder().build())
    fun createLogoutPacket() = buildPacket(Type.BH_Logout, Logout.newBuilder().build())
}
