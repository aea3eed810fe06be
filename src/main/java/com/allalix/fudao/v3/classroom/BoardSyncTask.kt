/*
 * Pulls the board's op history from the whiteboard service in pages and replays each op through
 * processBoardOps. startSync runs on sendWorker: it marks syncing, clears cancelled, posts
 * onSyncStart and sends the first request. Each successful page is replayed, and while more remain
 * the next page is requested from roomCache.brightness. Start, progress, completion and failure
 * callbacks are all posted through handler. syncing is cleared on completion, failure or cancel;
 * cancelled is checked before each op, and clearing compositeDisposable drops requests still
 * pending.
 */
package com.allalix.fudao.v3.classroom

import android.os.Handler
import android.util.Base64
import android.util.Log
import com.allalix.fudao.tcp.Packet
import com.allalix.fudao.tcp.codec.ByteUtils
import com.allalix.fudao.v3.UmengErrorReporter
import com.allalix.fudao.v3.YxFudao
import com.allalix.fudao.v3.api.WhiteboardService
import com.allalix.fudao.v3.api.entity.SyncReq
import com.allalix.fudao.v3.api.entity.SyncResp
import com.allalix.fudao.v3.util.ResultErrorFormatter
import com.allalix.network.YxHttpResult
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import liveroom.BoardOps
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

class BoardSyncTask(private val service: WhiteboardService, private val sendWorker: ExecutorService, private val roomInfo: RoomInfo, private val listener: ClassSession.Listener, private val handler: Handler, private val roomCache: ClassCache, private val compositeDisposable: CompositeDisposable, private val processBoardOps: (BoardOps) -> Unit) {

    /**
     * Volatile because it is written on worker and subscriber threads and read through isSyncing
     * from others.
     */
    @Volatile
    private var syncing = false

    private val cancelled = AtomicBoolean(false)

    /**
     * Counts ops replayed across all pages of one sync; only a request with reset true sets it
     * back to zero.
     */
    private val opsCounter = AtomicInteger(0)

