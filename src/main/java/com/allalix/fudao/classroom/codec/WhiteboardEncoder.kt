/*
 * Turns local classroom events into Packets ready for the TCP layer. Drawing operations go through
 * the per-type adapters with the current scale. They are then wrapped as a Whiteboard BoardOps
 * message whose sub-op id comes from a shared, atomically incremented counter. Gifs and questions
 * are wrapped in the RichMedia group, and client status, QoS and join notices in the Control
 * group. Every path ends in buildMessage, which stamps version, group, type and serialized size
 * onto the packet. The counter is created lazily on the first whiteboard operation and is seeded
 * from the room cache when that holds a value.
 */
package com.allalix.fudao.classroom.codec

import com.google.protobuf.MessageLite
import com.allalix.fudao.classroom.ClassCache
import com.allalix.fudao.classroom.ClassQuestion
import com.allalix.fudao.classroom.ClientState
import com.allalix.fudao.classroom.DockAction
import com.allalix.fudao.classroom.GifInfo
import com.allalix.fudao.classroom.RotateRectAdapter
import com.allalix.fudao.classroom.ScaleProvider
import com.allalix.fudao.palette.v3.DrawImage
import com.allalix.fudao.palette.v3.LocalDrawImage
import com.allalix.fudao.palette.v3.DrawLines
import com.allalix.fudao.palette.v3.RotatedRect
import com.allalix.fudao.tcp.Packet
import liveroom.Base
import liveroom.BoardOps
import liveroom.DockViewControl
import liveroom.JoinRoomNotify
import liveroom.NotifyClientStatus
import liveroom.SendGif
import liveroom.SendQuestion
import liveroom.ServerQos
import liveroom.Whiteboard

import java.util.concurrent.atomic.AtomicInteger

/**
 * 白板协议转换，同时协助协议编码
 */
class WhiteboardEncoder(private val scaleProvider: ScaleProvider, private val isTeacher: Boolean,
                        private val roomCache: ClassCache) {

    /**
     * The scale is read on every encode call rather than stored, so a scale change applies to the
     * next packet.
     */
    fun getScale(): Float = scaleProvider.getScale()

    fun encodeDrawLines(line: DrawLines): Packet = wrapWhiteboardOp(Whiteboard.OpsType.Ops_DrawLines, DrawLinesAdapter.localToRemote(line, getScale()))

    fun encodeDrawImageUrl(drawImageURL: LocalDrawImage): Packet = wrapWhiteboardOp(Whiteboard.OpsType.Ops_DrawImageURL, DrawImageURLAdapter.localToRemote(drawImageURL, getScale()))

    private fun wrapRichMedia(type: Base.Type, lite: MessageLite) = buildMessage(Base.Group.RichMedia, type, lite)

    fun encodeDockAction(dockAction: DockAction): Packet {
        // Creation sends the full dock description through its adapter with scale, while any other
        // action sends only the control and value fields, without scaling.
        return if (dockAction.isCreate) wrapWhiteboardOp(Whiteboard.OpsType.Ops_DockViewCreate, DockActionAdapter.localToRemote(dockAction, getScale()))
        else wrapWhiteboardOp(Whiteboard.OpsType.Ops_DockViewControl, DockViewControl.newBuilder().apply {
            control = dockAction.control
            value = dockAction.value
        }.build())

    }

    fun encodeErase(line: DrawLines): Packet = wrapWhiteboardOp(Whiteboard.OpsType.Ops_ApplyErase, EraseAdapter.localToRemote(line, getScale()))

    fun encodeDrawImage(drawImage: DrawImage): Packet = wrapWhiteboardOp(Whiteboard.OpsType.Ops_DrawImage, DrawImageAdapter.localToRemote(drawImage, getScale()))

    fun encodeRotate(rotateRect: RotatedRect): Packet = wrapWhiteboardOp(Whiteboard.OpsType.Ops_ApplySimpleRotate, RotateRectAdapter.localToRemote(rotateRect, getScale()))

    fun encodeGif(gifInfo: GifInfo): Packet {
        val sendGif = SendGif.newBuilder().apply {
            setUrl(gifInfo.url)
            setId(gifInfo.id)
        }.build()

        return wrapRichMedia(Base.Type.RM_SendGif, sendGif)
    }

    fun encodeQuestion(question: ClassQuestion): Packet {
        val send = SendQuestion.newBuilder().apply {
            content = question.content
            questionId = question.questionId
            time = question.time
            type = question.type
        }.build()
        return wrapRichMedia(Base.Type.RM_SendQuestion, send)
    }

    fun encodeClientState(state: ClientState): Packet {
        val notifyClientStatus = NotifyClientStatus.newBuilder()
                .apply {
                    status = state.value
                }.build()
        return wrapControl(Base.Type.CTR_NotifyClientStatus, notifyClientStatus)
    }

    fun encodeServerQos(i: Int): Packet {
        val serverQos = ServerQos.newBuilder()
                .apply {
                    qos = i
                }.build()
        return wrapControl(Base.Type.CTR_ServerQos, serverQos)
    }

    fun encodeJoinRoom(userName: String): Packet {
        val notify = JoinRoomNotify.newBuilder()
                .apply {
                    name = userName
                }.build()
        return wrapControl(Base.Type.CTR_JoinRoomNotify, notify)
    }

    /**
     * 缓存中没有记录（-1）时，用当前毫秒时间戳的后6位加上按 isTeacher 区分的偏移量作为初始值
     */
    private val localClientOpsId: AtomicInteger by lazy {
        if (roomCache.brightness != -1)
            AtomicInteger(roomCache.brightness)
        else {
            val time = System.currentTimeMillis().toString()
            // If the millisecond string ends in 123456, a teacher starts at 1123456 and everyone
            // else at 5123456, which keeps the two seed ranges (1000000–1999999 and
            // 5000000–5999999) apart.
            AtomicInteger(time.substring(time.length - 6).toInt() + if (isTeacher) 1000000 else 5000000)
        }
    }

    /**
     * The inner message is serialized into rawData, and the op type tells the receiver how to
     * parse those bytes.
     */
    private fun wrapWhiteboardOp(type: Whiteboard.OpsType, lite: MessageLite): Packet {
        return buildMessage(Base.Group.Whiteboard, Base.Type.WB_BoardOps,
                BoardOps.newBuilder()
                        .setSubOps(localClientOpsId.incrementAndGet())
                        .setType(type)
                        .setRawData(lite.toByteString())
                        .build()
        )
    }

    private fun wrapControl(type: Base.Type, lite: MessageLite): Packet {
        return buildMessage(Base.Group.Control, type, lite)
    }

    private fun buildMessage(group: Base.Group, type: Base.Type, e: MessageLite) =
            Packet().apply {
                version = 2
                this.group = group.number
                this.type = type.number
                // Size is the serialized length of the message passed in here, so for whiteboard
                // ops it is the outer BoardOps and not the inner drawing message.
                size = e.serializedSize
                body = e
            }
}
