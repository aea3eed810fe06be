/*
 * Turns a payment-status reply into a resBack call. A reply without data reports -1, and statuses
 * 1, 2 and 3 are passed on unchanged. Any other status leads to no call.
 */
package com.allalix.fudao.web

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentStatusData

class OrderStatQueryerJumpResultAction(val resBack: (Int, String) -> Unit, val orderId: String) : (HfsResult<PaymentStatusData>) -> Unit {

    override fun invoke(it: HfsResult<PaymentStatusData>) {
        if (it.data == null) {
            resBack(-1, orderId)
        } else {
            val result = when (it.data!!.status) {
                1 -> 1
                2 -> 2
                3 -> 3
                else -> {
                    // For example, status 0 or 4 leaves resBack uncalled.
                    null
                }
            }
            if (result != null) {
                resBack(result, orderId)
            }
        }
    }
}
