package com.allalix.fudao.core.im

import android.os.Handler
import android.os.Looper
import com.allalix.fudao.im.IMLogger
import com.allalix.fudao.im.data.IMRepository
import com.allalix.fudao.im.data.SessionItem
import com.allalix.fudao.im.data.SessionLastMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The IM sessions, one per peer, kept in the local IM database: the store is read first and the
 * IM data source (IMContext.data) fills in the peer's names and avatar. Listeners hear of each
 * session that changes; they and the callbacks run on the main thread.
 */
object SessionManager {

    private val listeners = CopyOnWriteArrayList<OnSessionChangeListener>()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun addListener(listener: OnSessionChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnSessionChangeListener) {
        listeners.remove(listener)
    }

    /**
     * Stores the session of [sessionId], made when it is new, with [lastMessage] (the message kept
     * last between the two when null), and tells the listeners.
     */
    fun createOrUpdateSession(sessionId: String, lastMessage: SessionLastMessage?) {
        IMRepository().getSessionItem(sessionId, lastMessage)
                .subscribe({ notifyChanged(it) }, { IMLogger.info("SessionManager", "session $sessionId not kept: $it") })
    }

    /** Takes the peer's details for [sessionId] anew from the IM data source and stores the session. */
    fun createSession(sessionId: String) {
        IMRepository().getSessionItemFromApi(sessionId)
                .subscribe({ notifyChanged(it) }, { IMLogger.info("SessionManager", "session $sessionId not kept: $it") })
    }

    /** Messages from [senderId] kept and not read yet. */
    fun getUnreadCount(senderId: String): Int =
            com.allalix.fudao.im.IMRepository.getSessionMessageCount(senderId)

    fun getSession(sessionId: String, callback: GetSessionCallback) {
        IMRepository().getSessionItem(sessionId, null)
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback.onSuccess(it) }, { callback.onError(it.message ?: it.toString()) })
    }

    /** A page of [size] sessions whose last message is older than [start] (-1: the newest). */
    fun getSessionList(size: Int, start: Long, callback: LoadSessionCallback) {
        IMRepository().getSessionList(size, start)
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback.onSuccess(it) }, { callback.onError(it.message ?: it.toString()) })
    }

    private fun notifyChanged(session: SessionItem) {
        mainHandler.post {
            listeners.forEach { it.onSessionChanged(session) }
        }
    }
}
