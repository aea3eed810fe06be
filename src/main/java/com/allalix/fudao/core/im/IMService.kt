/*
 * Connects the IM packet protocol to ChatManager. Outgoing packets are built by PacketBuilder and
 * handed to the attached Sender. Incoming packets enter through onReceived2 and go to a processor
 * that picks a handler by packet type. The builder and sender stay null until attach runs, and
 * every send goes through safe calls, so anything sent earlier is silently dropped. Enabling sends
 * an auth packet; the handlers parse protobuf bodies and report message results or connection
 * status to ChatManager, and incoming messages are acknowledged as delivered before they are
 * passed on.
 */
package com.allalix.fudao.core.im

import android.util.Log
import com.allalix.fudao.core.CoreManager
import com.allalix.fudao.core.PacketProcessor
import com.allalix.fudao.core.SdkConfig
import com.allalix.fudao.core.Sender
import com.allalix.fudao.core.Service
import com.allalix.fudao.im.IMContext
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.tcp.Packet
import messaging.CancelAuthAck
import messaging.Control.AuthAck
import messaging.Message
import messaging.Message.MsgItem
import messaging.MsgDeliveredResp
import messaging.MsgList
import messaging.MsgRead
import messaging.MsgReadResp
import messaging.MsgResp

object IMService : Service {
    /**
     * Created in attach from the same config; onEnabled, sendMessage, sendMessageRead and the
     * receive handlers all need it before they can build a packet.
     */
    private var messageManager: PacketBuilder? = null
    private var config: SdkConfig? = null
    private var sender: Sender? = null

    /**
     * Keys handlers by the packet's numeric type, so each type value registered below maps to
     * exactly one handler.
     */
    private val processor = object : PacketProcessor() {
        override fun keyOf(packet: Packet): Int = packet.type
    }

    /**
     * Registration runs once, when the object is first used, so the handlers exist before any
     * attach or dispatch. Type 1 is also the type that onSendFail reads back as a MsgItem.
     */
    init {
        processor.register(101, this::onLoginResp)
        processor.register(2, this::onMessageResp)
        processor.register(1, this::onNewMessage)
        processor.register(6, this::onMessageReadResp)
        processor.register(4, this::onMessageDeliveredResp)
        processor.register(5, this::onMessageRead)
        processor.register(7, this::onMessageList)
        processor.register(103, this::onLogoutResp)
        processor.register(104, this::onKickOut)
    }

    override fun attach(config: SdkConfig, sender: Sender) {
        if (CoreManager.config.isDebug) Log.i("fudao-sdk", "IMService init()")
        this.sender = sender
        this.config = config
        messageManager = PacketBuilder(config)
        // The config is set on IMContext here and again in onEnabled, so each enable works from
        // the config stored by the latest attach.
        IMContext.setConfig(ImConfigAdapter(config))
    }

    override fun onEnabled() {
        config?.let {
            IMContext.setConfig(ImConfigAdapter(it))
        }
        // The user id logged here comes from IMContext, which the step above has just refreshed.
        if (CoreManager.config.isDebug) Log.i("fudao-sdk", "IMService onAuth() userName == ${IMContext.userId}")

        // 登录IM
        messageManager?.run {
            // Login is requested on every enable; the reply arrives as type 101 and is handled by
            // onLoginResp.
            sender?.send(buildAuthPacket())
        }
    }


    override fun onDisconnected() {
        ChatManager.onConnectionStatusChanged(IMConnectionStatus.DISCONNECTED)
    }

    /**
     * The base handling runs first, and then a disable is reported to ChatManager the same way as
     * a dropped connection.
     */
    override fun onDisabled() {
        super.onDisabled()
        ChatManager.onConnectionStatusChanged(IMConnectionStatus.DISCONNECTED)
    }

    override fun onSendFail(packet: Packet) {
        super.onSendFail(packet)
        // Only type 1 packets are read back as a message to report the failure; failed packets
        // of other types get only the base handling.
        if (packet.type == 1) {
            // A packet that was never sent still holds the message it was built from.
            val message = packet.body as MsgItem
            ChatManager.onMessageSendFailed(message.body, message.extra, message.sequence)
        }
    }

