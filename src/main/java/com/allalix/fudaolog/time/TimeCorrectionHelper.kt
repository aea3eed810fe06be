/*
 * Keeps a clock offset between this device and a time server, using one UDP round trip. startSync
 * starts SendThread. SendThread first sets the shared receiving flag and starts ReceiveThread,
 * then sends the current local time as an 8-byte big-endian long to port 9651 of a host chosen by
 * LogEnv.isDev(). ReceiveThread reads a 16-byte reply on the same socket and passes it to
 * handleResponse. handleResponse stores the difference as timeOffset and clears receiving, which
 * ends the loop.
 */
package com.allalix.fudaolog.time

import android.util.Log
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.net.UnknownHostException
import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * 参考服务器时间，校正本地时间
 */
object TimeCorrectionHelper {
    /**
     * Created once in init and shared by both threads; stays null if creation failed, in which
     * case the send is skipped and the receive loop exits at once.
     */
    private var socket: DatagramSocket? = null
    /**
     * Starts at 0 and keeps the last accepted value until a later reply replaces it.
     */
    private var offset: Long = 0
    /**
     * Set true before the receiver starts; cleared after one handled reply or when there is no
     * socket.
     */
    private var receiving: Boolean = false

    val timeOffset: Long
        get() = offset

    init {
        try {
            socket = DatagramSocket()
        } catch (e: SocketException) {
            e.printStackTrace()
        }

    }

    fun startSync() {
        SendThread().start()

    }

    private class SendThread : Thread() {
        override fun run() {
            super.run()
            receiving = true

            // The receiver is started before the send so a fast reply has a thread waiting for it.
            val receiveThread = ReceiveThread()
            receiveThread.start()

            val sendData = buildClientTimePacket()

            try {
                val server = InetAddress
                        .getByName(if (LogEnv.isDev())
                            "time-sync-test.example"
                        else
                            "time-sync.example")
                val sendPacket = DatagramPacket(sendData, sendData.size, server, 9651)
                // The datagram is sent once with no retry; failures are only printed.
                socket?.send(sendPacket)
            } catch (e: UnknownHostException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

    }

    private class ReceiveThread : Thread() {
        override fun run() {
            super.run()

            // receive blocks until a datagram arrives, and an IOException only logs before the
            // loop waits again, so the loop ends only through handleResponse or a null socket.
            receiceLoop@ while (receiving) {
                Log.i("TimeCorrectionHelper", "receive thread is running")
                // Bytes 0..7 hold the echoed client time and bytes 8..15 the server time; a longer
                // datagram is cut to 16 bytes and a shorter one leaves zeros in the rest.
                val receiveData = ByteArray(16)
                val receivePacket = DatagramPacket(receiveData, receiveData.size)
                try {
                    if (socket != null) {
                        socket?.receive(receivePacket)
                    } else {
                        receiving = false
                        break@receiceLoop
                    }
                    handleResponse(receiveData)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            Log.i("TimeCorrectionHelper", "receive thread is stopped")
        }

    }

    private fun handleResponse(responseData: ByteArray) {
        val clientTime = readClientTime(responseData)
        val serverTime = readServerTime(responseData)
        receiving = false

        // Example: a clientTime of 1000 and serverTime of 1800 give 800, which is kept; a
        // serverTime of 1300 gives 300, which is stored as 0; a serverTime of 900 gives -100,
        // which is kept.
        val replyOffset = serverTime - clientTime
        // offsets between 0 and 500 ms are ignored
        offset = if (0L > replyOffset || 500 < replyOffset) replyOffset else 0

        Log.i("TimeCorrectionHelper", "receive data : time offset = $replyOffset,final offset == $offset")
    }

    private fun buildClientTimePacket(): ByteArray {
        val clientTime = System.currentTimeMillis()
        Log.i("TimeCorrectionHelper", "send data : clientTime = $clientTime")
        return clientTime.toBytes()
    }

    /**
     * putLong writes big-endian (ByteBuffer's default order) at index 0, and the 8-byte backing
     * array is returned as is.
     */
    private fun Long.toBytes(): ByteArray {
        val buffer = ByteBuffer.allocate(8)
        buffer.putLong(0, this)
        return buffer.array()
    }

    private fun readClientTime(response: ByteArray): Long {
        val clientTime = readLong(response, 0, 8)
        Log.i("TimeCorrectionHelper", "receive data : clientTime = $clientTime")
        return clientTime
    }

    private fun readServerTime(responseData: ByteArray): Long {
        val serverTime = readLong(responseData, 8, 8)
        Log.i("TimeCorrectionHelper", "receive data : serverTime = $serverTime")
        return serverTime
    }

    private fun readLong(bs: ByteArray, start: Int, length: Int): Long {
        // Copies length bytes from start into a new 8-byte buffer, flips it so reading begins at
        // 0, and reads one big-endian long; both callers pass 8, which fills the buffer.
        return ByteBuffer.allocate(8).put(bs, start, length).apply { (this as Buffer).flip() }.long
    }
}
