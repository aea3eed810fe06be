/*
 * Serializable goods entry that can turn itself into a GoodsInfo.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class StudyBeanGoods(
        val no: Int = 0,
        val name: String = "",
        val quantity: Int = 0,
        val originalPrice: Long = 0L,
        val price: Long = 0L
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it; each
     * instance starts at 1101.
     */
    var goodsNo: Int = 1101
    /**
     * Arguments are positional; quantity becomes text with a unit suffix, e.g. 5 gives "5粒".
     */
    fun toGoodsInfo() = GoodsInfo(name, "${quantity}粒", goodsNo, no, originalPrice, price, null, null, 1, 2)
}
