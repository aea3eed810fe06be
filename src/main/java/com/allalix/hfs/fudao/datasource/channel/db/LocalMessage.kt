package com.allalix.hfs.fudao.datasource.channel.db

/**
 * A chat message as the message screens keep it: its server and client ids, the two users, the
 * text (empty for images and documents, which carry a name and a url), the time and whether it
 * has been read.
 */
data class LocalMessage(
        val uuid: String,
        val clientId: String,
        val senderId: String,
        val userId: String,
        val destId: String,
        val receiverId: String,
        val content: String,
        val sendTime: Long,
        val messageType: Int,
        val readFlag: Boolean,
        val messageName: String?,
        val source: String?
)
