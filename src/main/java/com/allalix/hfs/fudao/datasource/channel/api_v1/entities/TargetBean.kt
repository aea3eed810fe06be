/*
 * Serializable score record with a name; every property has a default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class TargetBean(
        val afterScore: Float = 0F,
        val curScore: Float = 0F,
        val name: String = "",
        val targetScore: Float = 0F
) : Serializable
