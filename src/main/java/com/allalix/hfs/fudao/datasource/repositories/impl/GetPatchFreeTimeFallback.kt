/*
 * Ensures a result carrying a map of PatchFreeTime lists holds a map after this call.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PatchFreeTime

private object GetPatchFreeTimeFallback: (HfsResult<Map<String, List<PatchFreeTime>>>) -> Unit {
    override fun invoke(it: HfsResult<Map<String, List<PatchFreeTime>>>) {
        // A null map becomes an empty read-only map, and a present map is reassigned unchanged.
        it.data = it.data ?: emptyMap()
    }
}
