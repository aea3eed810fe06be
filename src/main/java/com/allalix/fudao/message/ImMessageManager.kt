/*
 * Connects the IM layer to local storage and connection state for the message module. init
 * registers three internal listeners. Changed sessions and sent or history-loaded messages are
 * converted with toLocalMessage and posted as save events on the EventBus from RxJava io threads.
 * Connection callbacks update two shared flags that isClosed and isReconnecting read. The
 * remaining methods forward straight to ChatManager, SessionManager or MessageRecordManager.
 */
package com.allalix.fudao.message

import android.content.Context
import com.allalix.fudao.core.im.ChatManager
import com.allalix.fudao.core.im.MessageRecordCallback
import com.allalix.fudao.core.im.MessageRecordManager
import com.allalix.fudao.core.im.OnIMConnectionStatusListener
import com.allalix.fudao.core.im.OnMessageListener
import com.allalix.fudao.core.im.OnSessionChangeListener
import com.allalix.fudao.core.im.SessionManager
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.im.data.SessionItem
import com.allalix.fudao.message.presenter.toLocalMessage
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.db.SaveMessageEvent
import com.allalix.hfs.fudao.datasource.channel.db.SaveSessionMessageEvent
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance
import timber.log.Timber
import java.util.concurrent.Callable

object ImMessageManager {

    private val STATE_IDLE = 1
    private val STATE_CLOSED = 3
    /**
     * 本地是否已经建立连接
     */
    private var connectionState = STATE_IDLE
    /**
     * Set by onClosed and cleared by onLogin. onDisconnected leaves it alone, so a server close
     * followed by a disconnect still reports reconnecting.
     */
    private var pendingReconnect = false

    private val sessionChangeListener = SessionChangeListener()

    private val messageListener = MessageListener()

    private val connectionStatusListener = ConnectionStatusListener()


    /**
     * Each change starts a fresh one-shot Flowable on the io scheduler, so the lookup and posting
     * run off the callback thread.
     */
    private class SessionChangeListener : OnSessionChangeListener {
        override fun onSessionChanged(sessionItem: SessionItem) {
            Flowable.fromCallable(SaveSessionTask(sessionItem))
                    .subscribeOn(Schedulers.io()).subscribe()
        }

        private class SaveSessionTask(private val item: SessionItem) : Callable<Unit> {
            override fun call() {
                saveSessionMessage()
            }

            private fun saveSessionMessage() {
                // Resolved from the DI module on every save, so the comparison uses whatever
                // account is cached at that moment.
                val userInfo = DataSourceKodeinHolder.module
                        .direct.instance<UserInfoCache>()

                // messages whose sender is the current user are not posted
                if (item.lastMsg.sender == userInfo.account) {
                    return
                }

                EventBus.post(SaveSessionMessageEvent(item.toLocalMessage()))
            }

        }
    }

    /**
     * Sent messages and loaded history are saved. A single received message is only logged, and
     * deletions and batch receipts are ignored.
     */
    private class MessageListener : OnMessageListener {

        override fun onMessageSent(msg: MessageItem) {
            Flowable.fromCallable(SaveMessageTask(msg))
                    .subscribeOn(Schedulers.io()).subscribe()
        }

        override fun onMessagesDeleted(msgServerIdList: List<String>) {

        }

        override fun onMessageReceived(msg: MessageItem) {
            Timber.d(msg.toString())
        }

        override fun onMessagesReceived(msgList: MutableList<MessageItem>) {

        }

        /**
         * The whole history page is saved in one background task, and duration is not used.
         */
        override fun onHistoryLoaded(msgList: MutableList<MessageItem>, duration: Int) {
            Flowable.fromCallable(SaveMessagesTask(msgList))
                    .subscribeOn(Schedulers.io()).subscribe()
        }

        private class SaveMessageTask(private val item: MessageItem) : Callable<Unit> {
            override fun call() {
                saveMessage()
            }

            private fun saveMessage() {
                EventBus.post(SaveMessageEvent(item.toLocalMessage()))
            }

        }

        private class SaveMessagesTask(private val msgList: MutableList<MessageItem>) : Callable<Unit> {
            override fun call() {
                saveMessages()
            }

            private fun saveMessages() {
                // An empty history posts nothing. Otherwise each message from the list is
                // converted and posted, one event per message.
                for (msg in msgList) {
                    EventBus.post(SaveMessageEvent(msg.toLocalMessage()))
                }
            }

        }
    }

    /**
     * Only these callbacks change connectionState and pendingReconnect. A failed login leaves both
     * flags as they were.
     */
    private class ConnectionStatusListener : OnIMConnectionStatusListener {
        override fun onLogin() {
            Timber.i("YxIMLogger: onLogin")
            // A login moves to the state that isClosed reports as true and drops any pending
            // reconnect, so isReconnecting turns false.
            connectionState = STATE_CLOSED
            pendingReconnect = false
        }

        override fun onClosed() {
            connectionState = STATE_IDLE
            pendingReconnect = true
            Timber.i("YxIMLogger: onClosed 服务器主动断开连接...")
        }

        /**
         * Unlike onClosed, this does not request a reconnect.
         */
        override fun onDisconnected() {
            connectionState = STATE_IDLE
            Timber.i("YxIMLogger: onDisconnected 连接被断开")
        }

        override fun onLoginFailed() {

        }
    }

    val isClosed: Boolean
        get() = connectionState == STATE_CLOSED

    val isReconnecting: Boolean
        get() {
            // Example: after onClosed the state is STATE_IDLE and pendingReconnect is true, which
            // gives true. After a later onLogin the state is STATE_CLOSED, which gives false
            // whatever the flag holds.
            return if (connectionState == STATE_CLOSED) {
                false
            } else pendingReconnect
        }

    /**
     * Until the first connection callback arrives, the flags keep their starting values of
     * STATE_IDLE and false, so both getters report false.
     */
    fun init(context: Context) {
        ChatManager.addConnectionStatusListener(connectionStatusListener)
        ChatManager.addMessageListener(messageListener)
        SessionManager.addListener(sessionChangeListener)
    }

    /**
     * Lets callers receive message callbacks next to the internal listener. Undo it with
     * removeMessageListener, passing the same instance.
     */
    fun addMessageListener(listener: OnMessageListener) {
        ChatManager.addMessageListener(listener)

    }

    fun removeMessageListener(listener: OnMessageListener) {
        ChatManager.removeMessageListener(listener)
    }


    fun removeSession(sessionId: String) {
        SessionManager.createSession(sessionId)
    }


    fun sendMessage(msg: MessageItem) {
        ChatManager.sendMessage(msg)
    }

    /**
     * The arguments are reordered for ChatManager, which takes the server message id first.
     */
    fun markRead(senderId: String, receiverId: String, serverMsgId: String) {
        ChatManager.sendMessageReadById(serverMsgId, senderId, receiverId)
    }


    fun clearSessionMessages(senderId: String) {
        ChatManager.sendMessageReadBySender(senderId)

    }

    /**
     * The results come back through callback rather than as a return value.
     */
    fun queryMessageRecords(username: String, msgId: Long, count: Int, callback: MessageRecordCallback) {
        MessageRecordManager.loadMessageRecord(username, msgId, count, callback)
    }

    fun getRecordCount(): Int {
        return MessageRecordManager.getRecordCount()
    }

    fun getUnreadCount(senderId: String): Int {
        return SessionManager.getUnreadCount(senderId)
    }

}
