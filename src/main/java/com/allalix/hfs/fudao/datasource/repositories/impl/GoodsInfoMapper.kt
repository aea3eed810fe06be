/*
 * Builds a GoodsInfo for an upgrade order from a pending order, for example a count of 12 gives
 * the label "12课时", passing the order amount and, last, the pending order id; null data throws.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PendingOrder

class GoodsInfoMapper(private val pendingOrderId: String?) : (HfsResult<PendingOrder>) -> GoodsInfo {
    override fun invoke(it: HfsResult<PendingOrder>): GoodsInfo = GoodsInfo(
            "乐学辅导课时升级",
            "${it.data!!.count}课时",
            1001,
            null,
            null,
            it.data!!.amount,
            null,
            null,
            1,
            null,
            pendingOrderId
    )
}
