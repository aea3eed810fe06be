/*
 * Replaces null result data with an empty map, so code iterating patch free times by key sees no
 * entries instead of null.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PatchFreeTime

internal object GetPatchFreeTimeFixer : (HfsResult<Map<String, List<PatchFreeTime>>>) -> Unit {
    override fun invoke(result: HfsResult<Map<String, List<PatchFreeTime>>>) {
        result.data = result.data ?: emptyMap()
    }
}
