/*
 * Groups lesson packages under one id and type, and every field has a default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

data class PeriodPackageData(
        val id: String = "",
        val type: Int = 2,
        val classPackages: List<PeriodPackage> = listOf()
)
