package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * <p>Description: 会话列表的Model </p>
 *
 */
data class IMSessionItem(
    var sessionId: String = "",
    val username: String,
    var realname: String = "",
    var avatar: String = "",
    var unReadSize: Int,
    var displayName: String = "",
    var lastMsg: IMSessionLastMessage = IMSessionLastMessage()
) : Serializable {
}
