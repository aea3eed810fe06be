/*
 * Serializable monthly target entry; frequency and question count are kept as strings.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PlanSummaryTargetSplit(val month: Int = 0, val period: Int = 0, val frequency: String = "", val questionCount: String = "") : Serializable
