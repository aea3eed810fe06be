/*
 * Carries one session row joined with the columns of its latest message, and builds a SessionItem
 * from it. Equality and hashing are written out by hand over all eleven fields. Two rows therefore
 * compare equal only when both the session details and the last-message columns match, which keeps
 * set and map lookups consistent with the row contents.
 */
package com.allalix.fudao.im.db

import com.allalix.fudao.im.data.SessionItem
import com.allalix.fudao.im.data.SessionLastMessage

class DbSession(val sessionId: String,
                val username: String,
                val realName: String,
                val avatar: String,
                val msgId: String,
                val sender: String,
                val receiver: String,
                val content: String,
                val msgType: String,
                val displayName: String,
                val msgTime: Long) {

    fun toSessionItem(): SessionItem {
        // The fifth SessionItem argument is always a fixed 0, whatever the row holds. The six
        // message columns are packed into a SessionLastMessage.
        return SessionItem(sessionId, username, realName, avatar, 0, displayName, SessionLastMessage(
                msgId, sender, receiver, content, msgType, msgTime
        ))
    }

    /**
     * Fields are checked in declaration order, and the first mismatch returns false. Anything that
     * is not a DbSession, null included, is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is DbSession) {
            if (sessionId != other.sessionId)
                return false
            if (username != other.username)
                return false
            if (realName != other.realName)
                return false
            if (avatar != other.avatar)
                return false
            if (msgId != other.msgId)
                return false
            if (sender != other.sender)
                return false
            if (receiver != other.receiver)
                return false
            if (content != other.content)
                return false
            if (msgType != other.msgType)
                return false
            if (displayName != other.displayName)
                return false
            if (msgTime != other.msgTime)
                return false
            return true
        } else {
            return false
        }
    }

    /**
     * Folds the same fields that equals compares, starting from sessionId and multiplying by 31 at
     * each step, so equal objects get equal hashes. Adding a field to equals needs a matching line
     * here.
     */
    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + realName.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + msgId.hashCode()
        result = 31 * result + sender.hashCode()
        result = 31 * result + receiver.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + msgType.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + msgTime.hashCode()
        return result
    }

    /**
     * Every field is printed in declaration order.
     */
    override fun toString(): String {
        return "DbSession(sessionId=$sessionId, username=$username, realName=$realName, avatar=$avatar, msgId=$msgId," +
                " sender=$sender, receiver=$receiver, content=$content, msgType=$msgType, displayName=$displayName, msgTime=$msgTime)"
    }


}
