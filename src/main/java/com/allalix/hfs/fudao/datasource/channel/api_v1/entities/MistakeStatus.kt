/*
 * Mutable status holder that starts as "prepared" when no value is given.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class MistakeStatus(
    var status: String = "prepared"
): Serializable
