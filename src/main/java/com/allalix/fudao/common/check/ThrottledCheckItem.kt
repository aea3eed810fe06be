/*
 * Continues the chain only if more than 1000 ms have passed since it last did so; otherwise the
 * chain stops without a callback.
 */
package com.allalix.fudao.common.check

object ThrottledCheckItem : CheckItem {
    private var lastTime: Long = 0
    override fun run(checkReply: CheckChain) {
        val now = System.currentTimeMillis()
        if (now - lastTime > 1000) {
            lastTime = now
            checkReply.next()
        }
    }
}
