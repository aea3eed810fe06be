/*
 * Describes one timed record of dimension scores with a type and related id; recordScore is set
 * after construction.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class LiteracyRecord(
    val time: Long = 0,
    val dimensions: List<RecordDimension> = listOf(),
    val type: String = "",
    val relId: String = ""
) : Serializable {
    var recordScore = 0f
}
