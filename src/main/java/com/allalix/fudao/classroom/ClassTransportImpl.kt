/*
 * Moves classroom traffic between the RTM channel and the local board. Received strings are
 * Base64-decoded into packets with an 8-byte header, dropped when malformed or while a board sync
 * runs, and then dispatched either at once or one second later on handlerThread. The processors
 * map pairs packet types with handlers that parse protobuf bodies and post results to the
 * listener. Outgoing items are encoded by WhiteboardEncoder, framed the same way and sent from the
 * send worker. Board ops that RTM reports as delivered update the shared ops-id cache.
 */
package com.allalix.fudao.classroom

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Base64
import android.util.Log
import com.google.protobuf.MessageLite
import com.allalix.fudao.PacketDispatcher
import com.allalix.fudao.PacketHelper
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.api.WhiteboardService
import com.allalix.fudao.api.ServiceFactory
import com.allalix.fudao.v4.api.entity.FrontCoverReq
import com.allalix.fudao.classroom.codec.DrawImageURLAdapter
import com.allalix.fudao.classroom.codec.OpsEncoder
import com.allalix.fudao.classroom.codec.WhiteboardEncoder
import com.allalix.fudao.palette.v3.DrawImage
import com.allalix.fudao.palette.v3.LocalDrawImage
import com.allalix.fudao.palette.v3.DrawLines
import com.allalix.fudao.palette.v3.RotatedRect
import com.allalix.fudao.v4.rtm.YxRTM
import com.allalix.fudao.tcp.ByteCodec
import com.allalix.fudao.tcp.Packet
import io.agora.rtm.ErrorInfo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import liveroom.NotifyClientStatus
import liveroom.Control
import liveroom.SendGif
import liveroom.JoinRoomNotify
import liveroom.BoardOps
import liveroom.SendQuestion
import liveroom.Whiteboard

/**
 * dispatchDirectly chooses between dispatching received packets on the calling thread and posting
 * them to handlerThread, and it also gates sendText; isTeacher is passed only to the whiteboard
 * encoder.
 */
