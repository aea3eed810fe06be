/*
 * Holds an amount and a through value, defaulting to 0 and 1, as one Serializable value object.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class Payment(
    val amount: Int = 0,
    val through: Int = 1
): Serializable
