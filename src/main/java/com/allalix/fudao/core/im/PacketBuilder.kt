/*
 * Builds the TCP Packets the IM client sends: auth, chat message, delivered receipt and read
 * receipt. Every packet goes through buildPacket, which sets the fixed service number and the
 * group and type numbers from the proto enums, with the proto message as the body. MessageItem
 * fields map to MsgItem fields in the reverse of MessageConverter.fromProtoMessage. Auth data is
 * read from the SdkConfig passed to the constructor on each call.
 */
package com.allalix.fudao.core.im

import com.google.protobuf.MessageLite
import com.allalix.fudao.core.SdkConfig
import com.allalix.fudao.im.data.MessageContentType
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.tcp.Packet
import messaging.Auth
import messaging.Base
import messaging.Control
import messaging.DeviceInfo
import messaging.Message
import messaging.MsgDelivered
import messaging.MsgRead
import scheduling.Room

class PacketBuilder constructor(private val appConfig: SdkConfig) {

    private fun buildPacket(group: Base.Group, type: Base.Type,
                            message: MessageLite): Packet {
        val packet = Packet()
        // The same service number is used for every packet this class builds; group and type hold
        // the enums' numeric values.
        packet.service = 3
        packet.group = group.number
        packet.type = type.number
        packet.body = message
        return packet
    }

    /**
     * Any value outside the four listed cases maps to the proto UNKNOWN.
     */
    private fun toProtoContentType(contentType: MessageContentType): Message.MsgItem.ContentType {
        when (contentType) {
            MessageContentType.TEXT -> return Message.MsgItem.ContentType.TEXT
            MessageContentType.DOCUMENT -> return Message.MsgItem.ContentType.DOCUMENT
            MessageContentType.IMAGE -> return Message.MsgItem.ContentType.IMAGE
            MessageContentType.UNKNOWN -> return Message.MsgItem.ContentType.UNKNOWN
            else -> return Message.MsgItem.ContentType.UNKNOWN
        }
    }

    private fun toProtoMessage(msg: MessageItem): Message.MsgItem {
        val builder = Message.MsgItem.newBuilder()
        builder.apply {
            extra = msg.clientMsgID
            msgId = msg.content
            // The proto urgent flag carries msg.isRead.
            urgent = msg.isRead
            toUser = msg.receiver
            fromUser = msg.sender
            body = msg.serverMsgID
            // Milliseconds become seconds by integer division, dropping the sub-second part: 5999
            // becomes 5.
            sequence = (msg.serverTimestamp / 1000).toInt()
            contentType = toProtoContentType(msg.contentType)
        }
        return builder.build()
    }

    /**
     * The OS is ANDROID_PAD only for AndroidPad; AndroidPhone, any other device and null all give
     * ANDROID_PHONE. The role is Teacher when userInfo.isLoggedIn is true, otherwise Student. The
     * network and app values contribute only their names, and the token comes from the user info.
     */
    fun buildAuthPacket(): Packet {
        val clientInfo = appConfig.getClientInfo()
        val userInfo = appConfig.getUserInfo()
        val device: Room.Device? = appConfig.getClientInfo().device
        var os: Control.OS = Control.OS.ANDROID_PHONE
        when (device) {
            Room.Device.AndroidPhone -> os = Control.OS.ANDROID_PHONE
            Room.Device.AndroidPad -> os = Control.OS.ANDROID_PAD
            else -> os = Control.OS.ANDROID_PHONE
        }
        val deviceInfo = DeviceInfo.newBuilder().apply {
            this@apply.os = os
            osVersion = clientInfo.version
            appVersion = clientInfo.deviceId
            pushToken = clientInfo.extra
            language = clientInfo.token
            timezone = clientInfo.network.name
            deviceId = clientInfo.name
            manufacturer = clientInfo.app.name
        }.build()
        val role = if (userInfo.isLoggedIn) Control.UserInfo.Role.Teacher else Control.UserInfo.Role.Student
        val user = Control.UserInfo.newBuilder().apply {
            name = userInfo.userName
            this.role = role
        }.build()
        val msgAuth = Auth.newBuilder().apply {
            this.deviceInfo = deviceInfo
            this.userInfo = user
            token = userInfo.token
        }.build()
        val packet = buildPacket(Base.Group.Control, Base.Type.CTR_Auth, msgAuth)
        return packet
    }

    /**
     * One MsgDelivered carries every id in list order; an empty list still builds a packet with no
     * ids.
     */
    fun buildDeliveredPacket(msgServerIdList: List<String>): Packet {
        val msg = MsgDelivered.newBuilder().apply {
            addAllIds(msgServerIdList)
        }.build()
        val packet = buildPacket(Base.Group.Message, Base.Type.Msg_Delivered, msg)
        return packet
    }

    fun buildMessagePacket(msg: MessageItem): Packet {
        val protoMsg = toProtoMessage(msg)
        return buildPacket(Base.Group.Message, Base.Type.Msg_Item, protoMsg)
    }

    /**
     * count is always sent as 0. The receiver travels in the content field and the sender in its
     * own field, alongside all ids.
     */
    fun buildReadPacket(msgServerIdList: List<String>, sender: String, receiver: String): Packet {
        val msg = MsgRead.newBuilder().apply {
            count = 0
            content = receiver
            this.sender = sender
            addAllIds(msgServerIdList)
        }.build()
        val packet = buildPacket(Base.Group.Message, Base.Type.Msg_Read, msg)
        return packet
    }

}
