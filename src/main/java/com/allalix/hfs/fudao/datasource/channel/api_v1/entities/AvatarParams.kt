/*
 * Wraps a single avatar string value, which defaults to empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class AvatarParams(
        val avatar: String = ""
) : Serializable
