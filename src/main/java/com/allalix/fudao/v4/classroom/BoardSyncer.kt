/*
 * Pulls the whiteboard history from WhiteboardService page by page and replays it. startSync
 * queues a request on sendWorker, and each response's Base64 pieces are decoded into BoardOps and
 * handed to processBoardOps one at a time. Another page is requested until the server returns an
 * empty last page. State and progress reach the listener through handler, each request's
 * subscription is kept in compositeDisposable, and cancel stops the loop between pieces through
 * the shared cancelled flag, which startSync clears again.
 */
package com.allalix.fudao.v4.classroom

import android.os.Handler
import android.util.Base64
import android.util.Log
import com.allalix.fudao.tcp.Packet
import com.allalix.fudao.tcp.codec.ByteUtils
import com.allalix.fudao.v4.EventReporter
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.WhiteboardService
import com.allalix.fudao.v4.api.entity.SyncReq
import com.allalix.fudao.v4.api.entity.SyncResp
import com.allalix.fudao.v4.util.ErrorFormatter
import com.allalix.network.YxHttpResult
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import liveroom.BoardOps
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

class BoardSyncer(
    private val service: WhiteboardService,
    private val sendWorker: ExecutorService,
    private val roomInfo: RoomInfo,
    private val listener: ClassSession.Listener,
    private val handler: Handler,
    private val roomCache: ClassCache,
    private val compositeDisposable: CompositeDisposable,
    // 处理并回放数据
    private val processBoardOps: (ops: BoardOps) -> Unit
) {

    // region 同步画板数据状态

    @Volatile
    var isSyncing: Boolean = false
    /**
     * Set by cancel and checked before each piece. startSync resets it, so a cancelled syncer can
     * be started again.
     */
    private var cancelled = AtomicBoolean(false)
    /**
     * Counts pieces replayed so far across pages. It is reset only when requestSync gets reset, so
     * progress keeps counting over follow-up pages.
     */
    private var processedCount = AtomicInteger(0)

    /**
     * 8 个字节是 serviceId groupId type bodyLen
     */
    private fun decodePacket(msg: String): Packet {
        if (YxFudao.debugMode) {
            Log.i("fudao-sdk", "ClassSessionImpl string2Packet msg == $msg")
        }
        // Header layout: byte 0 is service, byte 1 is group, bytes 2-3 are type, bytes 4-7 are the
        // body length, and the body starts at offset 8. For a 20-byte buffer bodyLen may be at
        // most 12; a negative or larger value fails require with IllegalArgumentException.
        val buffer = Base64.decode(msg, Base64.NO_WRAP)
        if (YxFudao.debugMode) {
            Log.i("fudao-sdk", "ClassSessionImpl string2Packet buffer size  == ${buffer.size}")
        }
        require(buffer.size >= 8) { "packet too short: ${buffer.size}" }
        val packet = Packet()
        packet.service = buffer[0].toInt()
        packet.group = buffer[1].toInt()
        packet.type = ByteUtils.readUnsignedShort(buffer, 2)
        packet.bodyLen = ByteUtils.readInt(buffer, 4)
        require(packet.bodyLen >= 0 && packet.bodyLen <= buffer.size - 8) {
            "invalid body length: ${packet.bodyLen}, buffer size: ${buffer.size}"
        }
        packet.body = ByteArray(packet.bodyLen).also {
            System.arraycopy(buffer, 8, it, 0, packet.bodyLen)
        }
        return packet
    }

    // endregion

    // 返回 true 表示需要继续请求下一页
    private fun processResponse(resp: SyncResp): Boolean {
        val opsListSize = resp.ops.size
        val remainCount = resp.remainCount
        // The total is an estimate built from this page: with 100 already processed, 50 ops here
        // and 200 remaining, it is 350.
        val totalCount = processedCount.get() + opsListSize + remainCount
        // 表示此次拿到的是最后一页了，并且已经没有多余的包需要处理了
        if (resp.last && resp.ops.isEmpty()) {
            if(YxFudao.debugMode) {
                Log.i("fudao-sdk", "SyncBoard syncCompleted thread == ${Thread.currentThread().name}")
            }
            isSyncing = false
            handler.post {
                listener.onReconnecting()
            }
            YxFudao.clientLogApi?.logTimeout()
            return false
        } else {
            return processSingleBoardOps(resp, opsListSize, totalCount)
        }
    }

    /**
     * 单个包的处理，被取消时返回 false
     */
    private fun processSingleBoardOps(
        boardOpsList: SyncResp,
        opsListSize: Int,
        totalCount: Int
    ): Boolean {
        // Cancellation is checked before each piece, so at most the current piece finishes after
        // cancel.
        for (pieceIdx in 0 until opsListSize) {
            if (cancelled.get()) {
                return false
            }
            val piece = boardOpsList.ops[pieceIdx]
            // The count is raised before decoding, so a piece that fails to decode still counts
            // toward progress.
            processedCount.incrementAndGet()
            val decodePacket = decodePacket(piece)
            val syncBoardItem: liveroom.BoardOps = BoardOps.parseFrom(decodePacket.body as ByteArray)
            processBoardOps(syncBoardItem)
            try {
                // Pauses 10 ms per piece, so a page of 50 ops takes at least half a second to
                // replay.
                Thread.sleep(10)
            } catch (e: InterruptedException) {
                e.printStackTrace()
                isSyncing = false
            }

            if(YxFudao.debugMode) {
                Log.i("fudao-sdk", "ClassTransportImpl work progress == " +
                        "$processedCount/$totalCount" +
                        ", 百分比： ${(processedCount.toFloat() / totalCount * 100).roundToInt()}%" +
                        "   thread == ${Thread.currentThread().name}")
            }

            handler.post(Runnable {
                listener.onSizeChanged(processedCount.get(), totalCount)
            })
        }
        return true
    }

    /**
     * Disposes the pending requests but leaves processedCount, so a later startSync without reset
     * continues the count.
     */
    fun cancel() {
        isSyncing = false
        cancelled.set(true)
        compositeDisposable.clear()
        YxFudao.clientLogApi?.logSync()
    }

    // 开始同步 board 数据
    fun startSync(opsId: Int, limit: Int, reset: Boolean) {
        // A shut-down worker silently skips the sync instead of throwing
        // RejectedExecutionException.
        if (sendWorker.isShutdown) return
        sendWorker.submit(Runnable {
            isSyncing = true
            cancelled.set(false)
            handler.post {
                listener.onTimeout()
            }
            YxFudao.clientLogApi?.logDuration(opsId)
            requestSync(opsId, limit, reset)
        })
    }

    // 请求白板数据
    private fun requestSync(opsId: Int, limit: Int, reset: Boolean) {
        if (reset) {
            processedCount.set(0)
        }
        if(YxFudao.debugMode) {
            Log.i(
                "fudao-sdk",
                "SyncBoard syncBoard opsId == $opsId" +
                        ",limit == $limit" +
                        " ,reset == $reset" +
                        " ,thread == ${Thread.currentThread().name}"
            )
        }
        // Each page adds a new subscription to compositeDisposable. After a page is processed, if
        // processResponse returns true, requestSync calls itself with roomCache.zoomLevel as the
        // ops id and without reset. An exception thrown in the success consumer, such as a decode
        // failure, is routed by RxJava's lambda observer to the error consumer.
        val sendPacket: Disposable = service.sync(SyncReq(opsId, limit, roomInfo.sessionId), YxFudao.config.clientInfo)
            .subscribe(Consumer<YxHttpResult<SyncResp>> { result ->
                EventReporter.reportError("rt_api_whiteboard_sync", result.code)
                // A non-zero code or missing data ends syncing and notifies listener.onConnected
                // on the main thread, the same as a transport error.
                if (result.code != 0 || result.data == null) {
                    isSyncing = false
                    handler.post {
                        listener.onConnected()
                    }
                    YxFudao.clientLogApi?.logHint(ErrorFormatter.formatResult(result))
                    return@Consumer
                }
                if(YxFudao.debugMode) {
                    Log.i(
                        "fudao-sdk",
                        "SyncBoard SyncResponse : last == ${result.data!!.last}" +
                                ",remainCount == ${result.data!!.remainCount}" +
                                ",opsListSize == ${result.data!!.ops.size}" +
                                ", thread == ${Thread.currentThread().name}"
                    )
                }
                // 返回值为 false 表示处理已完成
                if (processResponse(result.data!!)) {
                    // resume sync
                    requestSync(roomCache.zoomLevel, limit, false)
                }
            }, Consumer<Throwable> { t ->
                isSyncing = false
                // A transport error ends syncing the same way as an error result and logs -1000
                // together with the throwable.
                handler.post {
                    listener.onConnected()
                }
                YxFudao.clientLogApi?.logHint("-1000,$t")
            })
        sendPacket.addTo(compositeDisposable)
    }
}