    override fun onReceived2(packet: Packet) {
        super.onReceived2(packet)
        if (CoreManager.config.isDebug) Log.i("fudao-sdk", "onReceived() packet == $packet")
        processor.dispatch(packet)
    }


    fun sendMessage(msg: MessageItem) {
        if (CoreManager.config.isDebug) Log.i("fudao-sdk", "发送消息 sendMsg  msg = ${msg.toString()}")
        messageManager?.run {
            sender?.send(buildMessagePacket(msg))
        }
    }

    /**
     * 消息已读
     */
    fun sendMessageRead(msgServerIdList: List<String>, sender: String, receiver: String) {
        if (CoreManager.config.isDebug) Log.i("fudao-sdk", "消息已读 msgRead")
        messageManager?.run {
            // The parameter named sender shadows the field, so the qualified name is needed to
            // reach the transport; the parameter itself only goes into the read packet.
            this@IMService.sender?.send(buildReadPacket(msgServerIdList, sender, receiver))
        }
    }

    /**
     * 被踢出
     */
    private fun onKickOut(packet: Packet) {
        if (CoreManager.config.isDebug) Log.i("fudao-sdk", "被服务端踢出 onKickOut packet == $packet")
        // A kick-out is reported as CLOSED, which keeps it apart from the DISCONNECTED state used
        // for an ordinary drop.
        ChatManager.onConnectionStatusChanged(IMConnectionStatus.CLOSED)
        CoreManager.rtLog?.imKickedOut()
    }

    /**
     * 登录响应
     */
    private fun onLoginResp(packet: Packet) {
        if (CoreManager.config.isDebug) Log.i("fudao-sdk", "登录响应 onLoginResp")
        val reqAuth = AuthAck.parseFrom(packet.body as ByteArray)
        // Succ moves the status to LOGIN. Fail moves it to LOGIN_FAILED and logs the failure. Any
        // other result only logs the failure and leaves the status unchanged. The token logged as
        // reqId falls back to an empty string when the config or user info is missing.
        when (reqAuth.result) {
            AuthAck.Result.Succ -> {
                if (CoreManager.config.isDebug) Log.i("fudao-sdk", "登录响应 onLoginResp 成功")
                CoreManager.rtLog?.imLoginSucceeded()
                ChatManager.onConnectionStatusChanged(IMConnectionStatus.LOGIN)
            }

            AuthAck.Result.Fail -> {
                if (CoreManager.config.isDebug) Log.i("fudao-sdk", "登录响应 onLoginResp 失败")
                ChatManager.onConnectionStatusChanged(IMConnectionStatus.LOGIN_FAILED)
                CoreManager.rtLog?.imLoginFailed(error = reqAuth.result.name, reqId = config?.getUserInfo()?.token ?: "")

            }
            else -> {
                if (CoreManager.config.isDebug) Log.i("fudao-sdk", "登录响应 onLoginResp 失败else")
                CoreManager.rtLog?.imLoginFailed(error = reqAuth.result.name, reqId = config?.getUserInfo()?.token ?: "")
            }
        }
    }

    /**
     * 登出响应
     */
    private fun onLogoutResp(packet: Packet) {
        if (CoreManager.config.isDebug) Log.i("fudao-sdk", "登出响应 onLogoutResp")
        val cancelAuth = CancelAuthAck.parseFrom(packet.body as ByteArray)
        // None of the logout results changes the connection status or reaches ChatManager; each
        // branch only writes a debug log.
        when (cancelAuth.res.result) {
            Message.ResultResp.Result.SUCC -> {
                if (CoreManager.config.isDebug) Log.i("fudao-sdk", "登出响应 onLogoutResp 登出成功")
            }
            Message.ResultResp.Result.FAIL -> {
                if (CoreManager.config.isDebug) Log.i("fudao-sdk", "登出响应 onLogoutResp 登出失败")
            }
            else -> {
                if (CoreManager.config.isDebug) Log.i("fudao-sdk", "登出响应 onLogoutResp 登出失败else")
            }
        }
    }

