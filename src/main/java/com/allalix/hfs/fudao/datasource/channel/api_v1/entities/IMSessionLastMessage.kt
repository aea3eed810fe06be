package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * <p>Title: IMSessionLastMessage</p>
 * <p>Description: 会话列表最后一条信息的Model </p>
 *
 */
data class IMSessionLastMessage(
    val msgId: String = "",
    val sender: String = "",
    val receiver: String = "",
    val content: String = "",
    val msgType: String = "",
    val msgTime: Long = 0L
) : Serializable
