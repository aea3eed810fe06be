/*
 * Connects one socket to an address's TCP port as a Callable run on an executor. Failure never
 * throws from call: the IOException is kept in error and the socket is closed.
 */
package com.allalix.fudao.tcp.selector

import com.allalix.fudao.tcp.Address
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Callable

internal open class ConnectTask(val address: Address, private val connectTimeout: Int, private val readTimeout: Int) : Callable<Socket> {
	val socket: Socket = Socket()
	var error: Exception? = null
		private set

	override fun call(): Socket {
		try {
			socket.tcpNoDelay = true
			socket.soTimeout = readTimeout
			socket.setSoLinger(true, 10)
			socket.connect(InetSocketAddress(address.ip, address.tcpPort), connectTimeout)
		} catch (e: IOException) {
			error = e
			try {
				socket.close()
			} catch (ignored: IOException) {
				// ignored
			}
		}

		// Returned even after failure, so callers test isConnected instead.
		return socket
	}

	fun close() {
		try {
			socket.close()
		} catch (ignored: Exception) {
			// ignored
		}
	}
}
