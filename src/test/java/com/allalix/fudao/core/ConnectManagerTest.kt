package com.allalix.fudao.core

import com.allalix.fudao.core.gateping.GateInfo
import com.allalix.fudao.core.gateping.GateManager
import com.allalix.fudao.core.gateping.IGate
import com.allalix.fudao.tcp.Packet
import gate.Heartbeat
import io.reactivex.Flowable
import messaging.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduling.ClientInfo
import standin.gate.Frame
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/**
 * The connection rules of the core's ConnectManager, against a gate made of a plain server socket:
 * heartbeats while idle keep an answering gate, a silent gate is dropped and connected again, close
 * ends the connection for good, an empty gate list is asked again, and service packets wait for the
 * gate's auth.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectManagerTest {

    /** A gate that reads frames and, when [answering], acknowledges each heartbeat. */
    private class TestGate(private val answering: Boolean) {
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        val accepted = AtomicInteger()
        val ended = AtomicInteger()
        val frames = CopyOnWriteArrayList<Frame>()
        private val sockets = CopyOnWriteArrayList<Socket>()

        init {
            thread(isDaemon = true) {
                while (true) {
                    val socket = try {
                        server.accept()
                    } catch (e: IOException) {
                        break
                    }
                    accepted.incrementAndGet()
                    sockets += socket
                    thread(isDaemon = true) { serve(socket) }
                }
            }
        }

        private fun serve(socket: Socket) {
            try {
                while (true) {
                    val frame = Frame.readFrom(socket.getInputStream())
                    frames += frame
                    if (answering && frame.type == HEARTBEAT) {
                        Frame.of(4, 1, HEARTBEAT_ACK, Heartbeat.getDefaultInstance()).writeTo(socket.getOutputStream())
                    }
                }
            } catch (e: IOException) {
                ended.incrementAndGet()
            }
        }

        val address get() = "127.0.0.1:${server.localPort}"

        fun heartbeats() = frames.count { it.type == HEARTBEAT }

        fun close() {
            server.close()
            sockets.forEach { it.close() }
        }
    }

    /** What GateService does with the connection's events, as far as these rules need. */
    private inner class Recorder : ConnectManager.Callback {
        val connects = AtomicInteger()
        val disconnects = AtomicInteger()
        val unauthorized = CopyOnWriteArrayList<Packet>()

        override fun onConnected() {
            connects.incrementAndGet()
        }

        override fun onHandshake() = manager.authSocket.sendDirect(packets.createHeartbeatPacket())

        override fun onReceived(packet: Packet) = manager.refreshActiveTime()

        override fun onSent(packet: Packet) {
        }

        override fun onSendFail(packet: Packet) {
        }

        override fun onUnauthorized(packet: Packet) {
            unauthorized += packet
        }

        override fun onDisconnected() {
            disconnects.incrementAndGet()
        }
    }

    private val user = object : UserInfo {
        override fun isLoggedIn() = false
        override fun getUserId() = "1002"
        override fun getUserName() = "student01"
        override fun getToken() = "token"
    }
    private val packets = GatePacketFactory(user)
    private val recorder = Recorder()
    private lateinit var manager: ConnectManager
    private val gates = CopyOnWriteArrayList<TestGate>()

    @Volatile
    private var gateList = emptyList<GateInfo>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        CoreManager.config = SdkConfig(app, user, ClientInfo.getDefaultInstance(), "", false)
        GateManager.init(app, IGate { Flowable.just(gateList) })
        manager = ConnectManager(app, recorder, GateManager, INTERVAL)
    }

    @After
    fun tearDown() {
        manager.close()
        gates.forEach { it.close() }
    }

    private fun gate(answering: Boolean) = TestGate(answering).also {
        gates += it
        gateList = listOf(GateInfo("1", it.address, ""))
    }

    private fun await(timeoutMs: Long, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    @Test
    fun answeredHeartbeatsKeepTheConnection() {
        val gate = gate(answering = true)
        manager.connect()
        assertTrue(await(5000) { recorder.connects.get() == 1 })

        Thread.sleep(8L * INTERVAL)

        assertTrue("heartbeats: ${gate.heartbeats()}", gate.heartbeats() >= 4)
        assertEquals(1, gate.accepted.get())
        assertEquals(0, recorder.disconnects.get())
    }

    @Test
    fun silentGateIsDroppedAndConnectedAgain() {
        val gate = gate(answering = false)
        manager.connect()

        assertTrue(await(8000) { gate.accepted.get() >= 2 })
        assertTrue(recorder.disconnects.get() >= 1)
        assertTrue(gate.heartbeats() >= 1)
    }

    @Test
    fun closeEndsTheConnectionForGood() {
        val gate = gate(answering = true)
        manager.connect()
        assertTrue(await(5000) { recorder.connects.get() == 1 })

        manager.close()
        assertTrue(await(5000) { gate.ended.get() == 1 })
        assertEquals(1, recorder.disconnects.get())
        Thread.sleep(1500)
        assertEquals(1, gate.accepted.get())
    }

    @Test
    fun emptyGateListIsAskedAgain() {
        manager.connect()
        Thread.sleep(300)
        val gate = gate(answering = true)

        assertTrue(await(5000) { recorder.connects.get() == 1 })
        assertEquals(1, gate.accepted.get())
    }

    @Test
    fun servicePacketsWaitForTheGateAuth() {
        val gate = gate(answering = true)
        manager.connect()
        assertTrue(await(5000) { recorder.connects.get() == 1 })
        val imPacket = Packet().apply {
            service = 3
            group = 2
            type = 1
            body = Message.MsgItem.newBuilder().setMsgId("hi").build()
        }

        manager.authSocket.send(imPacket)
        assertEquals(listOf(imPacket), recorder.unauthorized.toList())

        manager.authSocket.onAuthSuccess()
        manager.authSocket.send(imPacket)

        assertTrue(await(2000) { gate.frames.any { it.service == 3 } })
        assertEquals(1, recorder.unauthorized.size)
    }

    companion object {
        private const val INTERVAL = 200
        private val HEARTBEAT = gate.Base.Type.BH_Heartbeat.number
        private val HEARTBEAT_ACK = gate.Base.Type.BH_heartbeatAck.number
    }
}
