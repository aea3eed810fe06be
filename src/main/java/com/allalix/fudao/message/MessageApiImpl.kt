package com.allalix.fudao.message

import android.content.Context
import com.allalix.fudao.api.message.MessageApi
import com.allalix.fudao.core.CoreManager
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The messages module as other modules reach it (/fd_message/default): the IM's state (logged in,
 * kicked out), unread counts, logging in to the IM again, and whether incoming messages are
 * notified and with sound. Its first use starts ImMessageManager's listeners.
 */
class MessageApiImpl : MessageApi {

    override fun init(context: Context) {
        ImMessageManager.init(context)
    }

    /** Messages to the current user not read yet. */
    override fun getUnreadCount(): Int = ImMessageManager.getRecordCount()

    /** Messages from the user [type] not read yet. */
    override fun countMessages(type: String): Int = ImMessageManager.getUnreadCount(type)

    /** Marks every message from the user [id] as read. */
    override fun markRead(id: String) {
        ImMessageManager.clearSessionMessages(id)
    }

    /**
     * Logs in to the IM afresh, with the user logged in now. Before the realtime core is started
     * there is nothing to log in to.
     */
    override fun clearMessages() {
        try {
            CoreManager.login()
        } catch (e: UninitializedPropertyAccessException) {
        }
    }

    /** Whether the IM is logged in, so that messages can be sent and received. */
    override fun hasMessages(): Boolean = ImMessageManager.isClosed

    override fun setNotifyEnabled(enabled: Boolean) {
        notifyEnabled = enabled
    }

    override fun setSoundEnabled(enabled: Boolean) {
        soundEnabled = enabled
    }

    /** Whether the server closed the IM because the account logged in elsewhere. */
    override fun isMuted(): Boolean = ImMessageManager.isReconnecting

    companion object {
        @Volatile
        var notifyEnabled = false
            private set

        @Volatile
        var soundEnabled = false
            private set

        fun isPad(): Boolean = DataSourceKodeinHolder.module.direct.instance<AppInfo>().isPad()
    }
}
