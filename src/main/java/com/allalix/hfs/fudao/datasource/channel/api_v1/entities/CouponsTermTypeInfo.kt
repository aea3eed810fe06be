/*
 * Carries a coupon's start and end times as Long values, zero by default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CouponsTermTypeInfo(val termStartTime: Long = 0, val termEndTime: Long = 0) : Serializable
