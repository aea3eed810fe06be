/*
 * Lists level discounts plus suggested subject count and study frequency for one package count,
 * all defaulting to zero or empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class DiscountPlanDetail(
        val packageCount: Int = 0,
        val levelDiscounts: List<LevelDiscount> = emptyList(),
        val suggestSubjectCount: Int = 0,
        val suggestStudyFrequency: Int = 0
) : Serializable
