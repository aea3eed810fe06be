/*
 * Holds one transfer record that moves source order numbers and LevelInfo entries from one user to
 * another, along with its creator and creation time.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument construction yields a blank record.
 */
data class PeriodTransfer(val createTime: Long = 0L,
                          val creatorName: String = "",
                          val type: Int = 400,
                          val fromOrderNos: List<String> = emptyList(),
                          val fromUser: String = "",
                          val toUser: String = "",
                          val fromLevelInfo: List<LevelInfo> = emptyList()) : Serializable
