/*
 * Pulls whiteboard operations from the server page by page and replays them through
 * processBoardOps. startSync runs on sendWorker, marks the sync active and clears any earlier
 * cancel. requestSync fetches a page and hands it to processSyncResp, which decodes each entry and
 * asks for another page until the server returns last with no ops. Start, progress, completion and
 * failure reach the listener by posting to handler, and cancel stops replay between ops and clears
 * the shared CompositeDisposable.
 */
package com.allalix.fudao.v4.newui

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
import com.allalix.fudao.v4.classroom.ClassCache
import com.allalix.fudao.v4.classroom.RoomInfo
import com.allalix.fudao.v4.util.ErrorFormatter
import io.reactivex.disposables.CompositeDisposable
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
    private val listener: NewUIClassSession.Listener,
    private val handler: Handler,
    private val roomCache: ClassCache,
    private val compositeDisposable: CompositeDisposable,
    private val processBoardOps: (BoardOps) -> Unit
) {
    /**
     * Volatile so isSyncing sees writes made on the worker and in the request callbacks.
     */
    @Volatile
    private var syncing: Boolean = false
    private var cancelled: AtomicBoolean = AtomicBoolean(false)
    /**
     * Counts ops replayed since the last reset; it carries over between pages, so progress covers
     * the whole sync.
     */
    private var processedCount: AtomicInteger = AtomicInteger(0)

    /**
     * Returns true when another page should be requested, and false on completion or cancel.
     */
    private fun processSyncResp(resp: SyncResp): Boolean {
        val serverOpsList = resp.ops
        // A page marked last that still holds ops is replayed and returns true, so one more
        // request is made.
        val isSyncCompleted = resp.last && serverOpsList.isEmpty()
        if (isSyncCompleted) {
            //没有多余的op数据了，同步结束
            if (YxFudao.debugMode) Log.i("fudao-sdk","SyncBoard syncCompleted thread == ${Thread.currentThread().name}")
            syncing = false
            handler.post(object :Runnable{
                override fun run() {
                    listener.onSyncCompleted()
                }

            })
            YxFudao.clientLogApi?.logTimeout()
            return false
        } else {
            val count = serverOpsList.size
            //更新同步的本地和余数
            val total = processedCount.get() + count + resp.remainCount
            for (opString in serverOpsList) {
                // Checked before each op, so cancel takes effect between ops and does not stop the
                // one in progress.
                if (cancelled.get()) {
                    return false
                } else {
                    processedCount.incrementAndGet()
                    val p = stringToPacket(opString)
                    val syncBoardItem = BoardOps.parseFrom(p.body as ByteArray)
                    processBoardOps.invoke(syncBoardItem)
                    //短暂让出cpu给UI线程
                    try {
                        // Each op costs at least 10 ms, so a page of 50 ops takes over half a
                        // second.
                        Thread.sleep(10)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                        syncing = false
                    }

                    if (YxFudao.debugMode) Log.i("fudao-sdk","ClassTransportImpl work progress == $processedCount/$total, 百分比： ${(processedCount.toFloat() / total * 100).roundToInt()}%   thread == ${Thread.currentThread().name}")
                    handler.post(object : Runnable {
                        override fun run() {
                            listener.onSyncProgress(processedCount.get(), total)
                        }
                    })
                }

            }
            return true
        }
    }

    /**
     * Base64 text decodes to an 8-byte header followed by the body: byte 0 is service, byte 1 is
     * group, bytes 2–3 are an unsigned short type and bytes 4–7 are the body length.
     */
    private fun stringToPacket(msg: String): Packet {
        if (YxFudao.debugMode) Log.i("fudao-sdk", "ClassSessionImpl string2Packet msg == $msg")

        var byte = Base64.decode(msg, Base64.NO_WRAP)

        if (YxFudao.debugMode) Log.i("fudao-sdk", "ClassSessionImpl string2Packet buffer size  == ${byte.size}")

        if (byte.size < 8) {
            throw IllegalArgumentException("packet header too short: ${byte.size}")
        }

        val p = Packet()
        p.service = byte[0].toInt()
        p.group = byte[1].toInt()
        p.type = ByteUtils.readUnsignedShort(byte, 2)
        p.bodyLen = ByteUtils.readInt(byte, 4)
        // The length must fit in what follows the header, so a 20-byte buffer allows 0 to 12; any
        // bytes past the body are ignored.
        if (p.bodyLen < 0 || p.bodyLen > byte.size - 8) {
            throw IllegalArgumentException("packet body length ${p.bodyLen} does not match buffer size ${byte.size}")
        }
        val body = ByteArray(p.bodyLen)
        System.arraycopy(byte, 8, body, 0, body.size)
        p.body = body
        return p
    }

    /**
     * @param opsId 开始同步的opsId
     * @param limit 每次请求数量
     * @param reset 是否重置上次同步的进度
     */
    private fun requestSync(opsId: Int, limit: Int, reset: Boolean) {
        if (reset) {
            processedCount.set(0)
        }
        if (YxFudao.debugMode) Log.i("fudao-sdk", "SyncBoard syncBoard opsId == $opsId,limit == $limit ,reset == $reset ,thread == ${Thread.currentThread().name}")
        val disposable = service.sync(SyncReq(opsId, limit, roomInfo.sessionId), YxFudao.config.clientInfo)
            .subscribe(Consumer { result ->
                EventReporter.reportError("rt_api_whiteboard_sync", result.code)
                // A nonzero code or missing data ends the sync as failed, the same as a transport
                // error.
                if (result.code == 0 && result.data != null) {
                    //更新进度值，sync完成，或者继续sync
                    if (YxFudao.debugMode) Log.i("fudao-sdk", "SyncBoard SyncResponse : last == ${result.data!!.last},remainCount == ${result.data!!.remainCount},opsListSize == ${result.data!!.ops.size}, thread == ${Thread.currentThread().name}")
                    if (processSyncResp(result.data!!)) {
                        requestSync(roomCache.zoomLevel, limit, false)
                    }
                } else {
                    syncing = false
                    handler.post(object : Runnable {
                        //异常，结束同步状态
                        override fun run() {
                            listener.onSyncFailed()
                        }
                    })

                    YxFudao.clientLogApi?.logHint(ErrorFormatter.formatResult(result))
                }
            }, Consumer {
                syncing = false
                handler.post(object : Runnable {
                    //异常，结束同步状态
                    override fun run() {
                        listener.onSyncFailed()
                    }
                })

                YxFudao.clientLogApi?.logHint("-1000," + it)
            })
        // Added to the shared composite so that cancel can dispose a pending request.
        disposable.addTo(compositeDisposable)
    }

    val isSyncing: Boolean
        get() = this.syncing

    fun setSyncing(syncing: Boolean) {
        this.syncing = syncing
    }

    /** Stop processing the operations into the canvas.  */
    fun cancel() {
        // Clearing the composite disposes every disposable it holds, not only the sync requests.
        syncing = false
        cancelled.set(true)
        compositeDisposable.clear()
        YxFudao.clientLogApi?.logYield()
    }

    /**
     * @param opsId 开始同步的opsId
     * @param limit 每次请求数量
     * @param reset 是否重置上次同步的进度
     */
    fun startSync(opsId: Int, limit: Int, reset: Boolean) {
        // Does nothing once the worker is shut down; otherwise syncing turns true only when the
        // task runs, so isSyncing can still read false right after this returns.
        if (sendWorker.isShutdown) return
        sendWorker.submit(object : Runnable {
            override fun run() {
                this@BoardSyncer.setSyncing(true)
                this@BoardSyncer.cancelled.set(false)
                handler.post(object : Runnable {
                    override fun run() {
                        listener.onSyncStarted()
                    }
                })
                YxFudao.clientLogApi?.logDuration(opsId)
                requestSync(opsId, limit, reset)
            }
        })
    }
}
