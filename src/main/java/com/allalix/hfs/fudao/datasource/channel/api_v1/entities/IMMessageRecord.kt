package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * <p>IM的消息记录
 */
data class IMMessageRecord(
    val msgId: String,
    val sender: String,
    val receiver: String,
    val content: String,
    val msgType: String,
    val msgTime: Long,
    val isRead: Boolean
) : Serializable
