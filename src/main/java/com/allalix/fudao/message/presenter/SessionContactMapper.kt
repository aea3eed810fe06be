package com.allalix.fudao.message.presenter

import com.allalix.fudao.im.data.MessageContentType
import com.allalix.fudao.im.data.SessionItem
import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalContacts

/**
 * The preview text depends on the last message type; the contact's displayName falls back to
 * username when the session's display name is empty.
 */
fun SessionItem.toLocalCantact(): LocalContacts {
    return LocalContacts(
            username = username,
            realname = displayName,
            recentMsgTime = lastMsg.msgTime,
            resentMsg = when(lastMsg.lastMsgType) {
                // An empty UNKNOWN last message gives an empty preview, not the unknown-type
                // placeholder.
                MessageContentType.UNKNOWN -> if(lastMsg.isEmpty())  "" else  "[未知类型消息]"
                MessageContentType.TEXT -> lastMsg.content
                MessageContentType.IMAGE -> "[图片：${lastMsg.name}]"
                MessageContentType.DOCUMENT -> "[文档：${lastMsg.name}]"
                else -> "[其他类型消息]"
            },
            unreadMsgCount = unReadSize.toLong(),
            teacherFamilyName = realname,
            id = sessionId,
            sessionId = sessionId,
            avatar = avatar
    )
}
