/*
 * Holds a list of session ID strings, empty by default, as one Serializable value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PlaybackWrapper(
    val sessionIds: List<String> = emptyList()
) : Serializable
