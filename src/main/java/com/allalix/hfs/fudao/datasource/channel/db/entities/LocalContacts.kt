/*
 * Holds one chat contact: who it is, the latest message preview and time, the unread count and the
 * avatar. Equality and hashing use only username, realname, teacherFamilyName, id and sessionId. A
 * contact whose last message, unread count, avatar or pinned flag changes therefore still equals
 * its earlier copy.
 */
package com.allalix.hfs.fudao.datasource.channel.db.entities

class LocalContacts(
    var username: String,
    var realname: String,
    var recentMsgTime: Long,
    var resentMsg: String,
    var unreadMsgCount: Long,
    var teacherFamilyName: String,
    var id: String,
    var sessionId: String,
    var avatar: String
) {

    /**
     * Uses username only when realname is exactly empty; a realname made of spaces is shown as is.
     */
    val displayName
        get() = if (realname.isEmpty()) {
            username
        } else {
            realname
        }

    /**
     * Set after construction, and left out of equals, hashCode and toString.
     */
    var pinned: Boolean = false

    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (other !is LocalContacts) return false
        return this.username == other.username
                && this.realname == other.realname
                && this.teacherFamilyName == other.teacherFamilyName
                && this.id == other.id
                && this.sessionId == other.sessionId
    }

    override fun hashCode(): Int {
        var result = username.hashCode()
        result = 31 * result + realname.hashCode()
        result = 31 * result + teacherFamilyName.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + sessionId.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocalContacts(username=$username, realname=$realname, recentMsgTime=$recentMsgTime, resentMsg=$resentMsg, unreadMsgCount=$unreadMsgCount, teacherFamilyName=$teacherFamilyName, id=$id, sessionId=$sessionId, avatar=$avatar)"
    }

}
