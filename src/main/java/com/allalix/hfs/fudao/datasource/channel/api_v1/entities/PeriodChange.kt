package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * An upgrade, downgrade or exchange of periods between two orders ([type] a
 * NewStandardClassRecordTypeDef). A positive [amount] was paid ([payment] at [paymentTime]), a
 * negative one refunded through [refundChannel] (a PayThrough value) at [updateTime].
 */
data class PeriodChange(
        val type: Int = 0,
        val fromCount: Int = 0,
        val fromLevel: Int = ClassPackageLevelDef.BASIC,
        val toCount: Int = 0,
        val toLevel: Int = ClassPackageLevelDef.BASIC,
        val amount: Int = 0,
        val preOrderNo: String = "",
        val orderNo: String = "",
        val grade: FdGrade = FdGrade.XIAO_SI,
        val fdStage: FuDaoStage = FuDaoStage.XIAO_XUE,
        val payment: List<Payment> = emptyList(),
        val paymentTime: Long = 0,
        val refundChannel: Int = 0,
        val creator: String = "",
        val createTime: Long = 0,
        val updateTime: Long = 0
) : Serializable
