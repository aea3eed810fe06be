/*
 * Serializable package summary whose four fields, unlike the other entities here, have no
 * defaults.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PeriodPackageInfo(
        val id: String,
        val name: String,
        val price: Long,
        val period: Int
):Serializable
