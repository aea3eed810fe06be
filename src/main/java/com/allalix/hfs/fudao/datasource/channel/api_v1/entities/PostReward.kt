/*
 * Carries one integer reward type, defaulting to 0, as a Serializable value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PostReward(
    val rewardType: Int = 0
) : Serializable
