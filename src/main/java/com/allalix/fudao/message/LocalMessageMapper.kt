/*
 * Turns chat data into LocalMessage records for the local database. A MessageEntity is copied
 * field by field with named arguments. A SessionItem is reduced to its last message, and that
 * message's type code decides which of content, name and url are kept.
 */
package com.allalix.fudao.message

import android.text.TextUtils
import com.allalix.fudao.im.data.MessageContentType
import com.allalix.fudao.im.data.SessionItem
import com.allalix.hfs.fudao.datasource.channel.db.LocalMessage

object LocalMessageMapper {

    fun toLocalMessage(entity: MessageEntity): LocalMessage = with(entity) {
        LocalMessage(uuid = uuid, clientId = clientId, senderId = senderId, userId = userId, destId = destId,
                receiverId = receiverId, content = content, sendTime = sendTime, messageType = messageType,
                readFlag = readFlag, messageName = messageName, source = source)
    }
}

fun SessionItem.toLocalMessage(): LocalMessage {
    val msgId = lastMsg.msgId
    val sender = lastMsg.sender
    // An empty or null display name is stored as a fixed placeholder rather than left blank.
    val displayName = if (TextUtils.isEmpty(displayName)) "未填写" else displayName
    val receiver = lastMsg.receiver
    // Only text messages keep their content. Image, document and unknown types store an empty
    // string.
    val content = when (lastMsg.lastMsgType.code) {
        MessageContentType.TEXT.code -> {
            lastMsg.content
        }
        MessageContentType.IMAGE.code -> {
            ""
        }
        MessageContentType.DOCUMENT.code -> {
            ""
        }
        else -> {
            ""
        }
    }
    val msgTime = lastMsg.msgTime
    val msgType = lastMsg.lastMsgType.code
    // Image and document messages carry a name and url; other types store null for both.
    val name = when (lastMsg.lastMsgType.code) {
        MessageContentType.TEXT.code -> {
            null
        }
        MessageContentType.IMAGE.code -> {
            lastMsg.name
        }
        MessageContentType.DOCUMENT.code -> {
            lastMsg.name
        }
        else -> {
            null
        }
    }
    val url = when (lastMsg.lastMsgType.code) {
        MessageContentType.TEXT.code -> {
            null
        }
        MessageContentType.IMAGE.code -> {
            lastMsg.url
        }
        MessageContentType.DOCUMENT.code -> {
            lastMsg.url
        }
        else -> {
            null
        }
    }
    // These arguments are positional, and msgId and receiver each fill two slots, so their order
    // must follow LocalMessage's constructor.
    return LocalMessage(msgId, msgId, sender, displayName, receiver, receiver, content,
            msgTime, msgType, false, name, url)
}
