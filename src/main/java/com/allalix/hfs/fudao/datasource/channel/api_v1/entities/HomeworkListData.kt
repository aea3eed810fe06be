package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A page of homework and how many there are in all.
 */
data class HomeworkListData(val total: Int = 0, val list: List<HomeworkItem> = emptyList()) : Serializable
