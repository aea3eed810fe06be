/*
 * Converts between the MessageItem/SessionItem models and their database rows, sending every read
 * and write through the message and session DAOs. Queries that filter by the current user take the
 * id from IMContext, so they use an empty id until setConfig has run.
 */
package com.allalix.fudao.im

import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.im.data.MessageStatus
import com.allalix.fudao.im.data.SessionItem
import com.allalix.fudao.im.db.DbMessage
import com.allalix.fudao.im.db.DbSession
import com.allalix.fudao.im.db.IMDataBase
import com.allalix.fudao.im.db.IMMessageDao
import com.allalix.fudao.im.db.IMSessionDao

object IMRepository {

    /**
     * Fetched anew from IMDataBase on each access rather than cached.
     */
    private val messageDao: IMMessageDao
        get() = IMDataBase.getDatabase().getMessageDao()

    private val sessionDao: IMSessionDao
        get() = IMDataBase.getDatabase().getSessionDao()

    /**
     * Counts unread messages for the current user, passing an empty id when no config is set.
     */
    fun getMessageCount(): Int =
            messageDao.getUnreadCount(IMContext.userId)

    fun findMessageBySenderAndReceiver(sender: String,receiver:String): MessageItem? {
        return messageDao.queryLastMessage(sender, receiver)?.toMessageItem()
    }

    @Suppress("unused")
    fun getMessageByServerId(serverMsgId: String): MessageItem? {
        return messageDao.queryByServerMsgId(serverMsgId)?.toMessageItem()
    }

    /**
     * A timestamp of -1 means no upper bound: Long.MAX_VALUE is passed so the query starts from
     * the newest message. A null DAO result stays null.
     */
    fun getMessages(sessionId: String, limit: Int, timestamp: Long): List<MessageItem>? {
        return messageDao.queryHistory(IMContext.userId, sessionId, limit,
                if (timestamp == -1L) Long.MAX_VALUE else timestamp)?.map(DbMessage::toMessageItem)
    }

    fun getMessageByClientId(clientMsgId: String): MessageItem? {
        return messageDao.queryByClientMsgId(clientMsgId)?.toMessageItem()
    }

    fun getMessagesByServerIds(serverMsgIdList: List<String>): List<MessageItem>? {
        return messageDao.queryByServerMsgIds(serverMsgIdList)?.map(DbMessage::toMessageItem)
    }

    fun getSession(sessionId: String): SessionItem? {
        return sessionDao.queryByUsername(sessionId)?.toSessionItem()
    }

    /**
     * For -1 the cutoff becomes now plus 1000 ms, so sessions stamped up to a second ahead of the
     * device clock are still returned; for example, now 5000 gives a cutoff of 6000.
     */
    fun getSessions(limit: Int, timestamp: Long): List<SessionItem>? {
        return sessionDao.querySessions(limit, if (timestamp == -1L) System.currentTimeMillis() + 1000 else timestamp)?.map(DbSession::toSessionItem)
    }

    fun getSessionMessages(sessionId: String): List<MessageItem>? {
        return messageDao.queryBySessionId(sessionId)?.map(DbMessage::toMessageItem)
    }

    @Suppress("unused")
    fun getSessionMessageCount(sessionId: String): Int {
        return messageDao.countMessages(sessionId)
    }

    fun saveMessage(msg: MessageItem) {
        messageDao.insert(msg.toDbMessage())
    }

    fun saveMessages(msgList: List<MessageItem>) {
        messageDao.insertAll(msgList.map(MessageItem::toDbMessage))
    }

    @Suppress("unused")
    fun saveSession(session: SessionItem) {
        sessionDao.insert(session.toDbSession())
    }

    fun saveSessions(sessionList: List<SessionItem>) {
        sessionDao.insertAll(sessionList.map(SessionItem::toDbSession))
    }

    @Suppress("unused")
    fun deleteMessages(serverMsgIdList: List<String>) {
        messageDao.deleteByServerMsgIds(serverMsgIdList)
    }

    /**
     * Looks up the row by client id and writes the server id, timestamp and status.code, the
     * integer form of the status stored in the row.
     */
    fun updateMessageStatus(clientMsgId: String, serverMsgId: String, timestamp: Long, status: MessageStatus) {
        messageDao.updateReadFlag(clientMsgId, serverMsgId, timestamp, status.code)
    }

    fun updateSession(session: SessionItem) {
        sessionDao.update(session.toDbSession())
    }

}
