package com.allalix.fudao.tuition.coupon.record

import com.allalix.fudao.tuition.coupon.useful.CouponUsefulFragment

/**
 * 使用记录: the coupons that can no longer be used (used, expired or refunded; status 1), shown
 * greyed out.
 */
class CouponRecordFragment : CouponUsefulFragment() {

    override val status = 1

    override val emptyText = "暂无使用记录~"

    companion object {
        fun newInstance() = CouponRecordFragment()
    }
}