    /**
     * 消息已送达
     */
    private fun onMessageDeliveredResp(packet: Packet) {
        MsgDeliveredResp.parseFrom(packet.body as ByteArray)
    }

    /**
     * 未读消息列表
     */
    private fun onMessageList(packet: Packet) {
        if (CoreManager.config.isDebug) Log.i("fudao-sdk", "收到未读消息 onMessageList")
        val messageList = MsgList.parseFrom(packet.body as ByteArray).itemsList
        messageList?.run {
            // All items are acknowledged together in one delivered packet holding each item's
            // body; for example, three unread items produce one packet with three bodies, which is
            // sent before ChatManager receives the converted list.
            messageManager?.let { builder -> sender?.send(builder.buildDeliveredPacket(map { it.body }.toList())) }
            ChatManager.onMessagesReceived(MessageConverter.fromProtoList(messageList))
        }
    }

    /**
     * 某条消息已读
     */
    private fun onMessageRead(packet: Packet) {
        if (CoreManager.config.isDebug) Log.i("fudao-sdk", "收到某条消息已读 onMessageRead")
        val messageRead = MsgRead.parseFrom(packet.body as ByteArray)
        // The read notice carries only ids, so ChatManager is asked to refresh those messages
        // rather than being given new content.
        ChatManager.refreshMessagesByIds(messageRead.idsList)
    }

    /**
     * 已读消息响应
     */
    private fun onMessageReadResp(packet: Packet) {
        if (CoreManager.config.isDebug) Log.i("fudao-sdk", "收到已读消息响应 onMessageReadResp")
        val readResp = MsgReadResp.parseFrom(packet.body as ByteArray)
        // Only a SUCC result marks the server ids as read; any other result is dropped without a
        // callback.
        if (readResp.res.result == Message.ResultResp.Result.SUCC) {
            ChatManager.ackMessagesRead(readResp.serverMsgIDList)
        }
    }

    /**
     * 消息响应
     */
    private fun onMessageResp(packet: Packet) {
        if (CoreManager.config.isDebug) Log.i("fudao-sdk", "收到消息响应 onMessageResp")
        val messageResp = MsgResp.parseFrom(packet.body as ByteArray)
        // FAIL and any unrecognised result go to the same failure callback with the same ids and
        // timestamp, so a caller cannot tell them apart.
        when (messageResp.res.result) {
            Message.ResultResp.Result.SUCC -> {
                if (CoreManager.config.isDebug) Log.i("fudao-sdk", "收到消息响应 onMessageResp 发送成功")
                ChatManager.onMessageSendSuccess(
                        messageResp.serverMsgID, messageResp.clientMsgID, messageResp.timestamp)
            }
            Message.ResultResp.Result.FAIL -> {
                if (CoreManager.config.isDebug) Log.i("fudao-sdk", "收到消息响应 onMessageResp 发送失败")
                ChatManager.onMessageSendFailed(
                        messageResp.serverMsgID, messageResp.clientMsgID, messageResp.timestamp)
            }
            else -> {
                if (CoreManager.config.isDebug) Log.i("fudao-sdk", "收到消息响应 onMessageResp 发送失败else")
                ChatManager.onMessageSendFailed(
                        messageResp.serverMsgID, messageResp.clientMsgID, messageResp.timestamp)
            }
        }
    }

    /**
     * 新消息响应
     */
    private fun onNewMessage(packet: Packet) {
        if (CoreManager.config.isDebug) Log.i("fudao-sdk", "收到新消息响应 onNewMessage")
        val message = MsgItem.parseFrom(packet.body as ByteArray)
        messageManager?.run {
            // The single body is wrapped in a one-element list for the delivered packet. If the
            // builder or sender is missing, no acknowledgement is sent, but the message still
            // reaches ChatManager.
            sender?.send(buildDeliveredPacket(arrayListOf(message.body)))
        }
        ChatManager.receiveMessage(MessageConverter.fromProtoMessage(message))
    }

}
