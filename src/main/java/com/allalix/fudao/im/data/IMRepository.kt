/*
 * Serves IM sessions, session lists and message pages as Flowables. It reads first from the local
 * store in com.allalix.fudao.im.IMRepository and falls back to the remote IIMData source held in
 * imData. Each public getter subscribes the local load on the io scheduler and chains
 * switchIfEmpty, so the remote path runs only when the local Flowable completes without emitting.
 * The remote paths save what they fetch into the local store, and the list paths then re-read the
 * local page so callers get the stored form. Unread counts are recomputed from the local store for
 * every emitted session.
 */
package com.allalix.fudao.im.data

import com.allalix.fudao.im.IMContext
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class IMRepository {

    /**
     * Taken once from IMContext.data when the repository is constructed. When it is null, every
     * remote fallback returns an empty list or an empty Flowable instead of querying.
     */
    private var imData: IIMData? = IMContext.data

    fun getSessionItem(sessionId: String, message: SessionLastMessage?): Flowable<SessionItem> {
        // The API Flowable passed to switchIfEmpty is built as soon as this method runs, so the
        // IMContext.isReady check in loadSessionItemFromApi is evaluated here, not at
        // subscription. That Flowable is only subscribed when the local load emits nothing.
        return loadSessionItemFromDb(sessionId, message)
            .subscribeOn(Schedulers.io())
            .switchIfEmpty(loadSessionItemFromApi(sessionId, message))
    }

    fun getMessages(sessionId: String, size: Int, start: Long): Flowable<List<MessageItem>> {
        return loadMessagesFromDb(sessionId, size, start)
            .subscribeOn(Schedulers.io())
            .switchIfEmpty(loadMessagesFromApi(sessionId, size, start))
    }

    fun getSessionItemFromApi(sessionId: String): Flowable<SessionItem> {
        return loadSessionItemFromApi(sessionId, null)
    }

    fun getSessionList(size: Int, start: Long): Flowable<List<SessionItem>> {
        return loadSessionListFromDb(size, start)
            .subscribeOn(Schedulers.io())
            .switchIfEmpty(loadSessionListFromApi(size, start))
    }

    /**
     * Reads synchronously on the caller's thread, unlike the Flowable getters.
     */
    fun getUnreadCount(): Int {
        return com.allalix.fudao.im.IMRepository.getMessageCount()
    }

    /**
     * Emits the stored session only when both displayName and realname are filled in. A session
     * that lacks either, or is absent, completes empty, so getSessionItem falls through to the API
     * and refreshes the user info. The emitted session also gets its last message and unread count
     * refreshed and written back before it is emitted.
     */
    private fun loadSessionItemFromDb(sessionId: String, lastMessage: SessionLastMessage?): Flowable<SessionItem> {
        return Flowable.create(object : FlowableOnSubscribe<SessionItem> {
            override fun subscribe(emitter: FlowableEmitter<SessionItem>) {
                com.allalix.fudao.im.IMRepository.getSession(sessionId)?.let { session ->
                    if (session.displayName.isNotEmpty() && session.realname.isNotEmpty()) {
                        fillLastMessage(session, sessionId, lastMessage)
                        session.unReadSize = com.allalix.fudao.im.IMRepository.getSessionMessageCount(sessionId)
                        com.allalix.fudao.im.IMRepository.updateSession(session)
                        emitter.onNext(session)
                    }
                }
                emitter.onComplete()
            }
        }, BackpressureStrategy.BUFFER)
    }

    private fun loadSessionListFromDb(size: Int, start: Long): Flowable<List<SessionItem>> {
        return Flowable.create(SessionListEmitter(size, start), BackpressureStrategy.BUFFER)
    }

    /**
     * Treats a local page as usable only when it holds at least size entries. For example, size 20
     * with 12 stored sessions emits nothing, so the caller fetches from the API instead of showing
     * a short page.
     */
    private class SessionListEmitter(private val size: Int, private val start: Long) : FlowableOnSubscribe<List<SessionItem>> {

        override fun subscribe(emitter: FlowableEmitter<List<SessionItem>>) {
            val list = com.allalix.fudao.im.IMRepository.getSessions(size, start)
            if (null != list && list.isNotEmpty() && list.size >= size) {
                list.forEach { session ->
                    session.unReadSize = com.allalix.fudao.im.IMRepository.getSessionMessageCount(session.sessionId)
                }
                emitter.onNext(list)
            }
            emitter.onComplete()
        }
    }

    /**
     * Uses the same rule as SessionListEmitter: a local page shorter than size completes empty,
     * which triggers the remote query.
     */
    private class MessageRecordEmitter(private val sessionId: String, private val size: Int,
            private val start: Long) : FlowableOnSubscribe<List<MessageItem>> {
        override fun subscribe(emitter: FlowableEmitter<List<MessageItem>>) {
            val list = com.allalix.fudao.im.IMRepository.getMessages(sessionId, size, start)
            if (null != list && list.isNotEmpty() && list.size >= size) {
                emitter.onNext(list)
            }
            emitter.onComplete()
        }

    }

    /**
     * Runs after the remote query. It converts the fetched records, saves them, and then returns
     * the local page for sessionId, size and start, so stored and fetched messages come back
     * together in the stored order. An empty result becomes an empty list rather than an empty
     * Flowable.
     */
    private class MessageRecordMapper(private val sessionId: String,
            private val size: Int,
            private val start: Long) : Function<List<MessageRecord>, List<MessageItem>> {
        override fun apply(it: List<MessageRecord>): List<MessageItem> {
            if (it.isNotEmpty()) {
                val items = ArrayList<MessageItem>(it.size)
                it.forEach { record ->
                    items.add(record.toMessageItem())
                }
                com.allalix.fudao.im.IMRepository.saveMessages(items.toList())
            }
            val items = com.allalix.fudao.im.IMRepository.getMessages(sessionId, size, start)
            return if (null != items && items.isNotEmpty()) {
                items
            } else {
                arrayListOf()
            }
        }
    }

    private fun loadMessagesFromDb(sessionId: String, size: Int, start: Long): Flowable<List<MessageItem>> {
        return Flowable.create(MessageRecordEmitter(sessionId, size, start), BackpressureStrategy.BUFFER)
    }

    private fun loadSessionListFromApi(size: Int, start: Long): Flowable<List<SessionItem>> {
        if (null == imData) {
            return Flowable.just(arrayListOf())
        }
        // Wrapping the work in just("").flatMap defers the local read and the remote query until
        // subscription.
        return Flowable.just("").flatMap(
            object : Function<String, Flowable<List<SessionItem>>> {
                override fun apply(it: String): Flowable<List<SessionItem>> {
                    val items = com.allalix.fudao.im.IMRepository.getSessions(size, start)
                    // Asks the server only for what the local page lacks, continuing after the
                    // last stored item. For example, size 20 with 5 stored sessions queries 15
                    // more, starting at the fifth item's msgTime. With nothing stored, it queries
                    // size items from start.
                    var second = size
                    var value = start
                    if (items != null && items.isNotEmpty()) {
                        value = items.last().lastMsg.msgTime
                        second = size - items.size
                    }
                    return imData!!.querySessions(value, second)
                }
            }).observeOn(Schedulers.io())
            .map(SessionListMapper(size, start))
    }

    /**
     * Server sessions carry their key in username, so it is copied into sessionId before saving.
     * The page is then re-read from the local store and used if non-empty; otherwise the server
     * list itself is returned. Either way, each item gets its unread count.
     */
    private class SessionListMapper(private val size: Int, private val start: Long) : Function<List<SessionItem>, List<SessionItem>> {
        override fun apply(it: List<SessionItem>): List<SessionItem> {
            var list = it.toList()
            if (list.size > 0) {
                list.forEach { item ->
                    // 把username放入sessionId
                    item.sessionId = item.username
                }
                com.allalix.fudao.im.IMRepository.saveSessions(list)
            }
            val items = com.allalix.fudao.im.IMRepository.getSessions(size, start)
            if (null != items && items.isNotEmpty()) {
                list = items
            }
            list.forEach { item ->
                item.unReadSize = com.allalix.fudao.im.IMRepository.getSessionMessageCount(item.sessionId)
            }
            return list
        }

    }

    private fun loadSessionItemFromApi(sessionId: String, lastMessage: SessionLastMessage?): Flowable<SessionItem> {
        // Returns Flowable.empty() rather than an empty list because the result is a single
        // SessionItem, so getSessionItem then completes with no value.
        if (null == imData) {
            return Flowable.empty()
        }
        val flowable: Flowable<UserInfo> = if (IMContext.isReady) {
            imData!!.getUserInfo(sessionId)
        } else {
            imData!!.getUserInfoFromServer(sessionId)
        }
        return flowable
            .observeOn(Schedulers.io())
            .map(object : Function<UserInfo, SessionItem> {
                override fun apply(it: UserInfo): SessionItem {
                    var item = com.allalix.fudao.im.IMRepository.getSession(sessionId)
                    // A session not yet stored is created keyed by sessionId. It uses the given
                    // last message or, if there is none, a new one whose msgTime is the current
                    // time.
                    if (null == item) {
                        item = SessionItem(sessionId, sessionId, "", "", 0, "",
                            lastMessage
                                ?: SessionLastMessage(msgTime = System.currentTimeMillis()))
                    }
                    val session = item
                    // 使用sessionId作为userName
                    it.userName = sessionId
                    session.avatar = it.avatar
                    session.realname = it.realname
                    session.displayName = it.displayName
                    session.id = it.id
                    // Runs after the user info is copied and before saving, so the stored row
                    // carries both.
                    fillLastMessage(session, sessionId, lastMessage)
                    session.unReadSize = com.allalix.fudao.im.IMRepository.getSessionMessageCount(sessionId)
                    com.allalix.fudao.im.IMRepository.saveSession(session)
                    return session
                }
            })
    }

    private fun loadMessagesFromApi(sessionId: String, size: Int, start: Long): Flowable<List<MessageItem>> {
        if (null == imData) {
            return Flowable.just(arrayListOf())
        }
        return Flowable.just("").flatMap(object : Function<String, Flowable<List<MessageRecord>>> {
            override fun apply(it: String): Flowable<List<MessageRecord>> {

                // Uses the same gap filling as the session list. With size 20 and 8 stored
                // messages, getId becomes the last stored serverTimestamp, and 12 earlier messages
                // are requested in the "prev" direction.
                var getSize = size
                var getId = start
                val messages =
                    com.allalix.fudao.im.IMRepository.getMessages(sessionId, size, start)
                if (null != messages && messages.isNotEmpty()) {
                    getId = messages.last().serverTimestamp
                    getSize = size - messages.size
                }
                return imData!!.queryMessages(sessionId, getId, getSize, "prev")
            }
        }).observeOn(Schedulers.io())
            .map(MessageRecordMapper(sessionId, size, start))
    }

    /**
     * An explicit lastMessage always wins. With null, it looks up a stored message between
     * sessionId and IMContext.userId; if none exists, item.lastMsg keeps its current value.
     */
    private fun fillLastMessage(item: SessionItem, sessionId: String, lastMessage: SessionLastMessage?) {
        if (null == lastMessage) {
            val message = com.allalix.fudao.im.IMRepository.findMessageBySenderAndReceiver(sessionId, IMContext.userId)
            if (null != message) {
                item.lastMsg = message.toSessionLastMsg()
            }
        } else {
            item.lastMsg = lastMessage
        }
    }
}
