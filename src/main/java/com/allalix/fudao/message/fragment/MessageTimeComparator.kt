/*
 * Orders messages by sendTime, oldest first, with equal times comparing as 0, so showMessages can
 * sort each history page.
 */
package com.allalix.fudao.message.fragment

import com.allalix.fudao.message.MessageEntity

object MessageTimeComparator : Comparator<MessageEntity> {
    override fun compare(first: MessageEntity, second: MessageEntity): Int {
        val t0 = first.sendTime
        val t1 = second.sendTime
        return when {
            t0 < t1 -> -1
            t0 == t1 -> 0
            else -> 1
        }
    }
}
