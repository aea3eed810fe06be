/*
 * Builds outgoing liveroom packets for the classroom. Control and rich-media messages are wrapped
 * directly. Whiteboard operations are first converted by the adapters at the current scale, then
 * wrapped in a BoardOps with a running index. Every packet goes out with service 2, the group and
 * type numbers, and the serialized body size. The index counter is created lazily on the first
 * whiteboard packet from the room cache's current page, and each whiteboard encode advances it by
 * one.
 */
package com.allalix.fudao.v3.classroom.codec

import com.google.protobuf.MessageLite
import com.allalix.fudao.palette.v3.DrawImage
import com.allalix.fudao.palette.v3.DrawLines
import com.allalix.fudao.palette.v3.LocalDrawImage
import com.allalix.fudao.palette.v3.RotatedRect
import com.allalix.fudao.tcp.Packet
import com.allalix.fudao.v3.classroom.ClassCache
import com.allalix.fudao.v3.classroom.ClientState
import com.allalix.fudao.v3.classroom.DockAction
import com.allalix.fudao.v3.classroom.GifInfo
import com.allalix.fudao.v3.classroom.LocalRectAdapter
import com.allalix.fudao.v3.classroom.Question
import com.allalix.fudao.v3.classroom.ScaleProvider
import java.util.concurrent.atomic.AtomicInteger
import liveroom.Base
import liveroom.Control
import liveroom.Richmedia
import liveroom.Whiteboard
import liveroom.BoardOps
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

/**
 * liveroom 白板编码（发送）
 */
