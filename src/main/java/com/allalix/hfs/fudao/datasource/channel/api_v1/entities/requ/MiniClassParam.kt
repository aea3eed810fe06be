/*
 * Bundles a required integer subject and a required list of string IDs as one serializable value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class MiniClassParam(
        /**
         * 科目
         */
        val subject: Int,
        // 班级id列表
        val miniClassIds: List<String>
) : Serializable
