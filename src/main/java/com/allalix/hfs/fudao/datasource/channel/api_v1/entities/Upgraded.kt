package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The periods before and after the 60/40 upgrade, in all and by level; [time] when it was made.
 */
data class Upgraded(
        val total_from: Int = 0,
        val total_to: Int = 0,
        val basic_from: Int = 0,
        val basic_to: Int = 0,
        val senior_from: Int = 0,
        val senior_to: Int = 0,
        val vip_from: Int = 0,
        val vip_to: Int = 0,
        val other_from: Int = 0,
        val other_to: Int = 0,
        val time: Long = 0
) : Serializable
