/*
 * Holds one host's IP address with its TCP and UDP ports.
 */
package com.allalix.fudao.tcp

data class Address(val ip: String, val tcpPort: Int, val udpPort: Int) {
    override fun toString(): String {
        return "Address(ip='$ip', tcpPort=$tcpPort, udpPort=$udpPort)"
    }
}
