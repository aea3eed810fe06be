/*
 * Wraps one nullable integer status that is null when not passed.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class OnlineStatusData(
    val onlineStatus: Int? = null
) : Serializable
