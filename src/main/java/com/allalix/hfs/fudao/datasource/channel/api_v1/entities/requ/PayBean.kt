/*
 * Serializable holder for a single Int amount, with data-class equality and copy.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class PayBean(
        val amount: Int
) : Serializable
