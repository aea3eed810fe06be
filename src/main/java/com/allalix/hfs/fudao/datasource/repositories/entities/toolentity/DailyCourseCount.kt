/*
 * Serializable pair of a start time and a course count, both zero by default.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities.toolentity

import java.io.Serializable

data class DailyCourseCount(
    val startTime: Long = 0L,
    val courseCount: Int = 0
) : Serializable
