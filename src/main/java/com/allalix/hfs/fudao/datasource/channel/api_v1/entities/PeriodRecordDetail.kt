/*
 * Serializable record of one payment, with its purchased periods, discounts, plans and optional
 * teacher; only remark, name and teacherInfo may be null.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PeriodRecordDetail(
        val type: Int = 150,//费用类型
        val time: Long = 0,//支付时间
        val amount: Float = 0F,
        val money: Int = 0,//支付总金额
        val remark: String? = null,//备注（课时购）
        val periods: List<PeriodLevel> = listOf(),//购买课包信息
        val discounts: List<PeriodRecordDiscountDetail> = listOf(),
        val name:String?=null,
        val plans:List<PlanInfo> =listOf(),
        val teacherInfo: PeriodTeacherInfo? = null
) : Serializable
