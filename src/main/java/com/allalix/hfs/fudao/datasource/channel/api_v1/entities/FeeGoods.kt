package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The tuition goods: [price] in cents of one unit.
 */
data class FeeGoods(val no: Int = 0, val name: String = "", val price: Int = 0) : Serializable
