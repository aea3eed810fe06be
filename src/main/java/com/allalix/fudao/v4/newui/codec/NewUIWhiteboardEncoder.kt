/*
 * Builds the outgoing Packet for each classroom event by turning domain objects into liveroom
 * protobuf messages and tagging them with a group and type. Control, rich-media and whiteboard
 * messages all go through buildPacket, which fixes service to 2 and records the serialized size;
 * whiteboard messages are first wrapped in a BoardOps carrying the next value of a shared
 * operation counter. Coordinates are converted through the adapters with the scale read from
 * scaleProvider at the moment of each call.
 */
package com.allalix.fudao.v4.newui.codec

import com.google.protobuf.MessageLite
import com.allalix.fudao.palette.v4_newui.DrawImage
import com.allalix.fudao.palette.v4_newui.DrawLine
import com.allalix.fudao.palette.v4_newui.LocalDrawImage
import com.allalix.fudao.palette.v4_newui.RotatedRegion
import com.allalix.fudao.tcp.Packet
import com.allalix.fudao.v4.classroom.ClassCache
import com.allalix.fudao.v4.classroom.ClientState
import com.allalix.fudao.v4.classroom.DockAction
import com.allalix.fudao.v4.classroom.GifInfo
import com.allalix.fudao.v4.classroom.Question
import com.allalix.fudao.v4.classroom.ScaleProvider
import liveroom.Base
import liveroom.BoardOps
import liveroom.DockViewControl
import liveroom.JoinRoomNotify
import liveroom.McDown
import liveroom.McInviteCancel
import liveroom.McInviteUp
import liveroom.NotifyClientStatus
import liveroom.NotifyJoinRTC
import liveroom.SendGif
import liveroom.SendQuestion
import liveroom.ServerQos
import liveroom.Whiteboard
import java.util.concurrent.atomic.AtomicInteger