internal class WhiteboardEncoder(private val scaleProvider: ScaleProvider,
                                 private val useLargeIdRange: Boolean, private val roomCache: ClassCache) {
    /**
     * Created on first use, so it reads the current page at that moment. A page of -1 instead
     * seeds the counter from the last six digits of the clock: millis ending in 123456 give
     * 1123456 with useLargeIdRange, or 5123456 without it.
     */
    private val localClientOpsId by lazy {
        if (roomCache.getCurrentPage() == -1) {
            val createTime = System.currentTimeMillis()
            //当前页是-1，计算一个id
            val index: Int = createTime.toString().substring(createTime.toString().length - 6).toInt()
            AtomicInteger((if (useLargeIdRange) 1000000 else 5000000) + index)
        } else {
            AtomicInteger(roomCache.getCurrentPage())
        }
    }

    /**
     * Shared by all three wrappers; only group and type differ between packet kinds, and service
     * is fixed at 2.
     */
    private fun buildPacket(group: Base.Group, type: Base.Type, e: MessageLite): Packet {
        val packet = Packet()
        packet.service = 2
        packet.group = group.number
        packet.type = type.number
        // bodyLen is taken from serializedSize so it matches the bytes the body serializes to.
        packet.bodyLen = e.serializedSize
        packet.body = e
        return packet
    }

    private fun buildControlPacket(type: Base.Type, e: MessageLite): Packet {
        return buildPacket(Base.Group.Control, type, e)
    }


    private fun buildWhiteboardPacket(type: Whiteboard.OpsType, e: MessageLite): Packet {
        val ops = BoardOps.newBuilder()
        // incrementAndGet makes the first op one above the seed and gives each op a distinct
        // index, even across threads.
        ops.index = localClientOpsId.incrementAndGet()
        ops.type = type
        // The adapter's message travels as raw bytes in payload, with type naming which message
        // those bytes hold.
        ops.payload = e.toByteString()
        return buildPacket(Base.Group.Whiteboard, Base.Type.WB_BoardOps, ops.build())
    }

    /**
     * Control and rich-media packets skip BoardOps, so they take no op index.
     */
    private fun buildRichMediaPacket(type: Base.Type, e: MessageLite): Packet {
        return buildPacket(Base.Group.RichMedia, type, e)
    }

    /**
     * Read on every encode, so a scale change applies to the next packet without rebuilding the
     * encoder.
     */
    fun currentScale(): Float {
        return scaleProvider.getScale()
    }

    fun encodeApplyErase(line: DrawLines): Packet? {
        return buildWhiteboardPacket(Whiteboard.OpsType.Ops_ApplyErase, ApplyEraseAdapter.toRemote(line, currentScale()))
    }

    /**
     * sessionId must be a decimal number; toLong throws NumberFormatException otherwise, as in the
     * other Mc encoders.
     */
    fun encodeMcInviteCancel(userName: String, from: String, sessionId: String): Packet? {
        return buildControlPacket(Base.Type.CTR_McInviteCancel, McInviteCancel.newBuilder().setUserName(userName)
                .setFrom(from)
                .setSessionId(sessionId.toLong())
                .build())
    }

    fun encodeNotifyClientStatus(state: ClientState): Packet? {
        return buildControlPacket(Base.Type.CTR_NotifyClientStatus, NotifyClientStatus.newBuilder()
                .setStatus(state.value)
                .build())
    }

    fun encodeApplySimpleRotate(rotateRect: RotatedRect): Packet? {
        // Rotations go through LocalRectAdapter at the current scale like the drawing ops, and
        // they also consume an index.
        return buildWhiteboardPacket(Whiteboard.OpsType.Ops_ApplySimpleRotate, LocalRectAdapter.toRemote(rotateRect, currentScale()))
    }

    fun encodeDockAction(dockAction: DockAction): Packet? {
        // With bounds, the dock is created through DockViewAdapter; without bounds, only dockId
        // and action go out as a DockViewControl.
        return if (dockAction.hasBounds) {
            buildWhiteboardPacket(Whiteboard.OpsType.Ops_DockViewCreate, DockViewAdapter.toRemote(dockAction, currentScale()))
        } else {
            buildWhiteboardPacket(Whiteboard.OpsType.Ops_DockViewControl, DockViewControl.newBuilder()
                    .setSequence(dockAction.dockId)
                    .setAction(dockAction.action)
                    .build())
        }
    }

    fun encodeMcDown(userName: String, from: String, sessionId: String): Packet? {
        return buildControlPacket(Base.Type.CTR_McDown, McDown.newBuilder().setUserName(userName)
                .setFrom(from)
                .setSessionId(sessionId.toLong())
                .build())
    }

    fun encodeMcDownSuccess(result: Boolean, userName: String, sessionId: String): Packet? {
        return buildControlPacket(Base.Type.CTR_McDownSuccess, McDownSuccess.newBuilder().setUserName(userName)
                .setSessionId(sessionId.toLong())
                .setResult(if (result) Control.Result.Success else Control.Result.Fail)
                .build())
    }

    fun encodeSendGif(gifInfo: GifInfo): Packet? {
        return buildRichMediaPacket(Base.Type.RM_SendGif, SendGif.newBuilder()
                .setUrl(gifInfo.url)
                .setText(gifInfo.text)
                .build())
    }

    fun encodeSendQuestion(question: Question): Packet? {
        return buildRichMediaPacket(Base.Type.RM_SendQuestion, SendQuestion.newBuilder()
                .setQuestionID(question.questionID)
                .setOptions(question.options)
                .setAnswers(question.answers)
                .setStudentAnswers(question.studentAnswers)
                .build())
    }

    fun encodeJoinRoomNotify(userName: String): Packet? {
        return buildControlPacket(Base.Type.CTR_JoinRoomNotify, JoinRoomNotify.newBuilder().setUserName(userName).build())
    }

    fun encodeMcInviteUp(userName: String, from: String, sessionId: String): Packet? {
        return buildControlPacket(Base.Type.CTR_McInviteUp, McInviteUp.newBuilder().setUserName(userName)
                .setFrom(from)
                .setSessionId(sessionId.toLong())
                .build())
    }

    fun encodeMcReplyInvite(userName: String, result: Int, from: String): Packet? {
        return buildControlPacket(Base.Type.CTR_McReplyInvite, Control.McReplyInvite.newBuilder().setFrom(from)
                .setUserName(userName)
                .setResult(if (result == 0) Control.McReplyInvite.ReplyResult.Accept else Control.McReplyInvite.ReplyResult.Reject)
                .build())
    }

    fun encodeMcUpSuccess(result: Boolean, userName: String, sessionId: String): Packet? {
        return buildControlPacket(Base.Type.CTR_McUpSuccess, McUpSuccess.newBuilder()
                .setUserName(userName)
                .setSessionId(sessionId.toLong())
                .setResult(if (result) Control.Result.Success else Control.Result.Fail)
                .build())
    }

    fun encodeNotifyJoinRtc(code: Int): Packet? {
        return buildControlPacket(Base.Type.CTR_NotifyJoinRTC, NotifyJoinRTC.newBuilder()
                .setCode(code)
                .build())
    }


    fun encodeServerQos(qos: Int): Packet? {
        return buildControlPacket(Base.Type.CTR_ServerQos, ServerQos.newBuilder().setQos(qos).build())
    }

    fun encodeDrawLines(line: DrawLines): Packet? {
        return buildWhiteboardPacket(Whiteboard.OpsType.Ops_DrawLines, DrawLinesAdapter.toRemote(line, currentScale()))
    }

    /**
     * DrawImageAdapter hands the DrawImage's bitmap to BitmapRecycler while encoding it.
     */
    fun encodeDrawImage(drawImage: DrawImage): Packet? {
        return buildWhiteboardPacket(Whiteboard.OpsType.Ops_DrawImage, DrawImageAdapter.toRemote(drawImage, currentScale()))
    }

    fun encodeDrawImageUrl(drawImageURL: LocalDrawImage): Packet? {
        return buildWhiteboardPacket(Whiteboard.OpsType.Ops_DrawImageURL, DrawImageURLAdapter.toRemote(drawImageURL, currentScale()))
    }
}
