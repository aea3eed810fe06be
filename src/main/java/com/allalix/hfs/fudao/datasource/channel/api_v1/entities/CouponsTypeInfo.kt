/*
 * Holds coupon match and payback fields; CouponsInfo reads back to build its display text.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CouponsTypeInfo(val matchType: Int = 1, val match: Long = 0, val backType: Int = 1,
                           val back: Long = 0) : Serializable
