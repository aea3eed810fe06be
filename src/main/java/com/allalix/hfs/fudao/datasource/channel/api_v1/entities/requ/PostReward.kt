/*
 * Request entity holding a single reward type, which defaults to zero.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class PostReward(
        val rewardType: Int = 0
) : Serializable
