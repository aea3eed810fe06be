/*
 * Serializable delivery details, all fields defaulting to empty strings; only province, city and
 * district can be reassigned.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class DeliveryInfo(
        val recipient: String = "",
        val phone: String = "",
        var province: String = "",
        var city: String = "",
        var district: String = "",
        val detail: String = ""
) : Serializable
