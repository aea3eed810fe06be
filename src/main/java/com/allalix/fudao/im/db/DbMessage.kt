/*
 * Holds one stored chat message row, keeping its content type, status and read flag as raw
 * integers. It turns the row into the app's MessageItem by decoding those integers.
 */
package com.allalix.fudao.im.db

import com.allalix.fudao.im.data.MessageContentType
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.im.data.MessageStatus

data class DbMessage(val sessionId: String,
                val sender: String,
                val receiver: String,
                val content: String,
                val contentType: Int,
                val serverTimestamp: Long,
                val serverMsgID: String,
                val clientMsgID: String,
                val isRead: Int,
                val localTimestamp: Long,
                val status: Int,
                val self: Boolean) {
    fun toMessageItem(): MessageItem {
        // Only an isRead of exactly 1 counts as read, so 0, 2 or any other value becomes false.
        // Content type and status codes are decoded through their fromCode lookups.
        return MessageItem(sessionId, sender, receiver, content, MessageContentType.fromCode(contentType),
                serverTimestamp, serverMsgID, clientMsgID, isRead == 1, localTimestamp, MessageStatus.fromCode(status))
    }

    override fun toString(): String {
        // sessionId and localTimestamp are left out of the text. The type and status codes appear
        // as their decoded value, not as the stored integer.
        return "MessageItem : [ sender == $sender,receiver == $receiver,content == $content,contentType == ${MessageContentType.fromCode(contentType).value}," +
                "serverTimestamp == $serverTimestamp,serverMsgID == $serverMsgID,clientMsgID == $clientMsgID," +
                "isRead == $isRead,status == ${MessageStatus.fromCode(status).value},isSelf == $self ]"
    }

}
