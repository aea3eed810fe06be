/*
 * Each test builds a packet with PacketBuilder, frames it with PacketWriter, unframes it with
 * PacketReader and then either decodes the body with MessageConverter or parses it as the matching
 * protobuf. setUp must run first, because one SdkConfig feeds both the builder and the global
 * IMContext that ChatManager and MessageConverter read. overTheGate fills in the body and sequence
 * fields afterwards, and MessageConverter reads these as the server id and the server time in
 * seconds.
 */
package com.allalix.fudao.core.im

import com.allalix.fudao.core.SdkConfig
import com.allalix.fudao.core.UserInfo
import com.allalix.fudao.im.IMContext
import com.allalix.fudao.im.data.MessageContentType
import com.allalix.fudao.im.data.MessageStatus
import com.allalix.fudao.tcp.Packet
import com.allalix.fudao.tcp.PacketReader
import com.allalix.fudao.tcp.PacketWriter
import messaging.Auth
import messaging.Base
import messaging.Control
import messaging.Message
import messaging.MsgDelivered
import messaging.MsgRead
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduling.ClientInfo
import scheduling.Room
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * IM messages as the core puts them on the wire (PacketBuilder) and reads them back
 * (MessageConverter): every field keeps its pair, and the session is always the peer.
 */
@RunWith(RobolectricTestRunner::class)
class ImPacketCodecTest {

    /**
     * Rebuilt in every setUp, so no builder state passes from one test to the next.
     */
    private lateinit var builder: PacketBuilder

    @Before
    fun setUp() {
        // Only the name and token matter here: the name becomes the sender of created messages and
        // the auth user, and the token goes into the auth packet.
        val user = object : UserInfo {
            override fun isLoggedIn() = false
            override fun getUserId() = "1002"
            override fun getUserName() = "student01"
            override fun getToken() = "token-2"
        }
        // The AndroidPad device here is what reaches the auth packet as Control.OS.ANDROID_PAD.
        val clientInfo = ClientInfo.newBuilder().setDevice(Room.Device.AndroidPad).setVersion("1.0").build()
        val config = SdkConfig(RuntimeEnvironment.getApplication(), user, clientInfo, "", false)
        // This sets global state, and it must come before any ChatManager call, since that call
        // takes the sender from this config.
        IMContext.setConfig(ImConfigAdapter(config))
        builder = PacketBuilder(config)
    }

    /** Through the frame, as the gate hands it on, with the ids and time the gate gives it. */
    private fun overTheGate(packet: Packet, serverId: String, seconds: Int): Message.MsgItem =
            Message.MsgItem.parseFrom(overTheGateBytes(packet)).toBuilder().setBody(serverId).setSequence(seconds).build()

    @Test
    fun textMessageRoundTrip() {
        val sent = ChatManager.createTextMessage("你好，老师", "teacher01")
        assertEquals("student01", sent.sender)
        assertEquals("teacher01", sent.sessionId)
        assertEquals(MessageStatus.SENDING, sent.status)

        // The checks that follow compare the header with Base enum numbers, so renumbering a group
        // or type in the proto breaks this test.
        val packet = builder.buildMessagePacket(sent)
        assertEquals(3, packet.service)
        assertEquals(Base.Group.Message.number, packet.group)
        assertEquals(Base.Type.Msg_Item.number, packet.type)

        // The gate's sequence is given in seconds. The checks below expect it multiplied by 1000,
        // so 1_700_000_000 comes back as 1_700_000_000_000 ms.
        val back = MessageConverter.fromProtoMessage(overTheGate(packet, "srv-1", 1_700_000_000))
        assertEquals(sent.sender, back.sender)
        assertEquals(sent.receiver, back.receiver)
        assertEquals(sent.content, back.content)
        assertEquals(MessageContentType.TEXT, back.contentType)
        assertEquals(sent.clientMsgID, back.clientMsgID)
        assertEquals("srv-1", back.serverMsgID)
        assertEquals(1_700_000_000_000L, back.serverTimestamp)
        // The message was sent as SENDING, but anything carrying a server id comes back as
        // SUCCESS.
        assertEquals(MessageStatus.SUCCESS, back.status)
        // The sender is the local user, so the session is the receiver, and isSelf holds.
        assertEquals("teacher01", back.sessionId)
        assertTrue(back.isSelf)
    }

    @Test
    fun incomingMessageIsFiledUnderItsSenderAndImagesKeepNameAndUrl() {
        // The content string that createImageMessage builds goes into msgId, and the converter is
        // expected to recover the name and url from it.
        val item = Message.MsgItem.newBuilder().setFromUser("teacher01").setToUser("student01")
                .setMsgId(ChatManager.createImageMessage("板书.png", "https://img.example/a.png", "student01").content)
                .setContentType(Message.MsgItem.ContentType.IMAGE).setBody("srv-2").setSequence(5).build()

        val list = MessageConverter.fromProtoList(listOf(item))

        val back = list.single()
        // The message runs from teacher01 to the local student01, so it is filed under its sender.
        assertEquals("teacher01", back.sessionId)
        assertEquals(false, back.isSelf)
        assertEquals("板书.png", back.name)
        assertEquals("https://img.example/a.png", back.url)
        // Listed messages take the server's time as their own.
        assertEquals(5000L, back.clientTimestamp)
    }

    @Test
    fun serverTimeGoesOnTheWireInSecondsAndComesBack() {
        // This test skips overTheGate, so the time comes from the packet itself: 1_700_000_000_000
        // ms goes out as 1_700_000_000 s and is multiplied back.
        val sent = ChatManager.createTextMessage("收到", "teacher01").apply { serverTimestamp = 1_700_000_000_000L }

        val back = MessageConverter.fromProtoMessage(Message.MsgItem.parseFrom(overTheGateBytes(builder.buildMessagePacket(sent))))

        assertEquals(1_700_000_000_000L, back.serverTimestamp)
    }

    @Test
    fun longTextIsCutTo1000Characters() {
        // 1500 characters are cut to the first 1000, counted in UTF-16 chars.
        assertEquals(1000, ChatManager.createTextMessage("字".repeat(1500), "teacher01").content.length)
    }

    @Test
    fun controlPacketsCarryTheUserAndTheIds() {
        val auth = Auth.parseFrom(overTheGateBytes(builder.buildAuthPacket()))
        assertEquals("student01", auth.userInfo.name)
        assertEquals("token-2", auth.token)
        assertEquals(Control.OS.ANDROID_PAD, auth.deviceInfo.os)

        // The second argument is what arrives as the read receipt's sender.
        val read = builder.buildReadPacket(listOf("srv-1", "srv-3"), "teacher01", "student01")
        assertEquals(Base.Type.Msg_Read.number, read.type)
        val readBody = MsgRead.parseFrom(overTheGateBytes(read))
        assertEquals(listOf("srv-1", "srv-3"), readBody.idsList)
        assertEquals("teacher01", readBody.sender)

        val delivered = builder.buildDeliveredPacket(listOf("srv-2"))
        assertEquals(Base.Type.Msg_Delivered.number, delivered.type)
        assertEquals(listOf("srv-2"), MsgDelivered.parseFrom(overTheGateBytes(delivered)).idsList)
    }

    /**
     * Running through PacketWriter and PacketReader tests the framing both ways. The cast fails if
     * the reader hands back a body that is not raw bytes.
     */
    private fun overTheGateBytes(packet: Packet): ByteArray {
        val out = ByteArrayOutputStream()
        PacketWriter(out).write(packet)
        return PacketReader(ByteArrayInputStream(out.toByteArray())).read().body as ByteArray
    }
}
