/*
 * Wraps a required list of message id strings; it has no default, so callers must supply one.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class IMMessageStatusReq(
        val msgIds: List<String>
) : Serializable
