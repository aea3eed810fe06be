/*
 * Wraps a single phone string as a Serializable value, empty when unset.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PhoneData(
    val phone: String = ""
) : Serializable