class ClassTransportImpl(
    val rtm: YxRTM, val roomInfo: RoomInfo, private val compositeDisposable: CompositeDisposable,
    private val listener: ClassSession.Listener,
    packetDispatcher: PacketDispatcher,
    classContext: ClassContext,
    collectOpsTask: CollectOpsTask, private val dispatchDirectly: Boolean, private val isTeacher: Boolean,
    private val handlerThread: HandlerThread,
    private val onOtherJoinRoomNotify: (username: String) -> Unit
) : ClassTransport {

    /**
     * Shared with WhiteboardEncoder and BoardSyncHelper; the send callbacks and applyOps write the
     * latest and confirmed ops ids here.
     */
    private val cache = classContext.cache
    private val packetDispatcher: PacketDispatcher = packetDispatcher
    private val classContext: ClassContext = classContext
    /**
     * Listener callbacks and encoded ops messages are posted to this handler, so they run on its
     * looper rather than on the receiving or sending thread.
     */
    private val handler = classContext.handler
    private val whiteboardEncoder =
        WhiteboardEncoder(
            classContext,
            isTeacher, cache
        )
    private val opsEncoder = OpsEncoder(classContext)
    private val collectOpsTask = collectOpsTask

    /**
     * Every outgoing send is submitted here, so encoding and RTM calls stay off the caller's
     * thread; each send method returns early once the worker is shut down.
     */
    private val sendWorker = classContext.sendWorker

    private val whiteboardService by lazy {
        ServiceFactory.create(
            clazz = WhiteboardService::class.java
        ) as WhiteboardService
    }

    /**
     * Used only when dispatchDirectly is false; a what of 1 carries the packet in obj and the
     * sender id under the userId key, matching what onReceiveMessage builds, and other what values
     * are ignored.
     */
    private val workerHandler by lazy {
        object : Handler(handlerThread.looper) {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                when (msg?.what) {
                    1 -> {
                        val packet = msg.obj as Packet
                        val userId = msg.data.getString("userId")
                        packetDispatcher.dispatch(packet, userId)
                    }
                }
            }
        }
    }

    /**
     * Built on first use, at the latest on the first received message through isSyncing; the ops
     * it hands back go through applyOps, the same path live ops packets take.
     */
    private val syncHelper by lazy {
        BoardSyncHelper(
            whiteboardService, sendWorker, roomInfo = roomInfo, listener = listener,
            handler = handler, cache = cache, compositeDisposable = compositeDisposable
        ) {
            applyOps(it)
        }
    }

    // packet type -> handler
    val processors = mutableMapOf<Int, (packet: Packet, userId: String) -> Unit>(
        22200 to { packet, userId -> handleOpsPacket(packet, userId) },
        23300 to { packet, userId ->
            handleGifMessage(
                packet,
                userId
            )
        },
        23301 to { packet, userId ->
            handleQuestion(
                packet,
                userId
            )
        },
        21100 to { packet, userId ->
            handleClientStatus(
                packet,
                userId
            )
        },
        21102 to { packet, userId -> ignorePacket(packet, userId) },
        21103 to { packet, userId ->
            handleJoinRoomNotify(
                packet,
                userId
            )
        }
    )

    override fun stopSync() {
        syncHelper.stop()
    }

    private fun handleClientStatus(packet: Packet, userId: String) {
        // Received bodies are raw byte arrays set by string2Packet, so the cast holds for packets
        // that came through onReceiveMessage.
        val clientStatus = NotifyClientStatus.parseFrom(packet.body as ByteArray).status
        // Only the four listed statuses map to a state; any other value yields null and nothing is
        // reported.
        val state: ClientState? = when (clientStatus) {
            Control.ClientStatus.Foreground -> ClientState.Foreground
            Control.ClientStatus.Background -> ClientState.Background
            Control.ClientStatus.AnswerPhone -> ClientState.AnswerPhone
            Control.ClientStatus.ProgramCrash -> ClientState.ProgramCrash
            else -> null
        }
        if (state != null) {
            handler.post {
                listener.onClientStateChanged(state)
            }
        }
    }

    override fun sendUserName(userName: String) {
        sendPacket(whiteboardEncoder.encodeUserName(userName))
    }

    private fun handleJoinRoomNotify(packet: Packet, userId: String) {
        if (YxFudao.isDebug) Log.i("fudao-sdk", "JoinRoomNotify  processJoinRoomNotify()")
        // The sender's userId is unused; only the username from the body reaches the constructor
        // callback.
        val joinRoomNotify = JoinRoomNotify.parseFrom(packet.body as ByteArray)
        val username = joinRoomNotify.username
        onOtherJoinRoomNotify(username)
    }

    private fun handleQuestion(packet: Packet, userId: String) {
        val questionMessage = SendQuestion.parseFrom(packet.body as ByteArray)
        val questionId = questionMessage.questionID
        val options = questionMessage.options
        val answers = questionMessage.answers
        val studentAnswers = questionMessage.studentAnswers
        // The question id, options, answers and student answers are copied into a ClassQuestion,
        // which is then passed to onRemoteStreamRemoved on the handler thread.
        val question = ClassQuestion(questionId, options, answers, studentAnswers)
        handler.post {
            listener.onRemoteStreamRemoved(question)
        }
    }

    private fun handleGifMessage(packet: Packet, userId: String) {
        val gifMessage = SendGif.parseFrom(packet.body as ByteArray)
        val url = gifMessage.url
        val text = gifMessage.text
        val gifInfo = GifInfo(url, text, userId)
        handler.post {
            listener.onRemoteStreamAdded(gifInfo)
        }
    }

    /**
     * Reverses encodePacket: byte 0 is the version, byte 1 the sub version, bytes 2-3 the command,
     * bytes 4-7 the body length, and the body follows. A buffer that is too short, or a length
     * that overruns it, makes require throw IllegalArgumentException, which onReceiveMessage
     * catches.
     */
    private fun string2Packet(msg: String): Packet {
        if (YxFudao.isDebug) Log.i("fudao-sdk", "ClassSessionImpl string2Packet msg == $msg")
        val buffer = Base64.decode(msg, Base64.NO_WRAP)
        if (YxFudao.isDebug) Log.i("fudao-sdk", "ClassSessionImpl string2Packet buffer size  == ${buffer.size}")
        require(buffer.size >= 8) { "packet shorter than header: ${buffer.size}" }

        val packet = Packet()
        val sig_byte0 = buffer[0]
        val sig_byte1 = buffer[1]
        packet.version = sig_byte0.toInt()
        packet.subVersion = sig_byte1.toInt()

        packet.command = ByteCodec.readShort(buffer, 2).toInt()
        packet.bodyLength = ByteCodec.readInt(buffer, 4)
        // For a 20-byte buffer, a length of 12 passes and bytes 8-19 are copied; 13 or a negative
        // length is rejected before the copy, so arraycopy never reads past the end.
        require(packet.bodyLength >= 0 && packet.bodyLength <= buffer.size - 8) {
            "invalid body length ${packet.bodyLength} for packet size ${buffer.size}"
        }

        val payload = ByteArray(packet.bodyLength)
        System.arraycopy(buffer, 8, payload, 0, payload.size)
        packet.body = payload

        return packet
    }


    /**
     * Parsing happens on the calling thread; a malformed message is logged in debug builds and
     * dropped.
     */
    override fun onReceiveMessage(msg: String, userId: String) {
        val packet = try {
            string2Packet(msg)
        } catch (e: IllegalArgumentException) {
            if (YxFudao.isDebug) Log.w("fudao-sdk", "ClassTransportImpl drop malformed message", e)
            return
        }
        // Ops packets (type 22200) are collected as raw strings before the sync check, so they are
        // recorded even when a running sync drops them.
        val type = PacketHelper.getType(packet)
        if (type == 22200) {
            collectOpsTask.collectReceived(msg)
        }
        // While a board sync runs, every received packet is discarded instead of dispatched.
        if (syncHelper.isSyncing()) return

        if (dispatchDirectly) {
            packetDispatcher.dispatch(packet, userId)
        } else {
            // Handed to workerHandler with a one-second delay; the what value of 1 and the userId
            // bundle key must match what handleMessage reads.
            val message: Message = Message.obtain()
            message.what = 1
            message.obj = packet
            val bundle = Bundle()
            bundle.putString("userId", userId)
            message.data = bundle
            workerHandler.sendMessageDelayed(message, 1000)
        }

    }

    private fun handleOpsPacket(packet: Packet, userId: String) {
        val ops = BoardOps.parseFrom(packet.body as ByteArray)
        applyOps(ops)
    }

    private fun applyOps(ops: BoardOps) {
        // The cache records the ops id before the op is drawn, even when the encoder yields no
        // message.
        cache.updateOpsId(ops.opsId)
        val type = ops.type
        val data = ops.body.toByteArray()
        // Every type except LocalDrawImage becomes a handler message. A null result from opsEncoder
        // means nothing is posted.
        if (type != Whiteboard.OpsType.Ops_DrawImageURL) {
            val message = opsEncoder.encode(type, data)
            if (message != null) {
                handler.sendMessage(message)
            }
        } else {
            // Image URL ops skip the handler: the body is converted with the palette config, and
            // the task runs at once on whatever thread called applyOps.
            val bodyOfDrawImageURL = Whiteboard.DrawImageURL.parseFrom(data)
            val drawImageURL = DrawImageURLAdapter.convert(
                bodyOfDrawImageURL,
                classContext.paletteConfig
            )
            val task = DrawImageURLTask(
                classContext, drawImageURL
            )
            task.run()
        }
    }

    /**
     * Frames a protobuf body with the same 8-byte header that string2Packet reads and
     * Base64-encodes it without line breaks; a body that is not a MessageLite fails the cast. A
     * 12-byte body gives a 20-byte buffer with 12 written at offset 4.
     */
    private fun encodePacket(packet: Packet): String {
        val body = packet.body as MessageLite
        // 8-byte header: version, sub version, command, body length
        val buffer = ByteArray(8 + body.serializedSize)
        val sig_byte0 = packet.version.toByte()
        val sig_byte1 = packet.subVersion.toByte()
        buffer[0] = sig_byte0
        buffer[1] = sig_byte1
        ByteCodec.writeShort(buffer, 2, packet.command.toLong())
        ByteCodec.writeInt(buffer, 4, body.serializedSize)
        System.arraycopy(body.toByteArray(), 0, buffer, 8, body.serializedSize)
        val msg = Base64.encodeToString(buffer, 0, buffer.size, Base64.NO_WRAP)
        if (YxFudao.isDebug) Log.i(
            "fudao-sdk",
            "ClassTransportImpl packet2String buffer size  == ${buffer.size}"
        )
        if (YxFudao.isDebug) Log.i(
            "fudao-sdk",
            "ClassTransportImpl packet2String string == $msg"
        )
        return msg
    }

    override fun sendClientState(state: ClientState) {
        sendPacket(whiteboardEncoder.encodeClientState(state))
    }


    override fun sendText(url: String) {
        // Only instances built with dispatchDirectly true post the front cover request; the others
        // ignore the call.
        if (!dispatchDirectly) return
        val request = FrontCoverReq(url, roomInfo.sessionId)
        YxFudao.clientLogApi?.onFrontCoverStart()
        // The request runs on the io scheduler, and its result and errors go to the two consumer
        // objects; the disposable joins the session's set, so disposing that set cancels it.
        val disposable = whiteboardService.frontCover(request)
            .subscribeOn(Schedulers.io())
            .subscribe(FrontCoverResultConsumer, FrontCoverErrorConsumer)
        disposable.addTo(compositeDisposable)
    }

    /**
     * prepare runs on the caller's thread before the item is queued; encoding and sending happen
     * later on the send worker.
     */
    override fun sendPaletteEvent(drawImageURL: LocalDrawImage) {
        if (sendWorker.isShutdown) return
        drawImageURL.prepare()
        sendWorker.submit {
            val packet = whiteboardEncoder.encodeDrawImageURL(drawImageURL)
            val msg = encodePacket(packet)
            val body = packet.body
            // BoardOps bodies are sent with a callback, and only on success is the ops id updated
            // and confirmed in the cache and the message collected; a failure leaves the cache
            // unchanged. Other bodies are sent without waiting and collected at once.
            if (body is BoardOps) {
                val opsId = body.opsId
                rtm.sendWithCallback(msg, object : YxRTM.SendMessageCallback {
                    override fun onSuccess() {
                        cache.updateOpsId(opsId)
                        cache.confirmOpsId(opsId)
                        collectOpsTask.collectSent(msg)
                    }

                    override fun onFailure(info: ErrorInfo) {

                    }
                }, true)
            } else {
                rtm.send(msg)
                collectOpsTask.collectSent(msg)
            }
        }
    }


    /**
     * Whether the lines count as finished is checked on the send worker, after prepare, and picks
     * between the finished and in-progress encodings.
     */
    override fun sendPaletteCommand(lines: DrawLines) {
        if (sendWorker.isShutdown) return
        lines.prepare()
        sendWorker.submit {
            val packet = if (lines.isFinished()) {
                whiteboardEncoder.encodeFinishedLines(lines)
            } else {
                whiteboardEncoder.encodeLines(lines)
            }
            val msg = encodePacket(packet)
            val body = packet.body
            if (body is BoardOps) {
                val opsId = body.opsId
                if (YxFudao.isDebug) Log.i(
                    "fudao-sdk", "SendWorker before send opsId == $opsId ," +
                            "packet == $packet"
                )
                rtm.sendWithCallback(msg, object : YxRTM.SendMessageCallback {
                    override fun onSuccess() {
                        if (YxFudao.isDebug) Log.i(
                            "fudao-sdk",
                            "SendWorker onSuccess opsId == $opsId ," +
                                    "packet == ${packet.toString()}"
                        )
                        cache.updateOpsId(opsId)
                        cache.confirmOpsId(opsId)
                        collectOpsTask.collectSent(msg)
                    }

                    override fun onFailure(info: ErrorInfo) {

                    }
                }, true)
            } else {
                rtm.send(msg)
                collectOpsTask.collectSent(msg)
            }
        }
    }

    /**
     * Nothing is prepared here; the dock action is encoded on the send worker and then takes the
     * BoardOps or plain send path.
     */
    override fun sendCommand(dockAction: DockAction) {
        if (sendWorker.isShutdown) return
        sendWorker.submit {
            val packet = whiteboardEncoder.encodeDockAction(dockAction)
            val msg = encodePacket(packet)
            val body = packet.body
            if (body is BoardOps) {
                val opsId = body.opsId
                rtm.sendWithCallback(msg, object : YxRTM.SendMessageCallback {
                    override fun onSuccess() {
                        cache.updateOpsId(opsId)
                        cache.confirmOpsId(opsId)
                        collectOpsTask.collectSent(msg)
                    }

                    override fun onFailure(info: ErrorInfo) {

                    }
                }, true)
            } else {
                collectOpsTask.collectSent(msg)
                rtm.send(msg)
            }
        }
    }

    override fun sendPaletteNotice(rotateRect: RotatedRect) {
        if (sendWorker.isShutdown) return
        rotateRect.prepare()
        sendWorker.submit {
            val packet = whiteboardEncoder.encodeRotateRect(rotateRect)
            val msg = encodePacket(packet)
            val body = packet.body
            if (body is BoardOps) {
                val opsId = body.opsId
                rtm.sendWithCallback(msg, object : YxRTM.SendMessageCallback {
                    override fun onSuccess() {
                        cache.updateOpsId(opsId)
                        cache.confirmOpsId(opsId)
                        collectOpsTask.collectSent(msg)
                    }

                    override fun onFailure(info: ErrorInfo) {

                    }
                }, true)
            } else {
                collectOpsTask.collectSent(msg)
                rtm.send(msg)
            }
        }
    }

    /**
     * Questions and gif info go out through sendPacket, so they get no success callback and are
     * not collected.
     */
    override fun sendStreamControl(question: ClassQuestion) {
        sendPacket(whiteboardEncoder.encodeQuestion(question))
    }

    override fun sendStreamEvent(info: GifInfo) {
        sendPacket(whiteboardEncoder.encodeGifInfo(info))
    }

    /**
     * The image is prepared on the caller's thread, and the cache is updated only after the RTM
     * send succeeds.
     */
    override fun sendDrawImage(drawImage: DrawImage) {
        if (sendWorker.isShutdown) return
        drawImage.prepare()
        sendWorker.submit {
            val packet = whiteboardEncoder.encodeDrawImage(drawImage)
            val msg = encodePacket(packet)
            val body = packet.body
            if (body is BoardOps) {
                val opsId = body.opsId
                rtm.sendWithCallback(msg, object : YxRTM.SendMessageCallback {
                    override fun onSuccess() {
                        cache.updateOpsId(opsId)
                        cache.confirmOpsId(opsId)
                        collectOpsTask.collectSent(msg)
                    }

                    override fun onFailure(info: ErrorInfo) {

                    }
                }, true)
            } else {
                collectOpsTask.collectSent(msg)
                rtm.send(msg)
            }
        }
    }

    /**
     * Encodes and sends on the send worker with no callback; nothing is collected or written to
     * the cache, and calls after shutdown are dropped silently.
     */
    private fun sendPacket(packet: Packet) {
        if (sendWorker.isShutdown) return
        sendWorker.submit {
            rtm.send(encodePacket(packet))
        }
    }

    /**
     * The ops id goes out as a plain packet, so no cache update follows.
     */
    override fun sendOpsId(opsId: Int) {
        sendPacket(whiteboardEncoder.encodeOpsId(opsId))

    }

    /**
     * 不响应处理的消息
     */
    private fun ignorePacket(packet: Packet, userId: String) {

    }

    /**
     * The timeout settings and reset flag go to BoardSyncHelper; while it syncs, onReceiveMessage
     * drops incoming packets.
     */
    override fun syncBoard(timeoutTime: Int, timeoutCount: Int, autoReset: Boolean) {
        syncHelper.sync(timeoutTime, timeoutCount, autoReset)
    }

}
