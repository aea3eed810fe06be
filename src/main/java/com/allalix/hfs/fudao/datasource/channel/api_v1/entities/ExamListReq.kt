package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Which exam papers to list: of a subject and grade, a page of them.
 */
data class ExamListReq(
        val subject: Int? = null,
        val grade: Int? = null,
        val start: Int = 0,
        val limit: Int = 20
) : Serializable
