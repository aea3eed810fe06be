/*
 * Turns an uploaded file's URL into an image message for the recipient, sends it, and emits it as
 * a one-item Flowable for flatMap.
 */
package com.allalix.fudao.message.data

import com.allalix.fudao.core.im.ChatManager
import com.allalix.fudao.im.data.MessageItem
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.io.File

internal class FileMessageMapper(private val file: File, private val to: String) : Function<String, Flowable<MessageItem>> {

    override fun apply(url: String): Flowable<MessageItem> {
        val name = file.name
        // Sending happens inside apply, before the Flowable is returned; only the file's name, not
        // its path, goes into the message.
        val message = ChatManager.createImageMessage(name, url, to).apply {
            ChatManager.sendMessage(this)
        }
        return Flowable.just(
                message
        )
    }
}
