package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A page of playbacks and how many there are in all.
 */
data class PlaybackListData(val total: Int = 0, val playbacks: List<PlaybackItem> = emptyList()) : Serializable
