/*
 * Holds one gate's host:port addresses, parsing host and ports on each call, plus a resolved IP
 * that, once set, replaces the host.
 */
package com.allalix.fudao.core.gateping

import java.io.Serializable

data class GateInfo(val gateId: String, val address: String, val audioAddr: String) : Serializable {

    /**
     * Declared in the body, so it is left out of the data class's equals, hashCode and copy; empty
     * means not yet resolved.
     */
    private var ip: String = ""

    fun getOriginalIp() = if (address.isEmpty()) {
        ""
    } else {
        val list = address.split(":")
        // A string that does not split into exactly two pieces on ':' yields an empty host, and
        // the port methods below yield 0 the same way.
        if (list.size != 2) {
            ""
        } else {
            list[0]
        }
    }

    fun ip() = if (ip.isEmpty()) getOriginalIp() else ip

    fun setIp(ip: String) {
        this.ip = ip
    }

    fun tcpPort() = if (address.isEmpty()) {
        0
    } else {
        val list = address.split(":")
        if (list.size != 2) {
            0
        } else {
            list[1].toInt()
        }
    }

    fun udpPort() = if (audioAddr.isEmpty()) {
        0
    } else {
        val list = audioAddr.split(":")
        if (list.size != 2) {
            0
        } else {
            list[1].toInt()
        }
    }

    override fun toString(): String {
        return "[ gateId == $gateId, address == $address, audioAddr == $audioAddr, ip == $ip , tcpPort == ${tcpPort()}, udpPort == ${udpPort()}]"
    }
}
