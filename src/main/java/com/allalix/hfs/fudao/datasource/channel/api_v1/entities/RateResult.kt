/*
 * Holds a score, a remark and two Long times; every field has a default, so an instance can be
 * built with no arguments.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class RateResult(
    val teacherGiveScore: Int = 0,
    val teacherMark: String = "",//教师给出的点评
    val resolveStartTime: Long = 0,
    val resolveEndTime: Long = 0
) : Serializable
