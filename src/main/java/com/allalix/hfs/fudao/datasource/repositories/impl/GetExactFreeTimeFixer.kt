/*
 * Replaces null result data with an empty map, so code iterating exact free times by key sees no
 * entries instead of null.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExactFreeTime
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult

internal object GetExactFreeTimeFixer : (HfsResult<Map<String, List<ExactFreeTime>>>) -> Unit {
    override fun invoke(result: HfsResult<Map<String, List<ExactFreeTime>>>) {
        result.data = result.data ?: emptyMap()
    }
}
