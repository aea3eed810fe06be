/*
 * Holds a coupon's name, type and term data, and builds a display string from its type and payback
 * amount.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CouponsInfo(val name: String = "", val type: Int = 1,
                       val typeInfo: CouponsTypeInfo = CouponsTypeInfo(),
                       val termType: Int = 1,
                       val termTypeInfo: CouponsTermTypeInfo = CouponsTermTypeInfo()) : Serializable {
    val contentStr: String by lazy {
        when (type) {
            // Integer division truncates, so a back of 1550 shows as "-￥15".
            1 -> "-￥${typeInfo.back / 100}"
            2 -> "+${typeInfo.back}课时"
            else -> ""
        }
    }
}
