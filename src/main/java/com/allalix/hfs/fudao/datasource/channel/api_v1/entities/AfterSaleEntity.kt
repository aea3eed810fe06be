package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One entry of the after-sale list.
 */
data class AfterSaleEntity(
        val id: String = "",
        val no: String = "",
        val name: String = "",
        val status: Int = 0,
        val applyTime: Long = 0
) : Serializable
