/*
 * Holds a subject goal with its dimensions, plus score, progress and chart fields declared in the
 * body, so equals and copy skip them.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class LiteracyDetail(
    val subjectGoalsName: String = "",
    val subjectGoalsDesc: String = "",
    val dimension: List<LiteracyDimension> = listOf()
) : Serializable {
    var curScore: Float = 0f
    var goalScore: Float = 0f
    var initScore: Float = 0f
    var progress: Int = 0
    /**
     * Starts with four empty inner lists, so indexes 0 to 3 exist before any data is added.
     */
    val radarData: ArrayList<ArrayList<Float>> = arrayListOf(arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf())
    val dimensionTitle = arrayListOf<String>()
    val dimensionDescription = arrayListOf<DimensionDirection>()
}
