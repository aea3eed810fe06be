/*
 * Replaces null data in a TestLessonInfo list result with an empty list, in place, so later code
 * can iterate without null checks.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TestLessonInfo

private object TestLessonListDefaulter : (HfsResult<List<TestLessonInfo>>) -> Unit {
    override fun invoke(result: HfsResult<List<TestLessonInfo>>) {
        result.data = result.data ?: emptyList()
    }
}
