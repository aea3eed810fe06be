/*
 * Converts an IM MessageItem into two storage shapes, LocalMessage and MessageEntity, with the
 * same field rules. Text messages keep their content and drop name and url. Image and document
 * messages keep name and url but store empty content. Any other type stores empty content with
 * null name and url. The two converters differ only in send time: LocalMessage uses the client
 * timestamp, while MessageEntity prefers a positive server timestamp.
 */
package com.allalix.fudao.message.presenter

import com.allalix.fudao.im.data.MessageContentType
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.message.MessageEntity
import com.allalix.hfs.fudao.datasource.channel.db.LocalMessage

fun MessageItem.toLocalMessage(): LocalMessage {
    val type = MessageContentType.TEXT
    // Branches compare codes rather than the enum values themselves, so any two content types
    // sharing a code are handled alike.
    val content = when {
        contentType.code == type.code -> {
            content
        }
        contentType.code == MessageContentType.IMAGE.code -> {
            ""
        }
        contentType.code == MessageContentType.DOCUMENT.code -> {
            ""
        }
        else -> ""
    }

    // Takes the client timestamp even when a server timestamp is set, unlike toMessageEntity.
    val sendTime = clientTimestamp
    val messageType = contentType.code
    val readFlag = isRead
    val name = when {
        contentType.code == type.code -> null
        contentType.code == MessageContentType.IMAGE.code -> {
            name
        }
        contentType.code == MessageContentType.DOCUMENT.code -> {
            name
        }
        else -> null
    }

    val url = when {
        contentType.code == type.code -> null
        contentType.code == MessageContentType.IMAGE.code -> {
            url
        }
        contentType.code == MessageContentType.DOCUMENT.code -> {
            url
        }
        else -> null
    }
    return LocalMessage(
            uuid = serverMsgID, clientId = clientMsgID, userId = sender, senderId = sender, destId = receiver,
            receiverId = receiver, content = content, sendTime = sendTime, messageType = messageType,
            readFlag = readFlag, messageName = name,
            source = url
    )
}

fun MessageItem.toMessageEntity(): MessageEntity {
    val type = MessageContentType.TEXT
    val content = when {
        contentType.code == type.code -> {
            content
        }
        contentType.code == MessageContentType.IMAGE.code -> {
            ""
        }
        contentType.code == MessageContentType.DOCUMENT.code -> {
            ""
        }
        else -> ""
    }

    // Prefer the server time; fall back to the client time when none is set
    val sendTime = if (serverTimestamp > 0) {
        // Example: serverTimestamp 0 with clientTimestamp 1700 gives sendTime 1700, while any
        // server value above zero wins.
        serverTimestamp
    } else {
        clientTimestamp
    }
    val messageType = contentType.code
    val readFlag = isRead
    val name = when {
        contentType.code == type.code -> null
        contentType.code == MessageContentType.IMAGE.code -> {
            name
        }
        contentType.code == MessageContentType.DOCUMENT.code -> {
            name
        }
        else -> null
    }

    // An unknown type code leaves source null alongside empty content, so that record keeps no
    // payload.
    val url = when {
        contentType.code == type.code -> null
        contentType.code == MessageContentType.IMAGE.code -> {
            url
        }
        contentType.code == MessageContentType.DOCUMENT.code -> {
            url
        }
        else -> null
    }
    return MessageEntity(
            uuid = serverMsgID, clientId = clientMsgID, userId = sender, senderId = sender, destId = receiver,
            receiverId = receiver, content = content, sendTime = sendTime, messageType = messageType,
            readFlag = readFlag, messageName = name,
            source = url
    )
}
