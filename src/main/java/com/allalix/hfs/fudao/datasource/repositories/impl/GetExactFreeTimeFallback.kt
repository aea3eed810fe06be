/*
 * Ensures a result carrying a map of ExactFreeTime lists never holds null data after this call.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExactFreeTime
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult

private object GetExactFreeTimeFallback : (HfsResult<Map<String, List<ExactFreeTime>>>) -> Unit {
    override fun invoke(it: HfsResult<Map<String, List<ExactFreeTime>>>) {
        // A null map becomes an empty read-only map, so lookups return null and iteration yields
        // nothing.
        it.data = it.data ?: emptyMap()
    }
}
