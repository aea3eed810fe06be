package com.allalix.fudao.core

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import com.allalix.fudao.core.gateping.GateInfo
import com.allalix.fudao.core.gateping.GateManager
import com.allalix.fudao.tcp.Address
import com.allalix.fudao.tcp.Packet
import com.allalix.fudao.tcp.Socket
import com.allalix.fudao.tcp.SocketImpl
import io.reactivex.disposables.Disposable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps the connection to the gate. connect takes the gate list from [gateManager] (fastest gate
 * first), connects to the first gate that answers and hands what comes and goes to [callback].
 *
 * Heartbeat: when nothing has been sent for [heartbeatInterval] ms a heartbeat goes out
 * (Callback.onHandshake); when nothing has come from the gate for [DEAD_INTERVALS] intervals the
 * connection counts as dead and is dropped.
 *
 * Reconnect: a connection that drops, a connect that reaches no gate and a gate list that is empty
 * or cannot be had are tried again after a delay that doubles from [RECONNECT_MIN_DELAY] up to
 * [RECONNECT_MAX_DELAY], and starts again from the shortest once the gate accepts the auth. close
 * and disconnect stop it: nothing is made again until the next connect.
 */
internal class ConnectManager(
        context: Application,
        private val callback: Callback,
        private val gateManager: GateManager,
        private val heartbeatInterval: Int = HEARTBEAT_INTERVAL) {

    interface Callback {
        fun onConnected()
        fun onHandshake()
        fun onReceived(packet: Packet)
        fun onSent(packet: Packet)
        fun onSendFail(packet: Packet)
        fun onUnauthorized(packet: Packet)
        fun onDisconnected()
    }

    /** The core's own thread, for what the gate service hands on after a packet. */
    val handler = Handler(HandlerThread("fudao-core").apply { start() }.looper)

    /** Connection changes run here one after another, and the reconnect waits here. */
    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "fudao-connect").apply { isDaemon = true } }

    private val socket: Socket = SocketImpl.Builder()
            .heartbeatInterval(heartbeatInterval)
            // For a writer that is never idle, so never checks: the read side gives up one interval later.
            .rwTimeout(heartbeatInterval * (DEAD_INTERVALS + 1))
            .connectCallback(ConnectListener())
            .transportCallback(TransportListener())
            .build()

    val authSocket = AuthSocket()

    /** Set by connect, cleared by close; a lost connection is made again only while it is set. */
    @Volatile
    private var running = false
    private val connected = AtomicBoolean()
    @Volatile
    private var lastActiveTime = 0L
    private var retries = 0
    private var pendingReconnect: ScheduledFuture<*>? = null
    private var gateRequest: Disposable? = null

    /**
     * Service packets go out only once the gate has accepted this connection's auth; before that
     * they are handed back as unauthorized. The gate's own packets go out directly.
     */
    inner class AuthSocket {
        private val authorized = AtomicBoolean()

        fun send(packet: Packet) {
            if (authorized.get()) socket.send(packet) else callback.onUnauthorized(packet)
        }

        fun sendDirect(packet: Packet) {
            socket.send(packet)
        }

        fun onAuthSuccess() {
            authorized.set(true)
            executor.execute { retries = 0 }
        }

        internal fun reset() {
            authorized.set(false)
        }
    }

    /** Any packet from the gate shows the connection is alive. */
    fun refreshActiveTime() {
        lastActiveTime = System.currentTimeMillis()
    }

    fun connect() {
        executor.execute {
            running = true
            retries = 0
            pendingReconnect?.cancel(false)
            socket.resume()
            fetchGatesAndConnect()
        }
    }

    /** Closes the connection; it is not made again until connect. */
    fun close() {
        executor.execute {
            running = false
            pendingReconnect?.cancel(false)
            gateRequest?.dispose()
            socket.shutdown()
            socket.disconnect()
            ended()
        }
    }

    /** Stops the core's connection (CoreManager.disconnect), as close does. */
    fun disconnect() = close()

    private fun fetchGatesAndConnect() {
        if (!running) return
        gateRequest?.dispose()
        gateRequest = gateManager.fetchGates().firstOrError().subscribe(
                { gates -> executor.execute { connectTo(gates) } },
                { executor.execute { retry() } })
    }

    private fun connectTo(gates: List<GateInfo>) {
        if (!running) return
        if (gates.isEmpty()) {
            retry()
        } else {
            socket.connect(gates.map { Address(it.ip(), it.tcpPort(), it.udpPort()) })
        }
    }

    private fun retry() {
        if (!running) return
        val delay = Math.min(RECONNECT_MIN_DELAY shl Math.min(retries, 5), RECONNECT_MAX_DELAY)
        retries++
        pendingReconnect = executor.schedule({ fetchGatesAndConnect() }, delay.toLong(), TimeUnit.MILLISECONDS)
    }

    private fun ended() {
        authSocket.reset()
        if (connected.compareAndSet(true, false)) {
            callback.onDisconnected()
        }
    }

    /** A connection that ends without close: the services are told, and it is made again. */
    private fun lost() {
        if (connected.get()) {
            ended()
            retry()
        }
    }

    private inner class ConnectListener : Socket.ConnectCallback {
        override fun onConnecting() {
        }

        override fun onConnected(address: Address) {
            executor.execute {
                if (!running) {
                    socket.disconnect()
                    return@execute
                }
                refreshActiveTime()
                authSocket.reset()
                connected.set(true)
                callback.onConnected()
            }
        }

        override fun onConnectFailed(address: Address, exception: Exception) {
            executor.execute { lost() }
        }

        override fun onAllFailed(map: Map<Address, Exception>) {
            executor.execute { retry() }
        }
    }

    private inner class TransportListener : Socket.TransportCallback {
        override fun onSent(packet: Packet) = callback.onSent(packet)

        override fun onReceived(packet: Packet) = callback.onReceived(packet)

        override fun onDropped(packet: Packet) = callback.onSendFail(packet)

        override fun onHeartbeat() {
            if (System.currentTimeMillis() - lastActiveTime >= heartbeatInterval.toLong() * DEAD_INTERVALS) {
                executor.execute {
                    if (connected.get()) {
                        socket.disconnect()
                        lost()
                    }
                }
            } else {
                callback.onHandshake()
            }
        }
    }

    companion object {
        const val HEARTBEAT_INTERVAL = 10 * 1000
        const val DEAD_INTERVALS = 3
        const val RECONNECT_MIN_DELAY = 1000
        const val RECONNECT_MAX_DELAY = 30 * 1000
    }
}
