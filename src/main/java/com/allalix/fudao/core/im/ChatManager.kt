/*
 * Singleton hub between the IM transport, the local store in IMRepository, SessionManager and UI
 * listeners. Incoming batches, single messages and send acknowledgements are written to the
 * repository first, then sessions are updated. Only after that are listener callbacks posted
 * through mainHandler, so every listener callback runs on the main looper. Outgoing messages are
 * saved and sent on an RxJava io thread. The two listener lists are plain mutable lists that
 * callers fill and empty, and each dispatch walks them in registration order.
 */
package com.allalix.fudao.core.im

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.allalix.fudao.core.CoreManager
import com.allalix.fudao.im.IMRepository
import com.allalix.fudao.im.data.MessageBuilder
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.im.data.MessageStatus
import com.allalix.fudao.im.IMLogger
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

object ChatManager {

    /**
     * add does not check for duplicates, so a listener registered twice receives every callback
     * twice.
     */
    private val messageListeners = mutableListOf<OnMessageListener>()
    private val connectionListeners = mutableListOf<OnIMConnectionStatusListener>()

    /**
     * Bound to the main looper; every listener callback in this object is posted through it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Runs on the main thread, posted from onMessagesReceived; unReadNum is the repository's total
     * message count read before posting, not the size of this batch.
     */
    private fun dispatchUnReadMessages(msgList: List<MessageItem>, unReadNum: Int) {
        msgList.forEach {
            IMLogger.info("ChatManager", "ChatManager onUnReadMsgReceive msg == $it")
        }
        messageListeners.forEach {
            it.onHistoryLoaded(msgList, unReadNum)
        }
    }

    /**
     * Each session id arrives once because the caller collects ids in a set; the last message is
     * passed as null here, whereas receiveMessage and updateSessionAndNotify pass
     * msg.toSessionLastMsg().
     */
    private fun updateSessions(sessionIds: HashSet<String>) {
        sessionIds.forEach { sessionId ->
            SessionManager.createOrUpdateSession(sessionId, null)
        }
    }

