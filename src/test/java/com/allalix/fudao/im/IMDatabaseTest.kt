/*
 * Checks IMRepository's local storage under Robolectric, one fresh user per test. setUp makes a
 * new user id and useAs installs it as IMContext's app key, so each test starts on an empty
 * database of its own. Every repository call goes through db, which runs it on a single worker
 * thread and waits for the result. The message helper builds both incoming and outgoing messages
 * keyed by the peer, so the two directions of one chat share a conversation. tearDown shuts the
 * worker down after each test.
 */
package com.allalix.fudao.im

import android.app.Application
import com.allalix.fudao.im.data.MessageContentType
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.im.data.MessageStatus
import com.allalix.fudao.im.data.SessionItem
import com.allalix.fudao.im.data.SessionLastMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * The local IM database (IMDataBase_Impl with its DAOs) through IMRepository: messages keep their
 * fields and send status, a conversation pages newest first, unread counts, last messages, the
 * sessions, and one database per user.
 */
@RunWith(RobolectricTestRunner::class)
class IMDatabaseTest {

    /** Room refuses the main thread, which is the test's own under Robolectric. */
    private val worker = Executors.newSingleThreadExecutor()
    /**
     * The current user, read by message() at call time; eachUserHasItsOwnDatabase reassigns it, so
     * messages built after the switch count the new user as self.
     */
    private lateinit var me: String

    /**
     * Submits the block to the worker and blocks on get(), so calls stay in order; a failure
     * inside the block comes back as an ExecutionException.
     */
    private fun <T> db(block: () -> T): T = worker.submit(Callable { block() }).get()

    /**
     * The app key is the user id, and the last test shows that switching it switches the database
     * the repository uses.
     */
    private fun useAs(user: String) {
        val app = RuntimeEnvironment.getApplication()
        IMContext.setConfig(object : IMConfig {
            override fun getContext(): Application = app
            override fun getAppKey() = user
            override fun isDebugEnabled() = false
        })
    }

    @Before
    fun setUp() {
        // The nanoTime suffix makes a new user per test, so rows saved by earlier tests in the
        // same process are not seen.
        me = "student-" + System.nanoTime()
        useAs(me)
    }

    @After
    fun tearDown() {
        // Stops the worker taking new tasks so its thread does not outlive the test.
        worker.shutdown()
    }

    /**
     * The first field is the peer, whichever way the message goes: ("A", me) and (me, "A") both
     * land under "A". The client id is "client-" plus serverId, and time fills both time fields.
     */
    private fun message(from: String, to: String, serverId: String, time: Long, status: MessageStatus = MessageStatus.SUCCESS) =
            MessageItem(if (from == me) to else from, from, to, "text $serverId", MessageContentType.TEXT,
                    time, serverId, "client-$serverId", false, time, status)

    @Test
    fun messageKeepsItsFieldsAndTakesTheServersIdOnceSent() {
        // An empty serverId gives client id "client-" and no server id yet, as for a message still
        // sending.
        val sent = message(me, "teacher01", "", 1000, MessageStatus.SENDING)
        db { IMRepository.saveMessage(sent) }

        assertEquals(sent, db { IMRepository.getMessageByClientId("client-") })

        // Sending completes: the row is found by client id and takes the server's id, timestamp
        // and status.
        db { IMRepository.updateMessageStatus("client-", "srv-9", 9000, MessageStatus.SUCCESS) }

        val updated = db { IMRepository.getMessageByServerId("srv-9") }!!
        assertEquals(MessageStatus.SUCCESS, updated.status)
        assertEquals(9000L, updated.serverTimestamp)
        assertEquals("client-", updated.clientMsgID)
        assertTrue(updated.isSelf)
        // Nothing is left under the empty server id, because the update replaced it.
        assertNull(db { IMRepository.getMessageByServerId("") })
    }

