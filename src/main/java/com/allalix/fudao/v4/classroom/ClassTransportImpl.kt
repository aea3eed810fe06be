/*
 * Sending and receiving share one packet format, built by encodePacket and read back by
 * decodePacket. Outgoing packets go straight out through send or, when encoding is heavy, through
 * the shared executor; board ops also update the cache's counter and the recorder. Incoming
 * messages record their sender and are then decoded on the worker thread in arrival order.
 * dispatch turns each one into a listener call posted to the class handler, a constructor
 * callback, or a board op. Board ops, whether live or from BoardSyncer, all pass through applyOps,
 * which stores each op's index in the cache so a later sync resumes after it.
 */
package com.allalix.fudao.v4.classroom

import android.os.Handler
import android.os.HandlerThread
import android.util.Base64
import android.util.Log
import com.allalix.fudao.palette.v4.DrawImage
import com.allalix.fudao.palette.v4.LocalDrawImage
import com.allalix.fudao.palette.v4.PolylineShape
import com.allalix.fudao.palette.v4.RotateDrawImage
import com.allalix.fudao.tcp.Packet
import com.allalix.fudao.tcp.codec.ByteUtils
import com.allalix.fudao.v4.SessionTracker
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.WhiteboardService
import com.allalix.fudao.v4.api.entity.FrontCoverReq
import com.allalix.fudao.v4.api.entity.OnlineRole
import com.allalix.fudao.v4.classroom.codec.DrawImageURLAdapter
import com.allalix.fudao.v4.classroom.codec.WhiteboardEncoder
import com.allalix.fudao.v4.classroom.codec.WhiteboardOpsCodec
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
import liveroom.DrawImageURL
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
import java.util.concurrent.ConcurrentHashMap

/**
 * The class's messages over the RTM channel: each packet (8-byte header, protobuf body) travels
 * Base64-encoded as one channel message. Outgoing actions are encoded by WhiteboardEncoder;
 * incoming whiteboard ops are replayed on the board through the handler, the rest go to the
 * listener on the handler's thread. Board history comes from the whiteboard service.
 */
