/*
 * Carries text plus an integer color, defaulting to 0x000000, as Serializable.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class TextEntity(
        val textContext: String = "",
        val textColor: Int = 0x000000
) : Serializable
