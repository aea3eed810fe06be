package com.allalix.fudaoutil.util

import java.net.Inet4Address
import java.net.NetworkInterface

object TokenUtil {
    /**
     * The device's address on its network, sent with each payment as the payer's ip: the first
     * non-loopback IPv4 address with [useIPv4], else the first IPv6 one; null when there is none.
     */
    @JvmStatic
    fun getToken(useIPv4: Boolean): String? {
        return try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                    .flatMap { it.inetAddresses.toList() }
                    .firstOrNull { !it.isLoopbackAddress && (it is Inet4Address) == useIPv4 }
                    ?.hostAddress
                    ?.substringBefore('%')
        } catch (e: Exception) {
            null
        }
    }
}
