/*
 * Wraps a single GoodsInfo value, and equality and hashing depend on it alone.
 */
package com.allalix.fudao.common.event

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import java.io.Serializable

data class PayPackageEvent(
        val info: GoodsInfo
) : Serializable
