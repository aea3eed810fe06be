/*
 * Holds coupon lists in a process-wide in-memory map keyed by an integer until cleared.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CouponsEntity

object CouponCache {
    private var  couponCache = HashMap<Int, List<CouponsEntity>>()

    fun clearCache() {
        couponCache.clear()
    }

    fun getCoupons(key : Int): List<CouponsEntity> {
        // An unknown key yields an empty list, not null.
        return couponCache[key] ?: emptyList()
    }

    fun putCoupons(key: Int, data: List<CouponsEntity>) {
        couponCache[key] = data
    }
}
