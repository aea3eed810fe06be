package com.allalix.fudao.v4.newui

import android.os.Handler
import android.os.HandlerThread
import android.util.Base64
import android.util.Log
import com.allalix.fudao.palette.v4_newui.DrawImage
import com.allalix.fudao.palette.v4_newui.DrawLine
import com.allalix.fudao.palette.v4_newui.LocalDrawImage
import com.allalix.fudao.palette.v4_newui.RotatedRegion
import com.allalix.fudao.tcp.Packet
import com.allalix.fudao.tcp.codec.ByteUtils
import com.allalix.fudao.v4.SessionTracker
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.WhiteboardService
import com.allalix.fudao.v4.api.entity.FrontCoverReq
import com.allalix.fudao.v4.api.entity.OnlineRole
import com.allalix.fudao.v4.classroom.ClientState
import com.allalix.fudao.v4.classroom.DockAction
import com.allalix.fudao.v4.classroom.GifInfo
import com.allalix.fudao.v4.classroom.OpsFileRecorder
import com.allalix.fudao.v4.classroom.Question
import com.allalix.fudao.v4.classroom.RoomInfo
import com.allalix.fudao.v4.classroom.RoomScaleHolder
import com.allalix.fudao.v4.newui.codec.NewUIWhiteboardEncoder
import com.allalix.fudao.v4.newui.codec.OpsDecoder
import com.allalix.fudao.v4.rtm.YxRTM
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.MessageLite
import io.agora.rtm.ErrorInfo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import liveroom.Base
import liveroom.BoardOps
import liveroom.Control
import liveroom.JoinRoomNotify
import liveroom.NotifyClientStatus
import liveroom.NotifyJoinRTC
import liveroom.SendGif
import liveroom.SendQuestion
import java.util.concurrent.ConcurrentHashMap

/**
 * The new interface's class messages over the RTM channel, as in version 4: each packet (8-byte
 * header, protobuf body) travels Base64-encoded as one channel message. Outgoing board actions are
 * encoded by NewUIWhiteboardEncoder; incoming whiteboard ops are decoded by OpsDecoder and
 * replayed on the board through the board handler, the rest go to the listener on the handler's
 * thread. Board history comes from the whiteboard service.
 */
