/*
 * Replaces null data in a ThreeColorNote list result with an empty list, in place, so later code
 * can iterate without null checks.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ThreeColorNote

private object ThreeColorNoteListDefaulter : (HfsResult<List<ThreeColorNote>>) -> Unit {
    override fun invoke(result: HfsResult<List<ThreeColorNote>>) {
        result.data = result.data ?: emptyList()
    }
}
