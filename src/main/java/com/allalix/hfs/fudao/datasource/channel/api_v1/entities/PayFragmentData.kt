/*
 * Bundles payment choices into one Serializable value; payPeriodLevel defaults to 1, other numbers
 * to 0.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PayFragmentData(
    val payMethod : String = "alipaywechat",
    val payTerm : Int = 0,
    val payPrice: Long = 0L,
    val payPeriod: Int = 0,
    val payPeriodLevel: Int = 1
): Serializable
