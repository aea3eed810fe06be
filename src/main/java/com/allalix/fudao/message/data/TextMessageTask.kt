/*
 * Creates a text message for the recipient and sends it through ImMessageManager, returning the
 * message, so sending waits until the Callable runs.
 */
package com.allalix.fudao.message.data

import com.allalix.fudao.core.im.ChatManager
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.message.ImMessageManager
import java.util.concurrent.Callable

internal class TextMessageTask(private val content: String, private val to: String) : Callable<MessageItem> {
    override fun call() = ChatManager.createTextMessage(content, to).apply {
        ImMessageManager.sendMessage(this)
    }
}
