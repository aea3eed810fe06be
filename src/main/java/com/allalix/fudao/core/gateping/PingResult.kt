/*
 * Pairs a gate with its average ping delay, 0 meaning no usable reply.
 */
package com.allalix.fudao.core.gateping

data class PingResult(val host: GateInfo, val delay: Float) {
    override fun toString(): String {
        return "[ host == $host, delay == $delay ]"
    }
}
