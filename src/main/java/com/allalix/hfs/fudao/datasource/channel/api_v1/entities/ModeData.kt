/*
 * Named mode holding a replaceable list of Plan entries, empty by default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class ModeData(
    val modeName: String = "",
    var modePlans: List<Plan> = listOf()
):Serializable
