package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The periods a student has left: those bound to a teacher and those of standard packages, by
 * level.
 */
data class StudentFreePeriods(
        val boundPeriod: List<FreePeriod>? = null,
        val standardClassPackagePeriod: List<FreePeriod>? = null
) : Serializable

/**
 * [value] periods of [level].
 */
data class FreePeriod(val level: Int = ClassPackageLevelDef.BASIC, val value: Int = 0) : Serializable
