/*
 * Serializable request; omitted fields default to type 1, an empty smartPlanId and capsuleId 0.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class ConsolidationReq(
        val type: Int = 1,
        val smartPlanId: String = "",
        val capsuleId: Long = 0L
) : Serializable
