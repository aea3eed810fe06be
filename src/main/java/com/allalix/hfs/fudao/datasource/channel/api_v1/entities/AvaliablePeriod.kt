/*
 * Holds a period's type, class length and count as a serializable value, empty or zero when not
 * given.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class AvaliablePeriod(
        val type: String = "",
        val class_length: Int = 0,
        val count: Int = 0
) : Serializable
