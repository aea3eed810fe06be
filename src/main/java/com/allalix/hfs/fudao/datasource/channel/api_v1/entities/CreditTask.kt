package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A task of the credits centre, the credits it earned the student so far ([credit]) and, for a
 * ranking task, the credits each ranking band rewards.
 */
data class CreditTask(
        val taskName: String = "",
        val briefIntro: String = "",
        val description: String = "",
        val credit: Int = 0,
        val rewardNum: List<CreditReward>? = null
) : Serializable

/**
 * The credits ([num]) a ranking between [minRank] and [maxRank] per cent rewards.
 */
data class CreditReward(val minRank: Int = 0, val maxRank: Int = 100, val num: Int = 0) : Serializable
