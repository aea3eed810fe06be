/*
 * Pairs a total count with a list of plan containers, plus a settable service time.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

//拉取套餐列表返回结果

data class PackagePlanResult(val total: Int = 0, val list: List<PackagePlanContainer> = emptyList()) : Serializable {
    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy.
     */
    var serviceTime: Long = 0
}