    /** @return true if there are more ops to work */
    private fun processSyncResponse(resp: SyncResp): Boolean {
        val ops = resp.ops
        // Completion is signalled only by a last page with no ops; a last page that still has ops
        // returns true, so one more page is requested.
        if (resp.last && ops.isEmpty()) {
            if (YxFudao.isDebugMode) {
                Log.i("fudao-sdk", "SyncBoard syncCompleted thread == ${Thread.currentThread().name}")
            }
            syncing = false
            handler.post {
                listener.onSyncCompleted()
            }
            YxFudao.getClientLogApi()?.reportT0()
            return false
        }
        // Recomputed per page, so the progress total can shift: with 20 already done, 50 in this
        // page and 30 remaining, it is 100.
        val totalBoardOps = ops.size + opsCounter.get() + resp.remainCount
        for (op in ops) {
            // Returning false here stops paging without posting completion or failure.
            if (cancelled.get()) {
                // cancelled, stop work
                return false
            }
            opsCounter.incrementAndGet()
            val packet = string2Packet(op)
            // The body after the 8-byte header is handed to BoardOps.parseFrom and replayed
            // synchronously on this thread.
            val boardOps = BoardOps.parseFrom(packet.body as ByteArray)
            processBoardOps(boardOps)

            try {
                // A 10 ms pause between ops; if interrupted, syncing is cleared and the loop goes
                // on with the next op.
                Thread.sleep(10L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
                syncing = false
            }

            if (YxFudao.isDebugMode) {
                Log.i("fudao-sdk", "ClassTransportImpl work progress == ${opsCounter.toString()}/${totalBoardOps}, 百分比： ${(opsCounter.toFloat() / totalBoardOps.toFloat() * 100).roundToInt()}%   thread == ${Thread.currentThread().name}")
            }
            // opsCounter is read when the posted runnable runs, so the reported count can be ahead
            // of this op.
            handler.post { listener.onSyncProgress(opsCounter.get(), totalBoardOps) }

        }
        return true
    }

    // Layout: service(1) group(1) type(2) bodyLen(4), then the body
    private fun string2Packet(s: String): Packet {
        if (YxFudao.isDebugMode) {
            Log.i("fudao-sdk", "ClassSessionImpl string2Packet msg == $s")
        }
        val buffer = Base64.decode(s, Base64.NO_WRAP)
        if (YxFudao.isDebugMode) {
            Log.i("fudao-sdk", "ClassSessionImpl string2Packet buffer size  == ${buffer.size}")
        }
        // Shorter input fails require with IllegalArgumentException before any header byte is
        // read.
        require(buffer.size >= 8) { "packet too short: ${buffer.size}" }
        val packet = Packet()
        packet.service = buffer[0]
        packet.group = buffer[1]
        packet.type = ByteUtils.readUnsignedShort(buffer, 2)
        packet.bodyLen = ByteUtils.readInt(buffer, 4)
        // The body must fit after the header; a 20-byte buffer allows bodyLen up to 12, and any
        // bytes after the body are ignored.
        require(packet.bodyLen >= 0 && packet.bodyLen <= buffer.size - 8) { "invalid packet body length: ${packet.bodyLen}" }
        packet.body = ByteArray(packet.bodyLen)
        System.arraycopy(buffer, 8, packet.body, 0, packet.bodyLen)
        return packet
    }

    private fun requestSync(opsId: Int, limit: Int, reset: Boolean) {
        if (reset) opsCounter.set(0)
        if (YxFudao.isDebugMode) {
            Log.i("fudao-sdk", "SyncBoard syncBoard opsId == $opsId,limit == $limit ,reset == $reset ,thread == ${Thread.currentThread().name}")
        }
        service.syncWhiteboard(SyncReq(opsId, limit, roomInfo.sessionId))
                .subscribe(Consumer<YxHttpResult<SyncResp?>> {
                    // Every response code is reported, success included.
                    UmengErrorReporter.instance.reportError("rt_api_whiteboard_sync", it.code)
                    if (it.code == 0 && it.data != null) {
                        if (YxFudao.isDebugMode) {
                            Log.i("fudao-sdk", "SyncBoard SyncResponse : last == ${it.data!!.last},remainCount == ${it.data!!.remainCount},opsListSize == ${it.data!!.ops.size}, thread == ${Thread.currentThread().name}")
                        }
                        // The next page starts at roomCache.brightness with the same limit and
                        // reset false, so the counter keeps accumulating across pages.
                        if (processSyncResponse(it.data!!)) {
                            requestSync(roomCache.brightness, limit, false)
                        }
                    } else {
                        // A non-zero code or missing data ends the sync as failed.
                        syncing = false
                        handler.post { listener.onSyncFailed() }
                        YxFudao.getClientLogApi()?.notifyH1(ResultErrorFormatter.instance.format(it))

                    }
                }, Consumer<Throwable> {
                    syncing = false
                    handler.post { listener.onSyncFailed() }
                    // Transport errors are logged with a -1000 code in place of a server code.
                    YxFudao.getClientLogApi()?.notifyH1("-1000,${it}")
                }).addTo(compositeDisposable)
    }

    fun isSyncing() = syncing

    /**
     * Only changes the flag; it leaves cancelled and pending requests alone.
     */
    fun setSyncing(value: Boolean) {
        syncing = value
    }

    fun cancel() {
        syncing = false
        // Seen by the replay loop before its next op, which then stops.
        cancelled.set(true)
        compositeDisposable.clear()
        YxFudao.getClientLogApi()?.notifyY()
    }

    fun startSync(opsId: Int, limit: Int, reset: Boolean) {
        // Once sendWorker is shut down, startSync does nothing and posts no callbacks.
        if (sendWorker.isShutdown) return
        sendWorker.submit {
            syncing = true
            // Cleared so that an earlier cancel does not stop this new sync.
            cancelled.set(false)
            handler.post { listener.onSyncStart() }
            YxFudao.getClientLogApi()?.reportD(opsId)
            requestSync(opsId, limit, reset)
        }
    }

}
