package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The study beans given today.
 */
data class DailyBeansData(val count: Int = 0) : Serializable
