/*
 * Wraps a single coupon count, which defaults to zero when absent.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CouponsCount(
        val count: Int = 0
): Serializable {
}
