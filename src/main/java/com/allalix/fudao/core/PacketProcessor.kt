/*
 * Routes incoming packets to callbacks kept under integer keys; dispatch computes each packet's
 * key with the overridable keyOf and calls the matching handler.
 */
package com.allalix.fudao.core

import android.util.Log
import android.util.SparseArray
import com.allalix.fudao.tcp.Packet

/**
 *  收到Packet的处理器
 */
open class PacketProcessor {
    private val handlers = SparseArray<(Packet) -> Unit>() //接受到某服务包的处理

    private fun logMissedPacket(packet: Packet) {
        if (CoreManager.config.isDebug) {
            Log.i("fudao-sdk", "PacketProcessor miss process:${describePacket(packet)}")
        }
    }

    open fun keyOf(packet: Packet): Int = packetKey(packet)

    @Synchronized
    fun register(key: Int, call: (Packet) -> Unit) {
        handlers.put(key, call)
    }

    @Synchronized
    fun dispatch(packet: Packet) {
        // Invoke yields Unit, so the log branch runs only when no handler is stored for the key.
        handlers[keyOf(packet)]?.invoke(packet)
                ?: logMissedPacket(packet)
    }
}