class ClassTransportImpl(
    private val rtm: YxRTM,
    private val roomInfo: RoomInfo,
    private val compositeDisposable: CompositeDisposable,
    private val listener: ClassSession.Listener,
    private val sessionTracker: SessionTracker,
    private val classContext: RoomScaleHolder,
    private val recorder: OpsFileRecorder,
    private var broadcaster: Boolean,
    private val rtmOnly: Boolean,
    private val handlerThread: HandlerThread,
    private val onJoinRoomNotify: (userName: String) -> Unit,
    private val onNotifyJoinRtc: (rtmUid: String, uid: Int) -> Unit
) : ClassTransport {

    /**
     * Both come from the shared classContext, so ops decoded here land on the same handler and
     * cache the board uses.
     */
    private val handler: Handler = classContext.handler
    private val cache: ClassCache = classContext.classCache
    // students number their ops in the small range, so their ops and the teacher's never share an index
    private val encoder = WhiteboardEncoder(classContext,
        YxFudao.config.userInfo.onlineRole == OnlineRole.STUDENT, cache)
    private val opsCodec = WhiteboardOpsCodec(classContext)
    private val whiteboardService by lazy { ApiServiceFactory.create(WhiteboardService::class.java) }

    /**
     * Everyone heard from in this room, with the time first heard.
     */
    val userMap: MutableMap<String, Long> = ConcurrentHashMap()

    /**
     * Created on the first sync; synced ops are fed to applyOps, so they take the same path as
     * live ones.
     */
    private val boardSyncer by lazy {
        BoardSyncer(whiteboardService, classContext.executor, roomInfo, listener, handler, cache, compositeDisposable) {
            applyOps(it)
        }
    }

    /**
     * Incoming packets are decoded off the RTM thread, in arrival order.
     */
    private val workerHandler by lazy { Handler(handlerThread.looper) }

    fun setBroadcaster(broadcaster: Boolean) {
        this.broadcaster = broadcaster
    }

    // region sending

    private fun encodePacket(packet: Packet): String {
        // Header layout: byte 0 is service, byte 1 is group, bytes 2-3 are type, bytes 4-7 are
        // body length, and the body starts at byte 8; a 20-byte body gives a 28-byte buffer. The
        // body must be a protobuf message, or the cast fails.
        val body = packet.body as MessageLite
        val buffer = ByteArray(8 + body.serializedSize)
        buffer[0] = packet.service.toByte()
        buffer[1] = packet.group.toByte()
        ByteUtils.writeShort(buffer, 2, packet.type)
        ByteUtils.writeInt(buffer, 4, body.serializedSize)
        System.arraycopy(body.toByteArray(), 0, buffer, 8, body.serializedSize)
        // NO_WRAP keeps the text on one line, matching the flag decodePacket uses.
        return Base64.encodeToString(buffer, Base64.NO_WRAP)
    }

    /**
     * Runs on the caller's thread, or on the executor when reached through sendLater; board ops
     * are stored in the cache and recorded before rtm.send, and other packet types go out without
     * either.
     */
    private fun send(packet: Packet) {
        val msg = encodePacket(packet)
        val body = packet.body
        if (body is BoardOps) {
            // the local op counter survives a rejoin
            cache.setPageCount(body.index)
            recorder.recordLocalOp(msg)
        }
        rtm.send(msg)
    }

    /**
     * Encoding (images are compressed) runs off the caller's thread.
     */
    private fun sendLater(encode: () -> Packet) {
        // Once the executor is shut down the action is dropped silently, with no error to the
        // caller.
        if (classContext.executor.isShutdown) return
        classContext.executor.submit {
            try {
                send(encode())
            } catch (e: Exception) {
                // Encoding failures are swallowed and logged only in debug mode, so the action
                // never reaches the room.
                if (YxFudao.debugMode) Log.w("fudao-sdk", "ClassTransportImpl encode failed", e)
            }
        }
    }

    override fun sendClientState(state: ClientState) {
        // Sent synchronously on the caller's thread, unlike the board actions above.
        send(encoder.encodeNotifyClientStatus(state))
    }

    override fun sendDockAction(action: DockAction) {
        sendLater { encoder.encodeDockAction(action) }
    }

    override fun sendRotateDrawImage(image: RotateDrawImage) {
        sendLater { encoder.encodeSimpleRotate(image) }
    }

    override fun sendLocalDrawImage(image: LocalDrawImage) {
        sendLater { encoder.encodeDrawImageUrl(image) }
    }

    override fun sendDrawImage(image: DrawImage) {
        sendLater { encoder.encodeDrawImage(image) }
    }

    /**
     * A closed shape is an eraser stroke or an erased area; an open one is a pen stroke.
     */
    override fun sendPolylineShape(shape: PolylineShape) {
        sendLater { if (shape.isClosed) encoder.encodeApplyErase(shape) else encoder.encodeDrawLines(shape) }
    }

    /**
     * The board's front cover goes to the whiteboard service, which shows it to later joiners.
     */
    override fun sendText(text: String) {
        // Result code 0 logs a record; any other code logs an upload failure with that code, and a
        // failed request logs -1. The subscription joins compositeDisposable, so disposing it
        // abandons the upload.
        whiteboardService.frontCover(FrontCoverReq(text, roomInfo.sessionId), YxFudao.config.clientInfo)
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it.code == 0) YxFudao.clientLogApi?.logRecord() else YxFudao.clientLogApi?.logFrontCoverUploadFailure(it.code)
            }, { YxFudao.clientLogApi?.logFrontCoverUploadFailure(-1) })
            .addTo(compositeDisposable)
    }

    override fun sendGifInfo(info: GifInfo) {
        send(encoder.encodeSendGif(info))
    }

    override fun sendQuestion(question: Question) {
        send(encoder.encodeSendQuestion(question))
    }

    /**
     * Replays the board from the service, [percent] ops a page, starting after op [pageIndex];
     * [hasNext] restarts the progress count.
     */
    override fun syncBoard(pageIndex: Int, percent: Int, hasNext: Boolean) {
        boardSyncer.startSync(pageIndex, percent, hasNext)
    }

    fun syncHistory(opsId: Int, fromRelease: Boolean = false) {
        // Example: syncHistory(250) replays from after op 250 in pages of 100 with the progress
        // count restarted; passing fromRelease as true keeps the count going.
        boardSyncer.startSync(opsId, SYNC_PAGE_SIZE, !fromRelease)
    }

    fun syncClassState() {
        // Resumes after the last op applyOps stored, so only ops this side has not yet seen are
        // fetched.
        boardSyncer.startSync(cache.zoomLevel, SYNC_PAGE_SIZE, false)
    }

    fun sendJoinRoom(userName: String) {
        send(encoder.encodeJoinRoomNotify(userName))
    }

    /**
     * Tells the room this side joined RTC as [uid]; [onSuccess] once the channel took the message,
     * [onFailure] with the RTM error code otherwise.
     */
    fun sendJoinRtc(uid: Int, onSuccess: () -> Unit, onFailure: (Int) -> Unit) {
        // Unlike send, this goes through sendPeerMessage and reports the outcome; a failure with
        // no ErrorInfo reports -1.
        rtm.sendPeerMessage(encodePacket(encoder.encodeNotifyJoinRtc(uid)), object : YxRTM.SendMessageCallback {
            override fun onSuccess() {
                onSuccess()
            }

            override fun onFailure(error: ErrorInfo?) {
                onFailure(error?.errorCode ?: -1)
            }
        })
    }

    fun sendAudioQuality(quality: Int) {
        send(encoder.encodeServerQos(quality))
    }

    fun sendInvite(userName: String, from: String, sessionId: String) {
        send(encoder.encodeMcInviteUp(userName, from, sessionId))
    }

    fun sendInviteAccepted(userName: String, from: String, sessionId: String) {
        // Accept and reject share one reply packet: 0 here, 1 in sendInviteRejected.
        send(encoder.encodeMcReplyInvite(userName, 0, from))
    }

    fun sendInviteRejected(userName: String, from: String, sessionId: String) {
        send(encoder.encodeMcReplyInvite(userName, 1, from))
    }

    fun sendMicOn(success: Boolean, userName: String, sessionId: String) {
        send(encoder.encodeMcUpSuccess(success, userName, sessionId))
    }

    fun sendMicOff(success: Boolean, userName: String, sessionId: String) {
        send(encoder.encodeMcDownSuccess(success, userName, sessionId))
    }

    /**
     * [type] COMMAND_MIC_DOWN asks [userName] to leave the mic, COMMAND_CANCEL_INVITE withdraws an
     * invitation to it.
     */
    fun sendCommand(userName: String, type: Int, from: String) {
        // The session id is taken from roomInfo rather than passed in; any type other than the two
        // constants sends nothing.
        val sessionId = roomInfo.sessionId.toString()
        when (type) {
            COMMAND_MIC_DOWN -> send(encoder.encodeMcDown(userName, from, sessionId))
            COMMAND_CANCEL_INVITE -> send(encoder.encodeMcInviteCancel(userName, from, sessionId))
        }
    }

    // endregion

    // region receiving

    override fun onMessageReceived(userId: String?, message: String?) {
        // A null message is dropped; a null sender becomes an empty string, which is passed on but
        // never stored in userMap.
        if (message == null) return
        val from = userId ?: ""
        // putIfAbsent keeps the first time heard, so later messages from the same sender do not
        // move it; this runs on the RTM thread before posting.
        if (from.isNotEmpty()) userMap.putIfAbsent(from, System.currentTimeMillis())
        workerHandler.post {
            // Either kind of failure drops only this message, and the worker goes on with the
            // next: bad Base64 or a failed length check here, or a body protobuf cannot parse in
            // dispatch.
            val packet = try {
                decodePacket(message)
            } catch (e: IllegalArgumentException) {
                if (YxFudao.debugMode) Log.w("fudao-sdk", "ClassTransportImpl drop malformed message", e)
                return@post
            }
            try {
                dispatch(packet, from, message)
            } catch (e: InvalidProtocolBufferException) {
                if (YxFudao.debugMode) Log.w("fudao-sdk", "ClassTransportImpl drop malformed message", e)
            }
        }
    }

    private fun decodePacket(msg: String): Packet {
        val buffer = Base64.decode(msg, Base64.NO_WRAP)
        require(buffer.size >= 8) { "packet too short: ${buffer.size}" }
        val packet = Packet()
        packet.service = buffer[0].toInt()
        packet.group = buffer[1].toInt()
        // The type is read unsigned, from 0 to 65535.
        packet.type = ByteUtils.readUnsignedShort(buffer, 2)
        packet.bodyLen = ByteUtils.readInt(buffer, 4)
        // The declared length may be shorter than what follows the header, with extra bytes
        // ignored, but never longer: a 10-byte buffer claiming a 5-byte body fails, as only 2
        // bytes follow the header.
        require(packet.bodyLen >= 0 && packet.bodyLen <= buffer.size - 8) {
            "invalid body length: ${packet.bodyLen}, buffer size: ${buffer.size}"
        }
        packet.body = ByteArray(packet.bodyLen).also { System.arraycopy(buffer, 8, it, 0, packet.bodyLen) }
        return packet
    }

    private fun dispatch(packet: Packet, from: String, raw: String) {
        val body = packet.body as ByteArray
        // A type number with no Base.Type constant maps to null and falls to the empty else
        // branch, so unknown packets are ignored.
        when (Base.Type.forNumber(packet.type)) {
            Base.Type.WB_BoardOps -> {
                // The raw message is recorded before parsing, so a board op whose body fails to
                // parse is still recorded.
                recorder.recordRemoteOp(raw)
                applyOps(BoardOps.parseFrom(body))
            }
            Base.Type.CTR_NotifyClientStatus -> {
                // Statuses other than these four are dropped without a listener call.
                val state = when (NotifyClientStatus.parseFrom(body).status) {
                    Control.ClientStatus.Foreground -> ClientState.Foreground
                    Control.ClientStatus.Background -> ClientState.Background
                    Control.ClientStatus.AnswerPhone -> ClientState.AnswerPhone
                    Control.ClientStatus.ProgramCrash -> ClientState.ProgramCrash
                    else -> null
                }
                if (state != null) handler.post { listener.onClientStateChanged(state) }
            }
            // These two constructor callbacks run directly on the worker thread, not through
            // handler; every listener call below is posted to handler.
            Base.Type.CTR_JoinRoomNotify -> onJoinRoomNotify(JoinRoomNotify.parseFrom(body).roomId)
            Base.Type.CTR_NotifyJoinRTC -> onNotifyJoinRtc(from, NotifyJoinRTC.parseFrom(body).code)
            Base.Type.CTR_ServerQos -> {
                val qos = ServerQos.parseFrom(body).qos
                handler.post { listener.onRemoteAudioQuality(qos) }
            }
            Base.Type.CTR_McInviteUp -> McInviteUp.parseFrom(body).let {
                handler.post { listener.onMicInvite(it.text, it.detail, it.timestamp.toString()) }
            }
            Base.Type.CTR_McInviteCancel -> McInviteCancel.parseFrom(body).let {
                handler.post { listener.onMicInviteCanceled(it.address, it.token) }
            }
            Base.Type.CTR_McReplyInvite -> Control.McReplyInvite.parseFrom(body).let {
                handler.post { listener.onMicInviteReplied(it.userName, it.result == Control.McReplyInvite.ReplyResult.Accept) }
            }
            Base.Type.CTR_McUpSuccess -> McUpSuccess.parseFrom(body).let {
                handler.post { listener.onMicUp(it.result == Control.Result.Success, it.message) }
            }
            Base.Type.CTR_McDown -> McDown.parseFrom(body).let {
                handler.post { listener.onMicDown(it.address, it.token) }
            }
            Base.Type.CTR_McDownSuccess -> McDownSuccess.parseFrom(body).let {
                handler.post { listener.onMicDownResult(it.result == Control.Result.Success, it.token) }
            }
            Base.Type.RM_SendGif -> SendGif.parseFrom(body).let {
                // The message's sender becomes the gif's sender, empty if RTM gave none.
                val gifInfo = GifInfo(it.url, it.text, from)
                handler.post { listener.onGifReceived(gifInfo) }
            }
            Base.Type.RM_SendQuestion -> SendQuestion.parseFrom(body).let {
                val question = Question(it.questionID, it.options, it.answers, it.studentAnswers)
                handler.post { listener.onQuestionReceived(question) }
            }
            else -> {
            }
        }
    }

    /**
     * Replays one whiteboard op, live or from a sync; its index is the last op this side has.
     */
    private fun applyOps(ops: BoardOps) {
        // Stores the op's index first, so syncClassState can later resume after it.
        cache.setZoomLevel(ops.index)
        val data = ops.payload.toByteArray()
        // Image-URL ops become a local image at the board's current scale and are drawn by running
        // the task here on the calling thread. Every other op is decoded into a handler Message,
        // and an op the codec returns null for is dropped.
        if (ops.type == Whiteboard.OpsType.Ops_DrawImageURL) {
            val image = DrawImageURLAdapter.toLocal(DrawImageURL.parseFrom(data), classContext.getScale())
            DrawImageURLTask(classContext, image).run()
        } else {
            opsCodec.decode(ops.type, data)?.let { handler.sendMessage(it) }
        }
    }

    // endregion

    companion object {
        /**
         * Ops fetched per page in syncHistory and syncClassState.
         */
        const val SYNC_PAGE_SIZE = 100
        /**
         * The sendCommand types; any other value sends nothing.
         */
        const val COMMAND_MIC_DOWN = 1
        const val COMMAND_CANCEL_INVITE = 2
    }
}
