/*
 * Pairs an integer picture type with its URL in one Serializable value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class Picture(val type: Int = 0, val url: String = "") : Serializable