class NewUIWhiteboardEncoder(private val scaleProvider: ScaleProvider,
                             private val fromTeacher: Boolean,
                             private val roomCache: ClassCache) {
    /**
     * Shared by every encode method; group and type are sent as their protobuf enum numbers.
     */
    private fun buildPacket(group: Base.Group, type: Base.Type, mg: MessageLite): Packet {
        return Packet().apply {
            service = 2
            this.group = group.number
            this.type = type.number
            // bodyLen is the protobuf serializedSize of the same message stored in body.
            this.bodyLen = mg.serializedSize
            this.body = mg
        }
    }

    private fun buildControlPacket(type: Base.Type, mg: MessageLite): Packet {
        return buildPacket(Base.Group.Control, type, mg)
    }

    /**
     * Created on the first whiteboard packet, so pageIndex is read then, not at construction. With
     * pageIndex -1 the seed is the last six digits of the clock plus a role offset: a time ending
     * in 123456 gives 1123456 for a teacher and 5123456 otherwise, so the two roles start in
     * separate ranges. Otherwise the seed is pageIndex itself.
     */
    private val localClientOpsId by lazy {
        if (roomCache.pageIndex == -1) {
            // seed from the last six digits of the current time, offset by role
            val ts = System.currentTimeMillis().toString()
            // toInt works because six decimal digits always fit an Int; leading zeros, as in
            // 004321, just give 4321.
            val t = ts.substring(ts.length - 6).toInt()
            AtomicInteger(t + if (fromTeacher) 1000000 else 5000000)
        } else
            AtomicInteger(roomCache.pageIndex)
    }

    private fun buildWhiteboardPacket(opsType: Whiteboard.OpsType, mg: MessageLite): Packet {
        val ops = BoardOps.newBuilder().apply {
            // incrementAndGet returns the seed plus one on the first op, and stays unique per
            // encoder even when called from several threads.
            index = localClientOpsId.incrementAndGet()
            type = opsType
            payload = mg.toByteString()
        }.build()
        return buildPacket(Base.Group.Whiteboard, Base.Type.WB_BoardOps, ops)
    }

    private fun buildRichMediaPacket(type: Base.Type, mg: MessageLite): Packet {
        return buildPacket(Base.Group.RichMedia, type, mg)
    }

    fun encodeDrawLines(line: DrawLine): Packet {
        return buildWhiteboardPacket(Whiteboard.OpsType.Ops_DrawLines, DrawLinesAdapter.toRemote(line, scale))
    }

    /**
     * Read from scaleProvider on every access rather than cached, so a changed scale applies to
     * the next encoded packet.
     */
    val scale
        get() = scaleProvider.scale

    fun encodeJoinRoomNotify(userName: String): Packet {
        return buildControlPacket(Base.Type.CTR_JoinRoomNotify, JoinRoomNotify.newBuilder().apply {
            roomId = userName
        }.build())
    }

    fun encodeApplySimpleRotate(rotateRect: RotatedRegion): Packet {
        return buildWhiteboardPacket(Whiteboard.OpsType.Ops_ApplySimpleRotate, ApplySimpleRotateAdapter.toRemote(rotateRect, scale))
    }

    fun encodeDockAction(dockAction: DockAction): Packet {
        // With a rectangle the action is sent as Ops_DockViewCreate through the adapter; without
        // one only dockId and action go out as Ops_DockViewControl.
        return if (dockAction.hasRect())
            buildWhiteboardPacket(Whiteboard.OpsType.Ops_DockViewCreate, NewUIDockViewAdapter.toRemote(dockAction, scale))
        else buildWhiteboardPacket(Whiteboard.OpsType.Ops_DockViewControl, DockViewControl.newBuilder().apply {
            sequence = dockAction.dockId
            action = dockAction.action
        }.build())
    }

    /**
     * Encoding compresses the bitmap and passes it to GlideBitmapPool.releaseBitmap, so this call
     * is not free of side effects on drawImage.
     */
    fun encodeDrawImage(drawImage: DrawImage): Packet {
        return buildWhiteboardPacket(Whiteboard.OpsType.Ops_DrawImage, NewUIDrawImageAdapter.toRemote(drawImage, scale))
    }

    fun encodeDrawImageURL(drawImageURL: LocalDrawImage): Packet {
        // Throws IllegalArgumentException for formats other than JPEG and PNG.
        return buildWhiteboardPacket(Whiteboard.OpsType.Ops_DrawImageURL, NewUIDrawImageURLAdapter.toRemote(drawImageURL, scale))
    }

    fun encodeApplyErase(line: DrawLine): Packet {
        return buildWhiteboardPacket(Whiteboard.OpsType.Ops_ApplyErase, NewUIApplyEraseAdapter.toRemote(line, scale))
    }

    /**
     * sessionId must be a decimal number; toLong throws NumberFormatException otherwise, and the
     * same holds for encodeMcInviteUp and encodeMcDown.
     */
    fun encodeMcInviteCancel(userName: String, from: String, sessionId: String): Packet {
        return buildControlPacket(Base.Type.CTR_McInviteCancel, McInviteCancel.newBuilder().apply {
            this.address = userName
            this.token = from
            this.timestamp = sessionId.toLong()
        }.build())
    }

    fun encodeMcInviteUp(userName: String, from: String, sessionId: String): Packet {
        return buildControlPacket(Base.Type.CTR_McInviteUp, McInviteUp.newBuilder().apply {
            this.text = userName
            this.detail = from
            this.timestamp = sessionId.toLong()
        }.build())
    }

    fun encodeMcDown(userName: String, from: String, sessionId: String): Packet {
        return buildControlPacket(Base.Type.CTR_McDown, McDown.newBuilder().apply {
            this.address = userName
            this.token = from
            this.timestamp = sessionId.toLong()
        }.build())
    }

    fun encodeSendQuestion(question: Question): Packet {
        return buildRichMediaPacket(Base.Type.RM_SendQuestion, SendQuestion.newBuilder().apply {
            questionID = question.questionID
            options = question.options
            answers = question.answers
            studentAnswers = question.studentAnswers
        }.build())
    }

    fun encodeSendGif(gifInfo: GifInfo): Packet {
        return buildRichMediaPacket(Base.Type.RM_SendGif, SendGif.newBuilder().also {
            it.url = gifInfo.url
            it.text = gifInfo.text
        }.build())
    }

    fun encodeNotifyClientStatus(state: ClientState): Packet {
        return buildControlPacket(Base.Type.CTR_NotifyClientStatus, NotifyClientStatus.newBuilder().also {
            it.status = state.value
        }.build())
    }

    fun encodeNotifyJoinRTC(uid: Int): Packet {
        return buildControlPacket(Base.Type.CTR_NotifyJoinRTC, NotifyJoinRTC.newBuilder().also {
            it.code = uid
        }.build())
    }

    fun encodeServerQos(status: Int): Packet {
        return buildControlPacket(Base.Type.CTR_ServerQos, ServerQos.newBuilder().also {
            it.qos = status
        }.build())
    }
}
