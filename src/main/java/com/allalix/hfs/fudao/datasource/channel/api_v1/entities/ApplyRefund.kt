/*
 * Holds refund request data: a list of tag reasons and one reason string.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class ApplyRefund(
        val tagReasons: List<String> = emptyList(),
        val reason: String = ""
) : Serializable
