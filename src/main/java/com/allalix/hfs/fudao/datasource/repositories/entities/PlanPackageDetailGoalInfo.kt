/*
 * Holds a study goal's name, description and LiteracyDetail dimension; since every field has a
 * default, Kotlin also emits a no-argument constructor.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LiteracyDetail
import java.io.Serializable

data class PlanPackageDetailGoalInfo(
        val studyGoalsName: String = "",
        val studyGoalsDesc: String = "",
        val dimension: LiteracyDetail = LiteracyDetail()
) : Serializable
