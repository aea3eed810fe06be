/*
 * Turns protobuf MsgItem records from the server into MessageItem objects, marking each result
 * SUCCESS. fromProtoList runs fromProtoMessage on each item and then overwrites clientTimestamp
 * with the server timestamp. For extra/clientMsgId, msgId/content, body/serverMsgId and
 * sequence/serverTimestamp, the field pairing mirrors PacketBuilder.toProtoMessage.
 */
package com.allalix.fudao.core.im

import com.allalix.fudao.im.IMContext
import com.allalix.fudao.im.data.MessageBuilder
import com.allalix.fudao.im.data.MessageContentType
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.im.data.MessageStatus
import messaging.Message

object MessageConverter {

    /**
     * Any value outside the four listed cases maps to UNKNOWN.
     */
    private fun toMessageContentType(contentType: Message.MsgItem.ContentType): MessageContentType {
        when (contentType) {
            Message.MsgItem.ContentType.TEXT -> return MessageContentType.TEXT
            Message.MsgItem.ContentType.DOCUMENT -> return MessageContentType.DOCUMENT
            Message.MsgItem.ContentType.IMAGE -> return MessageContentType.IMAGE
            Message.MsgItem.ContentType.UNKNOWN -> return MessageContentType.UNKNOWN
            else -> return MessageContentType.UNKNOWN
        }
    }

    /**
     * The session id is always the peer. If fromUser equals IMContext.userId the session is
     * toUser, otherwise fromUser, so both me→B and B→me land in session B. sequence holds seconds
     * and is stored as milliseconds, so 5 becomes 5000. timestamp is the local time of conversion.
     */
    fun fromProtoMessage(msg: Message.MsgItem): MessageItem {
        val serverTs = msg.sequence * 1000L
        return MessageBuilder().apply {
            setSessionId(if (msg.fromUser == IMContext.userId) msg.toUser else msg.fromUser)
            setSender(msg.fromUser)
            setClientMsgId(msg.extra)
            setContent(msg.msgId)
            setContentType(toMessageContentType(msg.contentType))
            setReceiver(msg.toUser)
            setServerMsgId(msg.body)
            setServerTimestamp(serverTs)
            setTimestamp(System.currentTimeMillis())
            setStatus(MessageStatus.SUCCESS)
        }.build()
    }


    fun fromProtoList(msgList: List<Message.MsgItem>): List<MessageItem> {
        val result = mutableListOf<MessageItem>()
        msgList.forEach { msg ->
            val chatMsg = fromProtoMessage(msg).apply {
                // In list conversion both timestamps end up holding the server time.
                clientTimestamp = this.serverTimestamp
            }
            result.add(chatMsg)
        }
        return result.toList()
    }
}
