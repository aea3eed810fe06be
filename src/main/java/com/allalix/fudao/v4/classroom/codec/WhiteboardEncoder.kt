/*
 * Builds every outgoing classroom Packet. Each encode method builds a protobuf message, some
 * through the adapter objects at the current scale. It then hands the message to one of three
 * helpers that set the control, whiteboard or rich-media group and a message type. Whiteboard
 * messages are also wrapped in a BoardOps envelope that takes the next value of a shared atomic
 * counter. That counter is created lazily on the first whiteboard operation, from the cached page
 * index or from the clock.
 */
package com.allalix.fudao.v4.classroom.codec

import com.google.protobuf.MessageLite
import com.allalix.fudao.palette.v4.DrawImage
import com.allalix.fudao.palette.v4.LocalDrawImage
import com.allalix.fudao.palette.v4.PolylineShape
import com.allalix.fudao.palette.v4.RotateDrawImage
import com.allalix.fudao.tcp.Packet
import com.allalix.fudao.v4.classroom.ApplySimpleRotateAdapter
import com.allalix.fudao.v4.classroom.ClassCache
import com.allalix.fudao.v4.classroom.ClientState
import com.allalix.fudao.v4.classroom.DockAction
import com.allalix.fudao.v4.classroom.GifInfo
import com.allalix.fudao.v4.classroom.Question
import com.allalix.fudao.v4.classroom.ScaleProvider
import java.util.concurrent.atomic.AtomicInteger
import liveroom.Base
import liveroom.BoardOps
import liveroom.Control
import liveroom.DockViewControl
import liveroom.JoinRoomNotify
import liveroom.McDown
import liveroom.McDownSuccess
import liveroom.McInviteCancel
import liveroom.McInviteUp
import liveroom.McUpSuccess
import liveroom.NotifyClientStatus
import liveroom.NotifyJoinRTC
import liveroom.SendGif
import liveroom.SendQuestion
import liveroom.ServerQos
import liveroom.Whiteboard

/**
 * scaleProvider is read on every encode call, so a scale change applies to the next packet built.
 */
