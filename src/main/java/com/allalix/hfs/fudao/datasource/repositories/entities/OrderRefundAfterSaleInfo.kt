/*
 * Holds one refund after-sale record: its number, apply time, applier, order periods, back-period
 * details, whole flag and toWay code, plus expire records attached after construction.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExpireRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderDetailBackPeriodInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderPeriod
import java.io.Serializable

data class OrderRefundAfterSaleInfo(
        val no: String,
        val applyTime: Long,
        val applier: String,
        val periods: List<OrderPeriod>,
        val backPeriodInfos: List<OrderDetailBackPeriodInfo>,
        val isWhole: Boolean,
        val toWay: Int) : Serializable{
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it; it starts empty, and
     * a copy() starts empty again.
     */
    var records = listOf<ExpireRecord>()
}
