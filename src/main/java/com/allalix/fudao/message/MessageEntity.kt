package com.allalix.fudao.message

/**
 * A chat message as the chat screen shows it. uuid is the server's id (empty until the server
 * has taken the message); readFlag is set once the message has been seen.
 */
data class MessageEntity(
        var uuid: String,
        val clientId: String,
        val userId: String,
        val senderId: String,
        val destId: String,
        val receiverId: String,
        val content: String,
        var sendTime: Long,
        val messageType: Int,
        var readFlag: Boolean,
        val messageName: String?,
        val source: String?
) {
    val id: String
        get() = uuid
}
