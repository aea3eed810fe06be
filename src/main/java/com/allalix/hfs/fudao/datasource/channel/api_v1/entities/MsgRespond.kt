/*
 * Reply carrying a message id and a limit, defaulting to empty and zero.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class MsgRespond(
    val msgId: String = "",
    val limit: Int = 0
): Serializable
