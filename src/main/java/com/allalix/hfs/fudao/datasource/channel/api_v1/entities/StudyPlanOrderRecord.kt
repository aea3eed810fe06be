/*
 * Serializable order record holding name, time, total period and linked plan infos, all defaulted.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class StudyPlanOrderRecord(
    val id: String = "",
    val time: Long = 0,
    val name: String = "",
    val totalPeriod: Int = 0,
    val relInfos: List<StudyPlanRefInfo> = listOf()
) : Serializable
