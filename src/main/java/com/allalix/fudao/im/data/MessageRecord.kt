package com.allalix.fudao.im.data

import com.allalix.fudao.im.IMContext
import java.io.Serializable
import java.util.UUID

data class MessageRecord constructor(
        val msgId: String,

        //发送者
        val sender: String,
        //接收者
        val receiver: String,
        val content: String,
        //消息类型：unknown、text、image、doc
        val msgType: String,
        //消息时间戳
        val msgTime: Long,
        //true-已读，false-未读
        val isRead: Boolean
):Serializable {

    /**
     * Any msgType string outside the four known values maps to UNKNOWN.
     */
    private val type: MessageContentType
        get() = when (msgType) {
            "unknown" -> MessageContentType.UNKNOWN
            "text" -> MessageContentType.TEXT
            "image" -> MessageContentType.IMAGE
            "doc" -> MessageContentType.DOCUMENT
            else -> MessageContentType.UNKNOWN
        }

    /**
     * Maps a server record to a delivered item: sessionId is the other user (as for messages that
     * come in live), both timestamps come from msgTime, and the status is SUCCESS.
     */
    fun toMessageItem(): MessageItem = MessageBuilder().apply {
        setSessionId(if (this@MessageRecord.receiver == IMContext.userId) this@MessageRecord.sender else this@MessageRecord.receiver)
        setTimestamp(msgTime)
        setContent(this@MessageRecord.content)
        setContentType(type)
        setServerMsgId(msgId)
        // A new random client id is made on each call, so two conversions of the same record
        // differ.
        setClientMsgId(UUID.randomUUID().toString())
        setServerTimestamp(msgTime)
        setStatus(MessageStatus.SUCCESS)
        setReceiver(this@MessageRecord.receiver)
        setSender(this@MessageRecord.sender)
        setRead(this@MessageRecord.isRead)
    }.build()


}
