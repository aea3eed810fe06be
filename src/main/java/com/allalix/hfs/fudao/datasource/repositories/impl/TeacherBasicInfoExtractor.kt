/*
 * Turns a teacher-list result into its first TeacherBasicInfo; it requires non-null data with at
 * least one element, otherwise the access throws.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherBasicInfo

private object TeacherBasicInfoExtractor : (HfsResult<List<TeacherBasicInfo>>) -> TeacherBasicInfo {
    override fun invoke(result: HfsResult<List<TeacherBasicInfo>>): TeacherBasicInfo {
        return result.data!![0]
    }
}
