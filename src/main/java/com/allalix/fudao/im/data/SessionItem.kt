/*
 * Serializable session record that converts itself, with its nested last-message fields, into a
 * DbSession.
 */
package com.allalix.fudao.im.data

import com.allalix.fudao.im.db.DbSession
import java.io.Serializable

data class SessionItem(
    var sessionId: String,
    val username: String,
    var realname: String = "",//真实用户名
    var avatar: String = "",//头像
    var unReadSize: Int,
    var displayName: String = "",//显示名称
    var lastMsg: SessionLastMessage = SessionLastMessage()
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore id.
     */
    var id = ""
    /**
     * Arguments are positional; id and unReadSize are not passed into DbSession.
     */
    fun toDbSession(): DbSession =
        DbSession(sessionId, username, realname, avatar, lastMsg.msgId, lastMsg.sender, lastMsg.receiver,
                lastMsg.content, lastMsg.msgType, displayName, lastMsg.msgTime)
}
