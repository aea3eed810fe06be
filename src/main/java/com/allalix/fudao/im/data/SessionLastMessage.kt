/*
 * Serializable snapshot of a session's last message whose string type is mapped to a
 * MessageContentType and whose content, for documents and images, is split and Base64-decoded on
 * each read.
 */
package com.allalix.fudao.im.data

import android.util.Base64
import java.io.Serializable

data class SessionLastMessage(
        val msgId: String = "",
        val sender: String = "",
        val receiver: String = "",
        val content: String = "",
        val msgType: String = "", val msgTime: Long = 0) : Serializable {
    /**
     * Any unmatched type string, including empty, maps to UNKNOWN.
     */
    val lastMsgType: MessageContentType
        get() = when (msgType){
            "doc" -> MessageContentType.DOCUMENT
            "image" -> MessageContentType.IMAGE
            "text" -> MessageContentType.TEXT
            "unknown" -> MessageContentType.UNKNOWN
            else -> MessageContentType.UNKNOWN
        }

    /**
     * Recomputed on every access; text and unknown messages yield "".
     */
    val name:String get() = decodeContent(0)
    val url:String get() = decodeContent(1)

    // content of documents and images is "#"-separated Base64 parts: name, then url
    private fun decodeContent(index: Int): String {
        lastMsgType.let { type ->
            if (type == MessageContentType.DOCUMENT || type == MessageContentType.IMAGE) {
                val parts = content.split("#")
                // Missing parts give ""; for example, content "bmFtZQ==" has one part, so url
                // returns "".
                if (index in 0 until parts.size) {
                    // Malformed Base64 makes Base64.decode throw IllegalArgumentException; bytes
                    // become a String in the platform default charset.
                    return String(Base64.decode(parts[index], Base64.NO_WRAP))
                }

            }
        }
        return ""
    }


    /**
     * True when either content or msgType is empty.
     */
    fun isEmpty(): Boolean = content.isEmpty() || msgType.isEmpty()
}