    /**
     * Saving comes before sending, and the session update plus the posted status callback come
     * last, all inside one callable on an io thread, so sendMessage returns before any of it
     * happens.
     */
    private fun saveAndSend(item: MessageItem) {
        // Stores and sends the message on a background scheduler
        io.reactivex.Flowable.fromCallable(Callable {
            IMRepository.saveMessage(item)
            IMService.sendMessage(item)
            updateSessionAndNotify(item)
        }).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Reads the given ids before deleting them; listeners are then handed the messages that were
     * read.
     */
    fun refreshMessagesByIds(msgServerIdList: List<String>) {
        // The read must come before the delete, or the query would look for rows already removed.
        val list = IMRepository.getMessagesByServerIds(msgServerIdList)
        IMRepository.deleteMessages(msgServerIdList)
        mainHandler.post { dispatchMessageRead(list) }
    }

    /**
     * A null list dispatches nothing; a non-null list, even an empty one, reaches every listener
     * through onMessagesReceived.
     */
    private fun dispatchMessageRead(msgList: List<MessageItem>?) {
        if (msgList != null) {
            msgList.forEach {
                IMLogger.info("ChatManager", "ChatManager onMessageRead msg == $it")
            }
            messageListeners.forEach {
                it.onMessagesReceived(msgList)
            }
        }
    }

    /**
     * Deletes without reading first, so listeners only get the server ids, through
     * onMessagesDeleted.
     */
    fun ackMessagesRead(msgServerIdList: List<String>) {
        IMRepository.deleteMessages(msgServerIdList)
        mainHandler.post {
            messageListeners.forEach {
                it.onMessagesDeleted(msgServerIdList)
            }
        }
    }

    /**
     * Posted from receiveMessage; hands the single message to each listener's onMessageSent.
     */
    private fun dispatchMessageReceive(msg: MessageItem) {
        IMLogger.info("ChatManager", "ChatManager onMessageReceive msg == $msg")
        messageListeners.forEach {
            it.onMessageSent(msg)
        }
    }

    /**
     * Duplicates are detected by server id: a message whose serverMsgID is already stored is not
     * saved again. Example: a batch of 3 where 1 is already stored saves 2 and updates sessions
     * for every distinct sessionId in all 3. Listeners are then posted all 3 messages. A batch
     * where all 3 are already stored posts nothing.
     */
    fun onMessagesReceived(msgList: List<MessageItem>) {
        if (msgList.isEmpty()) {
            return
        }
        val newMessages = mutableListOf<MessageItem>()
        val sessionIds = hashSetOf<String>()
        msgList.forEach {
            sessionIds.add(it.sessionId)
            if (IMRepository.getMessageByServerId(it.serverMsgID) == null) {
                IMRepository.saveMessage(it)
                newMessages.add(it)
            }
        }
        updateSessions(sessionIds)
        // Listeners get the whole batch once at least one message was new
        if (newMessages.isNotEmpty()) {
            // The count is read on the calling thread before the post, so it reflects the rows
            // just saved.
            val unReadNum = IMRepository.getMessageCount()
            mainHandler.post { dispatchUnReadMessages(msgList, unReadNum) }
        }
    }

    /**
     * remove drops only the first matching entry, so a listener added twice stays registered once.
     */
    fun removeConnectionStatusListener(listener: OnIMConnectionStatusListener) {
        if (connectionListeners.isNotEmpty() && connectionListeners.contains(listener)) {
            connectionListeners.remove(listener)
        }
    }

    fun removeMessageListener(listener: OnMessageListener) {
        if (messageListeners.isNotEmpty() && messageListeners.contains(listener)) {
            messageListeners.remove(listener)
        }
    }

    fun sendMessage(msg: MessageItem) {
        saveAndSend(msg)
    }

    fun addConnectionStatusListener(listener: OnIMConnectionStatusListener) {
        connectionListeners.add(listener)
    }

    /**
     * The session is keyed by msg.receiver, whereas receiveMessage keys by msg.sessionId.
     */
    private fun updateSessionAndNotify(msg: MessageItem) {
        SessionManager.createOrUpdateSession(msg.receiver, msg.toSessionLastMsg())
        mainHandler.post { dispatchMessageStatus(msg) }
    }

    /**
     * Shared by the send path and both send outcomes; each listener receives the message through
     * onMessageReceived.
     */
    private fun dispatchMessageStatus(msg: MessageItem) {
        IMLogger.info("ChatManager", "ChatManager onMessageStatus msg == $msg")
        messageListeners.forEach {
            it.onMessageReceived(msg)
        }
    }

    fun addMessageListener(listener: OnMessageListener) {
        messageListeners.add(listener)
    }


    fun sendMessageRead(msg: MessageItem) {
        IMLogger.info("ChatManager", "sendMessageRead msg == $msg")
        // The single server id is wrapped in a one-element list so every read-receipt variant goes
        // through the same IMService.sendMessageRead call.
        IMService.sendMessageRead(mutableListOf<String>().apply { add(msg.serverMsgID) }, msg.sender, msg.receiver)
    }

    fun sendMessageReadById(msgServerId: String, sender: String, receiver: String) {
        IMLogger.info("ChatManager", "sendMessageRead msgServerId = $msgServerId, sendWorker = $sender, receiver = $receiver")
        IMService.sendMessageRead(mutableListOf<String>().apply { add(msgServerId) }, sender, receiver)
    }

    fun sendMessageReadByIds(msgServerIdList: List<String>, sender: String, receiver: String) {
        IMLogger.info("ChatManager", "sendMessageRead msgServerId = $msgServerIdList, sendWorker = $sender, receiver = $receiver")
        IMService.sendMessageRead(msgServerIdList, sender, receiver)
    }

    /**
     * Runs on an io thread and returns early on a null or empty list. The read receipt takes its
     * sender and receiver from the first stored message, so all ids are reported under that one
     * pair.
     */
    fun sendMessageReadBySender(sender: String) {
        io.reactivex.Flowable.fromCallable(Callable {
            val list = IMRepository.getSessionMessages(sender)
            if (list == null || list.isEmpty()) {
                return@Callable
            }
            list.forEach {
                IMLogger.info("ChatManager", "sendMessageReadBySender msg == $it")
            }
            val msgServerIdList = list.map {
                it.serverMsgID
            }.toList()
            IMService.sendMessageRead(msgServerIdList, list[0].sender, list[0].receiver)
        }).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Each create method uses a new MessageBuilder; nothing is stored or sent until the result is
     * passed to sendMessage.
     */
    fun createDocumentMessage(docName: String, url: String, receiver: String): MessageItem {
        return MessageBuilder().buildDocumentMessage(docName, url, receiver)
    }

    fun createImageMessage(imageName: String, url: String, receiver: String): MessageItem {
        return MessageBuilder().buildImageMessage(imageName, url, receiver)
    }

    fun createTextMessage(content: String, receiver: String): MessageItem {
        return MessageBuilder().buildTextMessage(content, receiver)
    }

    /**
     * Each of the four handled statuses posts one callback to every connection listener. Any other
     * status posts nothing, but it is still logged when CoreManager.config.isDebug is true.
     */
    fun onConnectionStatusChanged(status: IMConnectionStatus) {
        when (status) {
            IMConnectionStatus.LOGIN -> mainHandler.post {
                connectionListeners.forEach {
                    it.onLogin()
                }
            }
            IMConnectionStatus.CLOSED -> mainHandler.post {
                connectionListeners.forEach {
                    it.onClosed()
                }
            }
            IMConnectionStatus.DISCONNECTED -> mainHandler.post {
                connectionListeners.forEach {
                    it.onDisconnected()
                }
            }
            IMConnectionStatus.LOGIN_FAILED -> mainHandler.post {
                connectionListeners.forEach {
                    it.onLoginFailed()
                }
            }
            else -> {
            }
        }
        if (CoreManager.config.isDebug) {
            Log.i("fudao-sdk", "IMConnectionStatus : ${status.msg}")
        }
    }

    fun onMessageSendFailed(serverMsgId: String, clientMsgId: String, serverTimestamp: Int) {
        // serverTimestamp arrives in seconds and is stored in milliseconds. Multiplying by 1000L
        // makes the product a Long, so 1700 becomes 1700000L without Int overflow.
        IMRepository.updateMessageStatus(clientMsgId, serverMsgId, serverTimestamp * 1000L, MessageStatus.FAILED)
        // The row is re-read by client id after the update, so listeners see the stored state; if
        // nothing matches, no callback is posted.
        val msg: MessageItem? = IMRepository.getMessageByClientId(clientMsgId)
        if (msg != null) {
            mainHandler.post { dispatchMessageStatus(msg) }
        }
    }

    /**
     * Same path as onMessageSendFailed, but the stored status is SUCCESS.
     */
    fun onMessageSendSuccess(serverMsgId: String, clientMsgId: String, serverTimestamp: Int) {
        IMRepository.updateMessageStatus(clientMsgId, serverMsgId, serverTimestamp * 1000L, MessageStatus.SUCCESS)
        val msg: MessageItem? = IMRepository.getMessageByClientId(clientMsgId)
        if (msg != null) {
            mainHandler.post { dispatchMessageStatus(msg) }
        }
    }

    /**
     * Unlike onMessagesReceived, there is no duplicate check here: the message is saved and
     * dispatched even if its server id is already stored.
     */
    fun receiveMessage(msg: MessageItem) {
        IMRepository.saveMessage(msg)
        SessionManager.createOrUpdateSession(msg.sessionId, msg.toSessionLastMsg())
        mainHandler.post { dispatchMessageReceive(msg) }
    }
}
