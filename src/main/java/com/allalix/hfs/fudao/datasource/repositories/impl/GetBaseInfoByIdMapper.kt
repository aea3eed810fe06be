/*
 * Reduces a teacher-info list response to one TeacherBasicInfo, which is the first element or a
 * default one.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherBasicInfo

class GetBaseInfoByIdMapper : (HfsResult<List<TeacherBasicInfo>>) -> TeacherBasicInfo {
    /**
     * A null data field throws at the !! operator; only an empty list falls back to
     * TeacherBasicInfo().
     */
    override fun invoke(it: HfsResult<List<TeacherBasicInfo>>) = it.data!!.firstOrNull()
            ?: TeacherBasicInfo()
}
