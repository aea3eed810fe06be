/*
 * Replaces null data in a TodayLessonStatus result with a default-constructed TodayLessonStatus,
 * in place; the object is private to this file.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TodayLessonStatus

private object LessonStatusDefaulter : (HfsResult<TodayLessonStatus>) -> Unit {
    override fun invoke(result: HfsResult<TodayLessonStatus>) {
        result.data = result.data ?: TodayLessonStatus()
    }
}
