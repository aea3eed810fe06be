package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A page of after-sale applications and how many there are in all.
 */
data class OrderRecordList(val total: Int = 0, val list: List<OrderRecord> = emptyList()) : Serializable
