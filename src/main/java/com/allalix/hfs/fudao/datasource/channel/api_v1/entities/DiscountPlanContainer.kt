/*
 * Describes one promotion plan: its id, name, validity times and list of discount details.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * serviceMills is declared in the body, so copy, equals and hashCode skip it, and it must be set
 * after construction.
 */
data class DiscountPlanContainer (

        val id: String = "",

        val name:String = "",

        val effectiveTime: Long = 0,

        val expireTime: Long = 0,
        //优惠方案
        val discounts: List<DiscountPlanDetail> = emptyList(),

        //优惠类型(1-预付费满赠假期课,3-优惠金额, 4-累进优惠)
        val promotionPlan: Int = 1
) : Serializable {
        //订单服务周期
        var serviceMills: Long = 0
}