class NewUIClassTransportImpl(
        private val rtm: YxRTM,
        private val roomInfo: RoomInfo,
        private val joinDisposables: CompositeDisposable,
        private val listener: NewUIClassSession.Listener,
        private val statistics: SessionTracker,
        private val classroomController: RoomScaleHolder,
        private val sessionManager: OpsFileRecorder,
        private var broadcaster: Boolean,
        private val audienceMode: Boolean,
        private val audioThread: HandlerThread,
        private val onUserJoined: (userName: String) -> Unit,
        private val onUserInfoNetQulity: (rtmUid: String, peerUid: Int) -> Unit
) : NewUIClassTransport {

    private val handler: Handler = classroomController.handler
    private val cache = classroomController.classCache
    // students number their ops in the small range, so their ops and the teacher's never share an index
    private val encoder = NewUIWhiteboardEncoder(classroomController,
            YxFudao.config.userInfo.onlineRole == OnlineRole.STUDENT, cache)
    private val decoder = OpsDecoder(classroomController)
    private val whiteboardService by lazy { ApiServiceFactory.create(WhiteboardService::class.java) }

    /** Everyone heard from in this room, with the time first heard. */
    private val users: MutableMap<String, Long> = ConcurrentHashMap()

    private val boardSyncer by lazy {
        BoardSyncer(whiteboardService, classroomController.executor, roomInfo, listener, handler, cache,
                joinDisposables) { applyOps(it) }
    }

    /** Incoming packets are decoded off the RTM thread, in arrival order. */
    private val workerHandler by lazy { Handler(audioThread.looper) }

    fun listeners(): MutableMap<String, Long> = users

    fun updateBroadcaster(broadcaster: Boolean) {
        this.broadcaster = broadcaster
    }

    // region sending

    private fun encodePacket(packet: Packet): String {
        val body = packet.body as MessageLite
        val buffer = ByteArray(8 + body.serializedSize)
        buffer[0] = packet.service.toByte()
        buffer[1] = packet.group.toByte()
        ByteUtils.writeShort(buffer, 2, packet.type)
        ByteUtils.writeInt(buffer, 4, body.serializedSize)
        System.arraycopy(body.toByteArray(), 0, buffer, 8, body.serializedSize)
        return Base64.encodeToString(buffer, Base64.NO_WRAP)
    }

    private fun send(packet: Packet) {
        val msg = encodePacket(packet)
        val body = packet.body
        if (body is BoardOps) {
            // the local op counter survives a rejoin
            cache.setPageCount(body.index)
            sessionManager.recordLocalOp(msg)
        }
        rtm.send(msg)
    }

    /** Encoding (images are compressed) runs off the caller's thread. */
    private fun sendLater(encode: () -> Packet) {
        if (classroomController.executor.isShutdown) return
        classroomController.executor.submit {
            try {
                send(encode())
            } catch (e: Exception) {
                if (YxFudao.debugMode) Log.w("fudao-sdk", "NewUIClassTransportImpl encode failed", e)
            }
        }
    }

    override fun sendClientState(clientState: ClientState) {
        send(encoder.encodeNotifyClientStatus(clientState))
    }

    override fun sendClassroomSnapshot(action: DockAction) {
        sendLater { encoder.encodeDockAction(action) }
    }

    override fun sendPaletteEvent(region: RotatedRegion) {
        sendLater { encoder.encodeApplySimpleRotate(region) }
    }

    override fun sendPaletteState(state: LocalDrawImage) {
        sendLater { encoder.encodeDrawImageURL(state) }
    }

    override fun sendImage(image: DrawImage) {
        sendLater { encoder.encodeDrawImage(image) }
    }

    /** A closed line is an eraser stroke or an erased area; an open one is a pen stroke. */
    override fun sendFrontCoverInfo(line: DrawLine) {
        sendLater { if (line.isClosed) encoder.encodeApplyErase(line) else encoder.encodeDrawLines(line) }
    }

    /** The board's front cover goes to the whiteboard service, which shows it to later joiners. */
    override fun sendText(content: String) {
        whiteboardService.frontCover(FrontCoverReq(content, roomInfo.sessionId), YxFudao.config.clientInfo)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.code == 0) YxFudao.clientLogApi?.logRecord() else YxFudao.clientLogApi?.logFrontCoverUploadFailure(it.code)
                }, { YxFudao.clientLogApi?.logFrontCoverUploadFailure(-1) })
                .addTo(joinDisposables)
    }

    override fun onMediaReceived(media: GifInfo) {
        send(encoder.encodeSendGif(media))
    }

    override fun onClassInfoReceived(question: Question) {
        send(encoder.encodeSendQuestion(question))
    }

    /**
     * Replays the board from the service, [syncId] ops a page, starting after op [destUser];
     * [finished] restarts the progress count.
     */
    override fun syncBoard(destUser: Int, syncId: Int, finished: Boolean) {
        boardSyncer.startSync(destUser, syncId, finished)
    }

    /** After a reconnect the history is fetched again from the last op this side has. */
    fun requestSync(opsId: Int, reconnect: Boolean = false) {
        boardSyncer.startSync(opsId, SYNC_PAGE_SIZE, !reconnect)
    }

    /** Stops a running board sync. */
    fun release() {
        boardSyncer.cancel()
    }

    /** Tells the room that [userName] joined it. */
    fun syncRtmUser(userName: String) {
        send(encoder.encodeJoinRoomNotify(userName))
    }

    /**
     * Tells the room this side joined RTC as [uid]; [onSuccess] once the channel took the message,
     * [onFailure] with the RTM error code otherwise.
     */
    fun sendJoinRtcCmd(uid: Int, onSuccess: () -> Unit, onFailure: (Int) -> Unit) {
        rtm.sendPeerMessage(encodePacket(encoder.encodeNotifyJoinRTC(uid)), object : YxRTM.SendMessageCallback {
            override fun onSuccess() {
                onSuccess()
            }

            override fun onFailure(error: ErrorInfo?) {
                onFailure(error?.errorCode ?: -1)
            }
        })
    }

    fun setAudioQuality(quality: Int) {
        send(encoder.encodeServerQos(quality))
    }

    fun sendJoinRequest(userName: String, from: String, sessionId: String) {
        send(encoder.encodeMcInviteUp(userName, from, sessionId))
    }

    fun sendJoinAccept(userName: String, from: String, sessionId: String) {
        send(encoder.encodeMcDown(userName, from, sessionId))
    }

    fun sendJoinReject(userName: String, from: String, sessionId: String) {
        send(encoder.encodeMcInviteCancel(userName, from, sessionId))
    }

    // endregion

    // region receiving

    override fun onMessageReceived(userId: String?, message: String?) {
        if (message == null) return
        val from = userId ?: ""
        if (from.isNotEmpty()) users.putIfAbsent(from, System.currentTimeMillis())
        workerHandler.post {
            val packet = try {
                decodePacket(message)
            } catch (e: IllegalArgumentException) {
                if (YxFudao.debugMode) Log.w("fudao-sdk", "NewUIClassTransportImpl drop malformed message", e)
                return@post
            }
            try {
                dispatch(packet, from, message)
            } catch (e: InvalidProtocolBufferException) {
                if (YxFudao.debugMode) Log.w("fudao-sdk", "NewUIClassTransportImpl drop malformed message", e)
            }
        }
    }

    private fun decodePacket(msg: String): Packet {
        val buffer = Base64.decode(msg, Base64.NO_WRAP)
        require(buffer.size >= 8) { "packet too short: ${buffer.size}" }
        val packet = Packet()
        packet.service = buffer[0].toInt()
        packet.group = buffer[1].toInt()
        packet.type = ByteUtils.readUnsignedShort(buffer, 2)
        packet.bodyLen = ByteUtils.readInt(buffer, 4)
        require(packet.bodyLen >= 0 && packet.bodyLen <= buffer.size - 8) {
            "invalid body length: ${packet.bodyLen}, buffer size: ${buffer.size}"
        }
        packet.body = ByteArray(packet.bodyLen).also { System.arraycopy(buffer, 8, it, 0, packet.bodyLen) }
        return packet
    }

    private fun dispatch(packet: Packet, from: String, raw: String) {
        val body = packet.body as ByteArray
        when (Base.Type.forNumber(packet.type)) {
            Base.Type.WB_BoardOps -> {
                sessionManager.recordRemoteOp(raw)
                applyOps(BoardOps.parseFrom(body))
            }
            Base.Type.CTR_NotifyClientStatus -> {
                val state = when (NotifyClientStatus.parseFrom(body).status) {
                    Control.ClientStatus.Foreground -> ClientState.Foreground
                    Control.ClientStatus.Background -> ClientState.Background
                    Control.ClientStatus.AnswerPhone -> ClientState.AnswerPhone
                    Control.ClientStatus.ProgramCrash -> ClientState.ProgramCrash
                    else -> null
                }
                if (state != null) handler.post { listener.onClientStateChanged(state) }
            }
            Base.Type.CTR_JoinRoomNotify -> onUserJoined(JoinRoomNotify.parseFrom(body).roomId)
            Base.Type.CTR_NotifyJoinRTC -> onUserInfoNetQulity(from, NotifyJoinRTC.parseFrom(body).code)
            Base.Type.RM_SendGif -> SendGif.parseFrom(body).let {
                val gifInfo = GifInfo(it.url, it.text, from)
                handler.post { listener.onMediaEvent(gifInfo) }
            }
            Base.Type.RM_SendQuestion -> SendQuestion.parseFrom(body).let {
                val question = Question(it.questionID, it.options, it.answers, it.studentAnswers)
                handler.post { listener.onClassInfoUpdated(question) }
            }
            else -> {
            }
        }
    }

    /** Replays one whiteboard op, live or from a sync; its index is the last op this side has. */
    private fun applyOps(ops: BoardOps) {
        cache.setZoomLevel(ops.index)
        decoder.decode(ops.type, ops.payload.toByteArray())?.let { handler.sendMessage(it) }
    }

    // endregion

    companion object {
        const val SYNC_PAGE_SIZE = 100
    }
}
