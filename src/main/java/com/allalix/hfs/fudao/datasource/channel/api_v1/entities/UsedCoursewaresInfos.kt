/*
 * Serializable wrapper that holds a list of used courseware records.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class UsedCoursewaresInfos(
        val coursewaresInfo: List<UsedCoursewaresInfo>
) : Serializable
