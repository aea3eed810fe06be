/*
 * Groups a student's records with create and update times; totalScore is a body field, so equals
 * ignores it.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class LiteracyImproveDetail(
    val createTime: Long = 0,
    val updateTime: Long = 0,
    val studentId: String = "",
    val records: List<LiteracyRecord> = listOf()
) : Serializable {
    var totalScore = 0f
}
