package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A task of the credits centre and the credits it rewards.
 */
data class CreditTask(
        val taskName: String = "",
        val description: String = "",
        val rewardNum: Int = 0
) : Serializable
