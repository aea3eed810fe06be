/*
 * Hooks GateService calls on a registered service; only onDisconnected and attach must be
 * implemented.
 */
package com.allalix.fudao.core

import android.util.Log
import com.allalix.fudao.tcp.Packet

interface Service {

    fun onPacket(packet: Packet) {

    }

    fun onReceived2(packet: Packet){}

    fun onSendFail(packet: Packet){}

    fun onDisconnected()

    fun onEnabled() {}

    fun onDisabled() {
        if (CoreManager.config.isDebug) {
            Log.i("fudao-sdk", "onDisabled")
        }
    }

    fun attach(config: SdkConfig, sender: Sender)

}
