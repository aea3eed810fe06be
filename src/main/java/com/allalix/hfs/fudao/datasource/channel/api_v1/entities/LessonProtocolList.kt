package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A page of contracts.
 */
data class LessonProtocolList(val total: Int = 0, val contracts: List<LessonProtocol> = emptyList()) : Serializable
