/*
 * Represents one chat message in app form, which converts to a database row and to a session's
 * last-message summary. For image and document messages the content holds two Base64 parts joined
 * by '#', which name and url decode.
 */
package com.allalix.fudao.im.data

import android.util.Base64
import com.allalix.fudao.im.IMContext
import com.allalix.fudao.im.db.DbMessage
import java.io.Serializable

data class MessageItem(
        val sessionId: String,
        val sender: String,
        val receiver: String,
        val content: String,
        val contentType: MessageContentType,
        var serverTimestamp: Long,
        var serverMsgID: String,
        var clientMsgID: String,
        var isRead: Boolean, // true-已读，false-未读
        var clientTimestamp: Long,
        var status: MessageStatus) : Serializable {

        /**
         * Splits content on '#' and decodes the chosen part as UTF-8 Base64; for example, content
         * "YQ==#Yg==" gives name "a" and url "b". Other content types, or content without exactly
         * one '#', yield an empty string.
         */
        private fun decodeContent(index: Int): String {
                if (contentType == MessageContentType.DOCUMENT || contentType == MessageContentType.IMAGE) {
                        val list = content.split("#")
                        if (list.size == 2 && index in 0..1) {
                                return String(Base64.decode(list[index], Base64.NO_WRAP), Charsets.UTF_8)
                        }
                }
                return ""
        }

        /**
         * Returns the lower-case type tags used in session summaries.
         */
        private fun getSessionLastMsgType(type: MessageContentType) = when(type){
                MessageContentType.UNKNOWN-> "unknown"
                MessageContentType.TEXT -> "text"
                MessageContentType.IMAGE -> "image"
                MessageContentType.DOCUMENT -> "doc"
        }


        val name: String
                get() = decodeContent(0)

        val url: String
                get() = decodeContent(1)

        /**
         * True when the sender equals the current user's id from IMContext.
         */
        val isSelf: Boolean
                get() = IMContext.userId == sender

        /**
         * Stores contentType and status as their integer codes and isRead as 1 or 0, and computes
         * isSelf at the moment of conversion.
         */
        fun toDbMessage() = DbMessage(sessionId, sender, receiver, content, contentType.code, serverTimestamp, serverMsgID, clientMsgID, if (isRead) 1 else 0, clientTimestamp, status.code, isSelf)

        /**
         * Uses clientTimestamp, not serverTimestamp, as the summary time.
         */
        fun toSessionLastMsg() = SessionLastMessage(serverMsgID, sender, receiver, content, getSessionLastMsgType(contentType), clientTimestamp)

        override fun toString(): String {
                return "MessageItem : [ " +
                        "sender == $sender," +
                        "receiver == $receiver," +
                        "content == $content," +
                        "contentType == ${contentType.value}," +
                        "serverTimestamp == $serverTimestamp," +
                        "serverMsgID == $serverMsgID," +
                        "clientMsgID == $clientMsgID," +
                        "clientTimestamp == $clientTimestamp," +
                        "isRead == $isRead," +
                        "status == ${status.value} ]"
        }
}
