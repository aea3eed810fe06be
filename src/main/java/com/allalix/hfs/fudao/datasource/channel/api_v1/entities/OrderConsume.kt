package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One period record of an order: [type] is a NewStandardClassRecordTypeDef; the server does not
 * send the [orderId], the repository sets it.
 */
data class OrderConsume(
        val id: String = "",
        val type: Int = 0,
        val createTime: Long = 0,
        val levelInfos: List<LevelInfo> = emptyList()
) : Serializable {
    var orderId: String = ""
}