class WhiteboardEncoder(
    private val scaleProvider: ScaleProvider,
    private val useSmallIdRange: Boolean, private val roomCache: ClassCache
) {

    // Seeded from the cache, or from the last six digits of the current time plus a range offset
    private val localClientOpsId: AtomicInteger by lazy {
        // With pageIndex -1 the seed comes from the clock; otherwise the cached value is the seed
        // and the first operation gets one more than it.
        if (roomCache.pageIndex == -1) {

            val currentTimeSeconds = System.currentTimeMillis().toString()
            // The string holds milliseconds. For "1700000123456" the last six digits give 123456,
            // plus 5000000 gives 5123456, or 1123456 when useSmallIdRange is true. Seeds therefore
            // fall in 5000000..5999999 or 1000000..1999999.
            AtomicInteger(
                currentTimeSeconds.substring(currentTimeSeconds.length - 6).toInt() + if (!useSmallIdRange) 5000000 else 1000000
            )
        } else {
            AtomicInteger(roomCache.pageIndex)
        }
    }

    val scale: Float
        get() = scaleProvider.scale

    /**
     * 组装数据包
     */
    private fun createPacket(group: Base.Group, type: Base.Type, body: MessageLite): Packet {
        // Every packet uses service 2. bodyLen comes from serializedSize of the built message,
        // which cannot change after build.
        val packet = Packet()
        packet.service = 2
        packet.group = group.number
        packet.type = type.number
        packet.bodyLen = body.serializedSize
        packet.body = body
        return packet
    }

    private fun createControlPacket(type: Base.Type, body: MessageLite): Packet =
        createPacket(Base.Group.Control, type, body)


    private fun createWhiteboardPacket(type: Whiteboard.OpsType, body: MessageLite): Packet =
        BoardOps.newBuilder().apply {


            // incrementAndGet gives each operation a distinct index even when encodes run on
            // several threads.
            index = localClientOpsId.incrementAndGet()
            this.type = type
            // The operation is stored as serialized bytes, so the receiver needs the type field to
            // know how to parse the payload.
            this.payload = body.toByteString()
        }.build().let { ops ->
            createPacket(Base.Group.Whiteboard, Base.Type.WB_BoardOps, ops)
        }

    private fun createRichMediaPacket(type: Base.Type, body: MessageLite): Packet =
        createPacket(Base.Group.RichMedia, type, body)

    fun encodeApplyErase(line: PolylineShape): Packet {
        return ApplyEraseAdapter.toRemote(line, scale).let { removed ->
            createWhiteboardPacket(Whiteboard.OpsType.Ops_ApplyErase, removed)
        }
    }

    fun encodeMcInviteCancel(userName: String, from: String, sessionId: String): Packet {
        return McInviteCancel.newBuilder().apply {

            setAddress(userName)
            setToken(from)
            // toLong throws NumberFormatException if sessionId is not a whole number; the same
            // holds in encodeMcDown, encodeMcDownSuccess, encodeMcInviteUp and encodeMcUpSuccess.
            setTimestamp(sessionId.toLong())
        }.build().let { mcInviteCancel ->
            createControlPacket(Base.Type.CTR_McInviteCancel, mcInviteCancel)
        }
    }

    fun encodeNotifyClientStatus(state: ClientState): Packet {

        return NotifyClientStatus.newBuilder().apply {
            this.status = state.value
        }.build().let { notifyClientStatus ->
            createControlPacket(Base.Type.CTR_NotifyClientStatus, notifyClientStatus)
        }

    }

    fun encodeDockAction(dockAction: DockAction): Packet {
        // A rectangle means a new dock view is created; without one only the action is sent for
        // the existing dockId.
        if (dockAction.hasRect()) {
            return DockViewCreateAdapter.toRemote(dockAction, scale).let { created ->
                createWhiteboardPacket(Whiteboard.OpsType.Ops_DockViewCreate, created)
            }
        } else {
            return DockViewControl.newBuilder().apply {
                sequence = dockAction.dockId
                action = dockAction.action
            }.build().let { dock ->
                createWhiteboardPacket(Whiteboard.OpsType.Ops_DockViewControl, dock)
            }
        }
    }

    fun encodeMcDown(userName: String, from: String, sessionId: String): Packet {
        return McDown.newBuilder().apply {
            setAddress(userName)
            setToken(from)
            setTimestamp(sessionId.toLong())
        }.build().let { mcDown ->
            createControlPacket(Base.Type.CTR_McDown, mcDown)
        }
    }

    fun encodeMcDownSuccess(result: Boolean, userName: String, sessionId: String): Packet {
        return McDownSuccess.newBuilder().apply {
            token = userName
            this.timestamp = sessionId.toLong()
            // true maps to Success and false to Fail.
            this.result = if (result) Control.Result.Success else Control.Result.Fail
        }.build().let { mcDownSuccess ->
            createControlPacket(Base.Type.CTR_McDownSuccess, mcDownSuccess)
        }
    }

    /**
     * DrawImageAdapter releases the action's bitmap during encoding, so the bitmap cannot be
     * reused after this call.
     */
    fun encodeDrawImage(drawImage: DrawImage): Packet {
        return DrawImageAdapter.toRemote(drawImage, scale).let { encoded ->
            createWhiteboardPacket(Whiteboard.OpsType.Ops_DrawImage, encoded)
        }
    }

    fun encodeDrawImageUrl(drawImageURL: LocalDrawImage): Packet {
        return DrawImageURLAdapter.toRemote(drawImageURL, scale).let { imageURL ->
            createWhiteboardPacket(Whiteboard.OpsType.Ops_DrawImageURL, imageURL)
        }
    }

    fun encodeDrawLines(line: PolylineShape): Packet {
        return DrawLinesAdapter.toRemote(line, scale).let { drawLines ->
            createWhiteboardPacket(Whiteboard.OpsType.Ops_DrawLines, drawLines)
        }
    }

    fun encodeMcInviteUp(userName: String, from: String, sessionId: String): Packet {
        return McInviteUp.newBuilder().apply {
            text = userName
            detail = from
            this.timestamp = sessionId.toLong()
        }.build().let { mcInviteUp ->
            createControlPacket(Base.Type.CTR_McInviteUp, mcInviteUp)
        }
    }

    fun encodeMcReplyInvite(userName: String, result: Int, from: String): Packet {
        return Control.McReplyInvite.newBuilder().apply {


            setFrom(from)
            setUserName(userName)
            // Only 0 means Accept; any other value, including negatives, is sent as Reject.
            setResult(if (result == 0) Control.McReplyInvite.ReplyResult.Accept else Control.McReplyInvite.ReplyResult.Reject)
        }.build().let { mcReplyInvite ->
            createControlPacket(Base.Type.CTR_McReplyInvite, mcReplyInvite)
        }
    }

    fun encodeSimpleRotate(rotateRect: RotateDrawImage): Packet {
        return ApplySimpleRotateAdapter.toRemote(rotateRect, scale).let { rotate ->
            createWhiteboardPacket(Whiteboard.OpsType.Ops_ApplySimpleRotate, rotate)
        }
    }

    fun encodeSendGif(gifInfo: GifInfo): Packet {
        return SendGif.newBuilder().apply {
            setUrl(gifInfo.url)
            setText(gifInfo.text)
        }.build().let { sendGif ->
            createRichMediaPacket(Base.Type.RM_SendGif, sendGif)
        }
    }

    fun encodeJoinRoomNotify(userName: String): Packet {
        return JoinRoomNotify.newBuilder().apply {
            roomId = userName
        }.build().let { notify ->
            createControlPacket(Base.Type.CTR_JoinRoomNotify, notify)
        }
    }

    /**
     * The body is an expression, so the result type is inferred as Packet.
     */
    fun encodeNotifyJoinRtc(code: Int) = NotifyJoinRTC.newBuilder().apply {
        this.code = code
    }.build().let { notify ->
        createControlPacket(Base.Type.CTR_NotifyJoinRTC, notify)
    }

    fun encodeServerQos(qos: Int): Packet {
        return ServerQos.newBuilder().apply {
            this.qos = qos
        }.build().let { serverQos ->
            createControlPacket(Base.Type.CTR_ServerQos, serverQos)
        }
    }


    /**
     * Questions go in the rich-media group, like GIFs, not in the control group.
     */
    fun encodeSendQuestion(question: Question): Packet {
        return SendQuestion.newBuilder().apply {
            questionID = question.questionID
            options = question.options
            answers = question.answers
            studentAnswers = question.studentAnswers
        }.build().let { sendQuestion ->
            createRichMediaPacket(Base.Type.RM_SendQuestion, sendQuestion)
        }


    }

    fun encodeMcUpSuccess(result: Boolean, userName: String, sessionId: String): Packet {
        return McUpSuccess.newBuilder().apply {
            message = userName
            this.timestamp = sessionId.toLong()
            this.result = if (result) Control.Result.Success else Control.Result.Fail
        }.build().let { mcUpSuccess ->
            createControlPacket(Base.Type.CTR_McUpSuccess, mcUpSuccess)
        }
    }
}
