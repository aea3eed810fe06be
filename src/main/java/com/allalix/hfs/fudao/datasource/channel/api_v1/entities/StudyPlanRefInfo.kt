/*
 * Plain serializable value holder for a study plan reference; every property has a default, so a
 * no-argument constructor exists.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class StudyPlanRefInfo(
        val planId: String = "",
        val packageId: String = "",
        val name: String = "",
        val totalPeriod: Int = 0,
        val transaction: RefInfoTransaction = RefInfoTransaction()
): Serializable
