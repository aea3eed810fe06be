/*
 * Wraps a list of session ids, which is empty by default, for a request.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class PlaybackWrapper(
        val sessionIds: List<String> = emptyList()
) : Serializable
