/*
 * Groups a type and name with a list of ThirdRealInfo entries, empty by default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class ThirdInfo(
        val type: String = "",
        val name: String = "",
        val info: List<ThirdRealInfo> = emptyList()
): Serializable
