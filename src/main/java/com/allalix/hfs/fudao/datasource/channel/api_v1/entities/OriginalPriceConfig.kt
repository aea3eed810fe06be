/*
 * Serializable price setup linking a course level and teacher levels to per-stage costs.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class OriginalPriceConfig(
        val level: Int = 1,//课程级别
        val teacherLevel: List<String> = emptyList(),//教师级别
        val stageCost: List<OriginalPriceStageCost> = emptyList()
):Serializable
