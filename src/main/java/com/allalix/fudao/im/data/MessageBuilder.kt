/*
 * Builds outgoing MessageItem objects for text, image and document messages. Each build*Message
 * call creates a fresh MessageBuilder and fills it through chained infix setters: the current user
 * as sender, a new client UUID, the current time and status SENDING. It then calls build(), so the
 * fields of the instance it is called on are not used. Image and document content is packed by
 * encodeContent into two Base64 parts.
 */
package com.allalix.fudao.im.data

import android.util.Base64
import com.allalix.fudao.im.IMContext
import java.util.UUID

/**
 * IM消息构造器
 */
class MessageBuilder {

    private var receiver: String =  ""

    private var sender: String =  ""

    private var content: String =  ""

    private var serverMsgId: String =  ""

    /**
     * Defaults to a random UUID, so a builder used directly without setClientMsgId still yields a
     * unique client id.
     */
    private var clientMsgId: String = UUID.randomUUID().toString()

    private var sessionId: String =  ""

    private var contentType: MessageContentType =  MessageContentType.UNKNOWN

    private var timestamp: Long = 0L

    private var read: Boolean = false

    private var serverTimestamp: Long = 0

    private var status: MessageStatus = MessageStatus.SENDING

    fun buildTextMessage( content:  String,  receiver:  String): MessageItem {
        var msgContent =  content
        // Caps text at its first 1000 characters, counted in UTF-16 units. For example, a
        // 1200-character message is sent as characters 0 to 999.
        if (content.length >  1000 ) {
            msgContent = content.substring( 0, 1000)
        }
        return MessageBuilder()
                .setContent( msgContent)
                .setReceiver( receiver)
                .setSender( IMContext.userId)
                .setClientMsgId( UUID.randomUUID().toString())
                .setTimestamp( System.currentTimeMillis())
                .setContentType( MessageContentType.TEXT)
                .setStatus( MessageStatus.SENDING)
                .build()
    }

    fun buildImageMessage( imageName:  String,  imageUrl:  String,  receiver:  String): MessageItem {
        return MessageBuilder()
                .setContent( encodeContent( imageName, imageUrl))
                .setReceiver( receiver)
                .setSender( IMContext.userId)
                .setClientMsgId( UUID.randomUUID().toString())
                .setTimestamp( System.currentTimeMillis())
                .setContentType( MessageContentType.IMAGE)
                .setStatus( MessageStatus.SENDING)
                .build()
    }

    fun buildDocumentMessage( docName:  String,  docUrl:  String,  receiver:  String): MessageItem {
        return MessageBuilder()
                .setContent( encodeContent( docName, docUrl))
                .setReceiver( receiver)
                .setSender( IMContext.userId)
                .setClientMsgId( UUID.randomUUID().toString())
                .setTimestamp( System.currentTimeMillis())
                .setContentType( MessageContentType.DOCUMENT)
                .setStatus( MessageStatus.SENDING)
                .build()
    }

    /**
     * Produces Base64(name) + '#' + Base64(url) from UTF-8 bytes. NO_WRAP keeps line breaks out,
     * and '#' is not a Base64 character, so the first '#' splits the two parts.
     */
    private fun encodeContent( name:  String,  url:  String): String {
        return StringBuilder().apply {
            append(Base64.encodeToString(name.toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
                    .append( '#')
                    .append(Base64.encodeToString(url.toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
        }.toString()
    }

    /**
     * When no session id was set, the receiver is used. That is the case for every build*Message
     * helper, since none of them sets one.
     */
    fun build(): MessageItem {
        return MessageItem(
                sessionId =  if (sessionId.isEmpty()) receiver else sessionId,
                sender =  sender,
                receiver =  receiver,
                content =  content,
                contentType =  contentType,
                serverTimestamp =  serverTimestamp,
                serverMsgID =  serverMsgId,
                clientMsgID =  clientMsgId,
                isRead =  read,
                clientTimestamp =  timestamp,
                status =  status
        )
    }

    /**
     * Every setter stores its value and returns this, so calls can be chained or written infix,
     * e.g. builder setRead true.
     */
    infix fun setStatus( status: MessageStatus): MessageBuilder {
        this.status = status
        return this
    }

    infix fun setSessionId( sessionId: String): MessageBuilder {
        this.sessionId = sessionId
        return this
    }

    infix fun setSender( sender: String): MessageBuilder {
        this.sender = sender
        return this
    }

    infix fun setServerTimestamp( serverTimestamp: Long): MessageBuilder {
        this.serverTimestamp = serverTimestamp
        return this
    }

    infix fun setTimestamp( timestamp: Long): MessageBuilder {
        this.timestamp = timestamp
        return this
    }

    infix fun setClientMsgId( clientMsgId: String): MessageBuilder {
        this.clientMsgId = clientMsgId
        return this
    }

    infix fun setServerMsgId( serverMsgId: String): MessageBuilder {
        this.serverMsgId = serverMsgId
        return this
    }

    infix fun setReceiver( receiver: String): MessageBuilder {
        this.receiver = receiver
        return this
    }

    infix fun setContent( content: String): MessageBuilder {
        this.content = content
        return this
    }

    infix fun setContentType( contentType: MessageContentType): MessageBuilder {
        this.contentType = contentType
        return this
    }

    infix fun setRead( read: Boolean): MessageBuilder {
        this.read = read
        return this
    }
}
