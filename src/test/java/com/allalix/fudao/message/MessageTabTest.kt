package com.allalix.fudao.message

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.App
import com.allalix.fudao.start.AppStart
import com.chad.library.adapter.base.BaseQuickAdapter
import messaging.Message
import messaging.MsgRead
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.Seed

/**
 * The messages tab of the home screen (on a pad), reached as a user reaches it (the
 * app started, the login screen, the home screen): the contacts with their last message and unread
 * count, and the chat beside them. Messages the teacher sent while the student was away are listed,
 * one the teacher sends a while after the login comes in live (one more unread), all are read when
 * shown (the teacher hears it, the contact's count goes), and the student's answer reaches the
 * teacher and shows as read once the teacher reads it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w1280dp-h800dp-land")
class MessageTabTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = MessageEnv.server()
    }

    private val env = MessageEnv()

    @Before
    fun setUp() {
        env.gate.keep("teacher01", "student01", "同学你好", secondsAgo = 120)
        env.gate.keep("teacher01", "student01", "明天的课记得预习第三章", secondsAgo = 60)
    }

    @After
    fun tearDown() = env.stop()

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 1200)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun contactsShowUnreadMessagesThatAreReadInTheChatAndAnswered() {
        val activity = env.enter()
        // the student stays on the home screen a while before opening the messages
        AppStart.idle(6000)
        val tabBar = activity.findViewById<TabBar>(R.id.tabBar)
        tabBar.selectTab(R.id.messageTab)
        ShadowLooper.idleMainLooper()

        val contacts = activity.findViewById<RecyclerView>(MessageIds.recyclerView)
        env.await("the contacts") { (contacts.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        val contact = contacts.row(0)
        assertEquals("王老师", contact.findViewById<TextView>(R.id.nameTv).text.toString())
        assertEquals("明天的课记得预习第三章", contact.findViewById<TextView>(R.id.messageTv).text.toString())
        assertEquals("2", contact.findViewById<TextView>(R.id.unreadTv).text.toString())

        // the teacher writes now: the contact shows it at once, one more unread
        val teacher = env.PlainUser(Seed.TEACHER_PHONE, 1, "teacher01")
        teacher.send(MessageEnv.IM, MessageEnv.MESSAGE, MessageEnv.MSG_ITEM, Message.MsgItem.newBuilder()
                .setFromUser("teacher01").setToUser("student01").setMsgId("第三章的练习也做一下").setExtra("t-1")
                .setContentType(Message.MsgItem.ContentType.TEXT).build())
        env.await("the teacher's message in the contacts") {
            contacts.row(0).findViewById<TextView>(R.id.messageTv).text.toString() == "第三章的练习也做一下"
        }
        assertEquals("3", contacts.row(0).findViewById<TextView>(R.id.unreadTv).text.toString())

        contacts.row(0).performClick()
        val chat = activity.findViewById<RecyclerView>(R.id.chatRv)
        env.await("the messages") { chat.adapter?.itemCount == 3 }
        chat.row(2)
        env.await("the messages read") { env.gate.messagesBetween("teacher01", "student01").all { it.read } }
        val readNotice = MsgRead.parseFrom(teacher.next(MessageEnv.MSG_READ).body)
        assertEquals("student01", readNotice.content)
        // read in the chat, they leave the contact beside it with nothing unread
        env.await("the unread count gone") { contacts.row(0).findViewById<View>(R.id.unreadTv).visibility == View.GONE }

        activity.findViewById<EditText>(R.id.sendContentTv).setText("老师好，我会预习的")
        activity.findViewById<View>(R.id.sendButton).performClick()
        val answer = Message.MsgItem.parseFrom(teacher.next(MessageEnv.MSG_ITEM).body)
        assertEquals("老师好，我会预习的", answer.msgId)
        env.await("the answer in the chat") { chat.adapter!!.itemCount == 4 }
        // the contact now shows the answer, and nothing unread
        env.await("the contact updated") {
            contacts.row(0).findViewById<TextView>(R.id.messageTv).text.toString() == "老师好，我会预习的"
        }
        assertTrue(contacts.row(0).findViewById<View>(R.id.unreadTv).visibility == View.GONE)

        env.await("the answer taken by the server") {
            chat.row(3).findViewById<TextView>(R.id.stateTv).text.toString() == "未读"
        }
        teacher.send(MessageEnv.IM, MessageEnv.MESSAGE, MessageEnv.MSG_READ, MsgRead.newBuilder()
                .addIds(answer.body).setSender("student01").setContent("teacher01").build())
        env.await("the answer read") { chat.row(3).findViewById<TextView>(R.id.stateTv).text.toString() == "已读" }
        teacher.close()
    }
}
