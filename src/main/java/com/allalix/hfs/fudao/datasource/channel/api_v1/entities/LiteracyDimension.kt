/*
 * Holds one dimension's name, description and initial, goal, current and average scores, all
 * defaulting to empty or zero.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class LiteracyDimension(
    val name: String = "",
    val initScore: Float = 0f,
    val goalsScore: Float = 0f,
    val curScore: Float = 0f,
    val avgScore: Float = 0f,
    val desc: String = ""
) : Serializable
