/*
 * Per-stage cost entry; cost has no default, stage defaults to 11.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class OriginalPriceStageCost(
        val fdStage: Int = 11,
        val cost: Long
):Serializable
