package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The delivery address kept in the user centre.
 */
data class DeliveryInfoEntity(
        val phone: String = "",
        val recipient: String = "",
        val province: String = "",
        val city: String = "",
        val district: String = "",
        val detail: String = ""
) : Serializable
