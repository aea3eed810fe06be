/*
 * Serializable time window of two long values plus a mutable list of free periods.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PatchFreeTimeParam(
        val effectiveTime: Long,
        val expireTime: Long,
        val freePeriods: MutableList<PeriodTimeParam>) : Serializable
