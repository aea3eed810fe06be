package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The teacher of the lesson a period record was spent on.
 */
data class PeriodTeacherInfo(val id: String = "", val familyName: String = "") : Serializable