    @Test
    fun conversationPagesNewestFirstBeforeTheGivenTime() {
        db {
            IMRepository.saveMessages(listOf(
                    message("A", me, "a1", 1), message(me, "A", "a2", 2), message("A", me, "a3", 3),
                    message(me, "A", "a4", 4), message("A", me, "a5", 5), message("B", me, "b1", 6)))
        }

        // A time of -1 sets no bound: the newest three of A's five, with B's b1 kept out.
        assertEquals(listOf("a5", "a4", "a3"), db { IMRepository.getMessages("A", 3, -1) }!!.map { it.serverMsgID })
        // Only messages before time 3 are returned, newest first; a3 at exactly 3 is excluded.
        assertEquals(listOf("a2", "a1"), db { IMRepository.getMessages("A", 10, 3) }!!.map { it.serverMsgID })
    }

    @Test
    fun unreadCountsAndTheLastMessage() {
        db {
            IMRepository.saveMessages(listOf(message("A", me, "a1", 1), message("A", me, "a2", 2),
                    message(me, "A", "a3", 3), message("B", me, "b1", 4)))
        }

        // Four are saved but only three count: the user's own a3 is left out.
        assertEquals(3, db { IMRepository.getMessageCount() })
        // Only what the peer sent counts for its session, not the user's own.
        assertEquals(2, db { IMRepository.getSessionMessageCount("A") })
        // The latest message between A and the user, in either direction: a3 went from the user to
        // A at time 3.
        assertEquals("a3", db { IMRepository.findMessageBySenderAndReceiver("A", me) }!!.serverMsgID)

        db { IMRepository.deleteMessages(listOf("a1", "b1")) }

        assertEquals(1, db { IMRepository.getSessionMessageCount("A") })
        // a1 is asked for but deleted, so it is simply missing; the ids are sorted because the
        // returned order is not checked.
        assertEquals(listOf("a2", "a3"), db { IMRepository.getMessagesByServerIds(listOf("a1", "a2", "a3")) }!!.map { it.serverMsgID }.sorted())
    }

    @Test
    fun sessionsAreKeptOnePerPeerAndPagedByLastMessage() {
        fun session(peer: String, time: Long) = SessionItem(peer, peer, "", "", 0, "", SessionLastMessage("m-$peer", peer, me, "hi", "text", time))
        db { IMRepository.saveSessions(listOf(session("A", 100), session("B", 200), session("C", 300))) }
        // Saving A again at 400 replaces its row; the final count of 3 shows no duplicate was
        // added.
        db { IMRepository.saveSession(session("A", 400).apply { realname = "王芳"; displayName = "王老师" }) }

        // Newest last message first: A (400), then C (300).
        assertEquals(listOf("A", "C"), db { IMRepository.getSessions(2, -1) }!!.map { it.username })
        // Only sessions with a last message before 300: B (200).
        assertEquals(listOf("B"), db { IMRepository.getSessions(10, 300) }!!.map { it.username })

        db { IMRepository.updateSession(session("B", 500).apply { displayName = "李同学" }) }

        val b = db { IMRepository.getSession("B") }!!
        assertEquals("李同学", b.displayName)
        assertEquals(500L, b.lastMsg.msgTime)
        // A still has the display name from the saveSession call, untouched by B's update.
        assertEquals("王老师", db { IMRepository.getSession("A") }!!.displayName)
        assertEquals(3, db { IMRepository.getSessions(10, -1) }!!.size)
    }

    @Test
    fun eachUserHasItsOwnDatabase() {
        db { IMRepository.saveMessage(message("A", me, "a1", 1)) }
        val first = me

        // The id is changed first, so the messages and session lookups that follow belong to the
        // new user.
        me = "student-" + System.nanoTime()
        useAs(me)
        assertEquals(0, db { IMRepository.getSessionMessages("A") }!!.size)

        // Switching back reopens the first user's data, with a1 still there.
        useAs(first)
        assertEquals(listOf("a1"), db { IMRepository.getSessionMessages("A") }!!.map { it.serverMsgID })
    }
}
