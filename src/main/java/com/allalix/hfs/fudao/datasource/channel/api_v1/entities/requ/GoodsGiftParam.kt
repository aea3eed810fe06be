/*
 * Carries a level and a period as integers, both defaulting to zero.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class GoodsGiftParam(
        val level: Int = 0,
        val period: Int = 0
) : Serializable
