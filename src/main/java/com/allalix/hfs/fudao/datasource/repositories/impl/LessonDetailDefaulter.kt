/*
 * Replaces a missing LessonDetail in a result with a default-constructed one, in place;
 * getLessonDetail hands it to processResult.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonDetail

internal object LessonDetailDefaulter : (HfsResult<LessonDetail>) -> Unit {
    override fun invoke(result: HfsResult<LessonDetail>) {
        result.data = result.data ?: LessonDetail()
    }
}
