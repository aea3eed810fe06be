/*
 * Serializable refund request with tag reasons and free text, both empty by default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class ApplyRefund(
        val tagReasons: List<String> = listOf(),
        val reason: String = "") : Serializable
